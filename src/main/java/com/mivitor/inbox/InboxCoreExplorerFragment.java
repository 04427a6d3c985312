/*
 * Lists the attachments of one account folder from AttachmentDatabase in a cursor-backed list, and
 * lets the user filter them by file type and open, share or delete them. Every query goes through
 * refreshList or refreshListWithoutDatasetNotification. These combine the account picked by
 * mPosition, the static name filter and sort column, and the types switched off in the type
 * preferences. The type dialog opened by handlePush and the rows of FilesTypesBaseAdapter write
 * those preferences and then query again. An attachment with an empty path is passed to a download
 * task first, with a password prompt when its account has no stored value, and subclasses can
 * block opening through isValidAccount.
 */
package com.mivitor.inbox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivitor.inbox.core.R;
import com.mivitor.inbox.database.AttachmentDatabase;
import com.mivitor.util.Crypter;

import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Base list screen for attachments of one account folder. Subclasses decide through isValidAccount
 * whether an attachment may be opened; the type filter and name filter feed every cursor query.
 */
public abstract class InboxCoreExplorerFragment extends ListFragment {

	/**
	 * Static, so one name filter is shared by every instance of this fragment; it stays null until
	 * refreshList(String) sets it, and it is passed unchanged to getCursor.
	 */
	public static String mNameFilter;

	/**
	 * Shared formatter that bindView uses to show each row's date.
	 */
	public static SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd  HH:mm");

	/**
	 * Modes for filterByTypes: GET_FROM_PREFERENCE keeps the stored choices, while ALLOW_ALL and
	 * ALLOW_NONE overwrite the choice for every type in mFileTypesArray.
	 */
	protected static final int GET_FROM_PREFERENCE = 0;
	protected static final int ALLOW_ALL = 1;
	protected static final int ALLOW_NONE = 2;
	protected ListView mListView;

	/**
	 * Static cache from icon resource id to the Drawable first created for it, filled by bindView
	 * and then shared by every later row with that icon.
	 */
	protected static Hashtable<Integer, Drawable> resIdToDrawable = new Hashtable<Integer, Drawable>();

	protected BaseAdapter mTypesAdapter;

	/**
	 * Built by loadTypes; FilesTypesBaseAdapter and updateGroup read this field directly.
	 */
	protected ArrayList<FileType> mFileTypesArray;

	public CursorAdapter mAdapter;

	/**
	 * Holds one boolean per type key, where true means the type is shown; refreshTypesFilter turns
	 * the false entries into the query's type filter.
	 */
	protected SharedPreferences mTypesSP;

	/**
	 * Index into AttachmentDatabase.getAccountFolders() that picks the account this list shows.
	 */
	public int mPosition;

	/**
	 * Static sort column, so a change made by sortAndRefreshList also applies to later queries of
	 * other instances.
	 */
	static String mSortColumnName = "_id";

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// The bundle must be non-null; a missing "Account" key gives position 0.
		mPosition = args.getInt("Account");
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Later calls to loadTypes, refreshTypesFilter and the type rows read mTypesSP, so they
		// rely on this having run.
		mTypesSP = getPreferences();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Rebuilds mFileTypesArray from the database's type list, saves any new type as enabled, then
	 * counts how many listed rows have each type.
	 */
	protected void loadTypes() {

		HashMap<String, FileType> hm = new HashMap<String, FileType>();

		ArrayList<String> fileTypesStrings = AttachmentDatabase.getInstance(
				getApplicationContext()).getFileTypes();
		mFileTypesArray = new ArrayList<FileType>();
		int size = fileTypesStrings.size();

		for (int i = 0; i < size; i++) {
			String currentSuffix = fileTypesStrings.get(i);

			SharedPreferences.Editor editor = mTypesSP.edit();

			// A type seen for the first time is stored as true, so it starts out shown; choices
			// already saved are left alone.
			if (!mTypesSP.contains(currentSuffix)) {
				editor.putBoolean(currentSuffix, true);
				editor.commit();
			}

			// The icon is looked up by a dotted name, so the suffix "pdf" is passed as ".pdf".
			FileType ft = new FileType(currentSuffix, getResources()
					.getDrawable(Constants.getIconForFile("."+currentSuffix)),
					mTypesSP.getBoolean(currentSuffix, true));
			mFileTypesArray.add(ft);
			hm.put(currentSuffix, ft);
		}

		// Count the listed attachments of each type.
		if (getListAdapter() != null) {
			size = getListAdapter().getCount();
			for (int i = 0; i < size; i++) {
				Attachment att = new Attachment(
						(Cursor) getListAdapter().getItem(i));
				String suffix = att.suffix;
				// Each listed attachment's suffix must be one of the database's file types,
				// because its map entry is incremented without a null check.
				hm.get(suffix).amountOfFilesInFolder++;
			}
		}
		// Sorting happens after counting, so the counts stay with their FileType objects whatever
		// order the dialog shows.
		Collections.sort(mFileTypesArray, Utils.TYPE_ALPHA_COMPARATOR);

	}

	public Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}

	public SharedPreferences getPreferences() {
		return getActivity().getSharedPreferences("Extetions",
				Context.MODE_APPEND);
	}

	public LayoutInflater getLayoutInflater() {
		return getActivity().getLayoutInflater();
	}

	/**
	 * Stores the column statically and then queries again with it.
	 */
	public void sortAndRefreshList(String sortColumnName) {
		mSortColumnName = sortColumnName;
		refreshList();
	}

	public void refreshList(String nameFilter) {
		mNameFilter = nameFilter;
		refreshList();
	}

	/**
	 * Builds a new cursor for the current account, name filter, type filter and sort column;
	 * through AttachmentAdapter.changeCursor the old cursor is closed. mAdapter must already be
	 * set, and mPosition must be a valid folder index.
	 */
	public void refreshList() {
		String account = AttachmentDatabase.getInstance(
				getApplicationContext()).getAccountFolders().get(mPosition);
		ArrayList<String> typesFilter = refreshTypesFilter();
		mAdapter.changeCursor(AttachmentDatabase.getInstance(
				getApplicationContext()).getCursor(account, mNameFilter,
				typesFilter, mSortColumnName, null));

	}
	
	/**
	 * Runs the same query as refreshList but only returns the cursor, leaving the adapter
	 * untouched; the caller then owns the cursor.
	 */
	public Cursor refreshListWithoutDatasetNotification() {
		String account = AttachmentDatabase.getInstance(
				getApplicationContext()).getAccountFolders().get(mPosition);
		ArrayList<String> typesFilter = refreshTypesFilter();
		return AttachmentDatabase.getInstance(getApplicationContext())
				.getCursor(account, mNameFilter, typesFilter, mSortColumnName, null);
	}

	/**
	 * Collects the keys stored as false, each cut at its first space; for example {"pdf": true,
	 * "zip": false} gives ["zip"]. Every value in this preference file must be a Boolean for the
	 * cast to work.
	 */
	public ArrayList<String> refreshTypesFilter() {
		ArrayList<String> typesFilter = new ArrayList<String>();
		Map<String, ?> keys = mTypesSP.getAll();

		for (Map.Entry<String, ?> entry : keys.entrySet()) {
			String value = entry.getKey().split(" ")[0];
			if (!(Boolean) entry.getValue())
				typesFilter.add(value);
		}
		return typesFilter;
	}

	/**
	 * Order matters here: filterByTypes makes sure mTypesSP is set, loadTypes then fills
	 * mFileTypesArray, and only after that is the dialog's adapter built over it.
	 */
	public void handlePush() {
		filterByTypes(GET_FROM_PREFERENCE);
		final Dialog dialog = new Dialog(getActivity());

		dialog.setContentView(R.layout.custom);
		dialog.setTitle(R.string.dialog_title);

		loadTypes();

		ListView lv = (ListView) dialog.findViewById(R.id.types_listView);

		mTypesAdapter = new FilesTypesBaseAdapter(this.getActivity(),
				mFileTypesArray);
		lv.setAdapter(mTypesAdapter);

		Button dialogButton = (Button) dialog
				.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new OnClickListener() {
			// OK only closes the dialog, since each checkbox click has already saved its choice
			// and queried again.
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button openAll = (Button) dialog.findViewById(R.id.OpenAll);
		Button closeAll = (Button) dialog.findViewById(R.id.CloseAll);

		openAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Saves true for every listed type, redraws the dialog rows and queries the list
				// again.
				filterByTypes(ALLOW_ALL);
				refreshList();

			}
		});

		closeAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Saves false for every listed type, so each of them lands in the type filter of
				// the next query.
				filterByTypes(ALLOW_NONE);
				refreshList();
			}
		});
		dialog.show();
	}

	/**
	 * Applies the chosen mode, then redraws the open type dialog, if any, so its checkboxes show
	 * the stored values.
	 */
	public void filterByTypes(int type) {

		switch (type) {
		case GET_FROM_PREFERENCE:
			break;

		case ALLOW_ALL:
			updateGroup(true);
			break;

		case ALLOW_NONE:
			updateGroup(false);
			break;
		}

		// Restores the preferences in case this runs while mTypesSP is still null.
		if (mTypesSP == null)
			mTypesSP = getPreferences();

		if (mTypesAdapter != null)
			mTypesAdapter.notifyDataSetChanged();
	}

	/**
	 * Writes changeTo under each type's key, cut at its first space. When the array is still null
	 * it only creates an empty list and writes nothing.
	 */
	public void updateGroup(boolean changeTo) {

		if (mFileTypesArray == null)
			mFileTypesArray = new ArrayList<FileType>();
		else {
			for (int i = 0; i < mFileTypesArray.size(); i++) {
				mTypesSP = getPreferences();

				SharedPreferences.Editor editor = mTypesSP.edit();
				editor.putBoolean(mFileTypesArray.get(i).type.split(" ")[0],
						changeTo);
				editor.commit();
			}
			Collections.sort(mFileTypesArray, Utils.TYPE_ALPHA_COMPARATOR);
		}
	}

	public void sendViaEmail(Attachment att) {
		// Sends an ACTION_SEND intent with the file attached, so any app that handles that action
		// can take it.
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		String fileName = att.name;
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, fileName);
		i.putExtra(android.content.Intent.EXTRA_TEXT, fileName);
		i.putExtra(android.content.Intent.EXTRA_STREAM,
				Uri.parse("file://" + att.path.replace("file://", "")));
		try {
			InboxCoreExplorerFragment.this.startActivity(i);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getApplicationContext(),
					"There are no email clients installed.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * An empty path sends the attachment to a download task, which is given a Runnable that calls
	 * sendViaEmail; any other path is shared at once.
	 */
	public void shareAttachment(final Attachment att) {
		String path = att.path;
		if (path.length() == 0) {
			new AttachmentDownloadAsynTask(getActivity(), att, new Runnable() {
				public void run() {
					sendViaEmail(att);
				}
			}).execute(att);
		} else {
			sendViaEmail(att);
		}

	}
	

	/**
	 * Handles three cases: a local path is opened directly; an empty path with a stored password
	 * is passed straight to the download task; an empty path without one shows a login dialog
	 * first.
	 */
	public void openAttachment(final Attachment att) {

		// When the subclass rejects the account, nothing at all happens.
		if(!isValidAccount())
			return;

		final String account = att.accountName;

		final SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("accounts", Context.MODE_APPEND);
		// A missing entry and an empty stored string both count as no saved password, which leads
		// to the login dialog.
		String tmpPass = sharedPreferences.getString(account, "");
		final String path = att.path;

		if (path.length() == 0) {
			if (tmpPass.length() == 0) {
				final Dialog login = new Dialog(getActivity());

				login.setTitle("LOGIN");
				login.setContentView(R.layout.login_alert);

				final CheckBox staySignedInCheckbox = (CheckBox) login
						.findViewById(R.id.shouldStaySignedIn);
				final TextView emailView = (TextView) login.findViewById(R.id.email);
				emailView.setText(account);

				final EditText passwordView = (EditText) login
						.findViewById(R.id.password);

				login.findViewById(R.id.sign_in_button).setOnClickListener(
						new OnClickListener() {
							public void onClick(View view) {

								// When checked, the password is encrypted with a key built from
								// the app's uid and the device's ANDROID_ID and saved under the
								// account name; when unchecked, "" is saved, so the next open
								// prompts again.
								if (staySignedInCheckbox.isChecked()) {
									String s = Crypter.encrypt(
											(getActivity()
													.getApplicationInfo().uid + Settings.Secure
													.getString(getActivity()
															.getContentResolver(),
															Settings.Secure.ANDROID_ID)),
											passwordView.getText().toString());
									getActivity()
											.getSharedPreferences("accounts",
													Context.MODE_APPEND)
											.edit().putString(account, s)
											.commit();
								} else {
									getActivity()
											.getSharedPreferences("accounts",
													Context.MODE_APPEND)
											.edit().putString(account, "")
											.commit();
								}
								
								AttachmentDownloadAsynTask task = new AttachmentDownloadAsynTask(getActivity(),
										att, new Runnable() {
											public void run() {
												UriResolver ur = new UriResolver();
												try {
													getActivity().startActivity(
															ur.resolveURI(
																	getActivity(),
																	att.path));
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
								// The typed password goes to the task directly, whether or not it
								// was saved.
								task.password = passwordView.getText().toString();
								task.execute(att);

								// Hides the keyboard for both fields before the dialog is
								// cancelled.
								InputMethodManager imm = (InputMethodManager) getApplicationContext()
										.getSystemService(
												Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										passwordView.getWindowToken(), 0);
								imm.hideSoftInputFromWindow(
										emailView.getWindowToken(), 0);
								login.cancel();
							}
						});
				login.show();
			} else
				new AttachmentDownloadAsynTask(getActivity(), att,
						new Runnable() {
							// This path skips the dialog, and task.password is left unset.
							public void run() {
								UriResolver ur = new UriResolver();
								try {
									getActivity().startActivity(
											ur.resolveURI(getActivity(),
													att.path));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).execute(att);
		} else {
			// A local path is resolved to an intent and opened; any failure is only printed.
			UriResolver ur = new UriResolver();
			try {

				InboxCoreExplorerFragment.this.startActivity(ur.resolveURI(
						getApplicationContext(), path));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	protected abstract boolean isValidAccount();

	/**
	 * Cursor adapter for the attachment rows: it starts with no cursor, and refreshList later
	 * gives it one. Each row is inflated from the layout id given to the constructor.
	 */
	public class AttachmentAdapter extends CursorAdapter {

		int mResId;

		LayoutInflater mLayoutInflater;

		public AttachmentAdapter(int resId) {
			super(getApplicationContext(), null, true);
			mResId = resId;
			mLayoutInflater = LayoutInflater
					.from(getApplicationContext());
		}

		@Override
		public void changeCursor(Cursor cursor) {
			// The old cursor is closed only when it is a different object, so passing the current
			// cursor again keeps it open.
			Cursor oldCursor = getCursor();

			// for closing all opened cursors
			if (oldCursor != cursor && oldCursor != null) {
				oldCursor.close();
			}
			super.changeCursor(cursor);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return mLayoutInflater.inflate(mResId, null);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void bindView(View convertView, Context context, Cursor cursor) {

			// The row's values are read once here, so the click handlers below use the attachment
			// as it was when the row was bound.
			final Attachment att = new Attachment(cursor);

			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					openAttachment(att);
				}
			});

			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				public boolean onLongClick(View v) {

					AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
					
					CharSequence[] chars;

					// att.path is a URI string, or the local scan's "file://" plus the raw path, which
					// URI.create rejects when the name holds a space; the catch then strips "file://",
					// as bindView does.
					boolean fileExists;
					try {
						fileExists = new File(URI.create(att.path).getPath()).exists();
					} catch (Throwable e) {
						fileExists = new File(att.path.replace("file://", "")).exists();
					}

					
					// DELETE is offered only when the file exists on disk. The item order OPEN,
					// SHARE, DELETE matches the indices 0, 1 and 2 handled below.
					if (fileExists) {
						chars = new CharSequence[] { getActivity().getString(R.string.OPEN), getActivity().getString(R.string.SHARE),
								getActivity().getString(R.string.DELETE) };
					}

					else {
						chars = new CharSequence[] { getActivity().getString(R.string.OPEN), getActivity().getString(R.string.SHARE) };
					}

					adb.setItems(chars,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									if (item == 1)
										shareAttachment(att);

									else if (item == 0)
										openAttachment(att);

									else if (item == 2) {
										try {
											new File(URI.create(att.path)).delete();
										} catch (Throwable e1) { // plain file path, or "file://" plus a raw path
											new File(att.path.replace("file://", "")).delete();

										}
										// The row is removed from the database for accounts ending
										// in "Downloads", "All" or "Gmail Local", or with no entry
										// in "accounts". Otherwise only its path is cleared, so
										// openAttachment treats it as not downloaded.
										if (att.accountName
												.endsWith("Downloads")
												|| att.accountName
														.endsWith("All")
												|| att.accountName
														.endsWith("Gmail Local")
												|| (getActivity()
														.getSharedPreferences("accounts",
																Context.MODE_APPEND)
														.getString(
																att.accountName,
																null)) == null) {
											AttachmentDatabase
													.getInstance(
															getApplicationContext())
													.removeFile(att);
										}
										else {
											att.path = "";
											AttachmentDatabase
											.getInstance(
													getApplicationContext())
											.updateEntry(att);
										}
										// Queries again so the deleted file or its cleared path
										// shows up in the list.
										refreshList();
									}
								}
							}).create().show();
					return true;
				}
			});

			// The tag holds the icon id last set on this view; when a recycled view already shows
			// the same id, the background is left as it is.
			Integer tag = (Integer) convertView.getTag();
			int resId = Constants.getIconForFile(att.name);
			if (tag != null && tag == resId) {
				convertView.setTag(resId);
			} else {
				// The first view that uses an icon id creates its drawable and caches it, and
				// later views reuse that same Drawable.
				if (!resIdToDrawable.containsKey(resId)) {
					((ImageView) convertView.findViewById(R.id.rowIcon))
							.setBackgroundResource(resId);
					resIdToDrawable.put(resId, ((ImageView) convertView
							.findViewById(R.id.rowIcon)).getBackground());
				} else {
					((ImageView) convertView.findViewById(R.id.rowIcon))
							.setBackgroundDrawable(resIdToDrawable.get(resId));

				}
				convertView.setTag(resId);

			}
			try {
				// Size is divided by 1000 and shown in KB: above 10 it is truncated to whole KB,
				// so 25600 gives "25 KB"; otherwise two decimals are shown, so 5120 gives "5.12
				// KB".
				float size = att.size / 1000.0f;
				if (size > 10) {
					int intSize = (int) (att.size / 1000);
					((TextView) convertView.findViewById(R.id.fileSize))
							.setText("Size: " + (intSize) + " KB");
				}

				else {
					String result = String.format("%.2f", size);

					((TextView) convertView.findViewById(R.id.fileSize))
							.setText("Size: " + (result) + " KB");
				}
			} catch (Throwable e) {
			}

			try {
				// A date of 0 hides the date field instead of showing the epoch.
				if (att.date != 0) {
					Date d = new Date(att.date);

					String formattedDate = formatter.format(d);

					((TextView) convertView.findViewById(R.id.fileDate))
							.setText("Date: " + formattedDate);
				} else
					((TextView) convertView.findViewById(R.id.fileDate))
							.setVisibility(View.GONE);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			try {
				if (att.source != null)
					((TextView) convertView.findViewById(R.id.fileSource))
							.setText(att.source);
				else
					((TextView) convertView.findViewById(R.id.fileSource))
							.setVisibility(View.GONE);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			try {
				convertView.findViewById(R.id.sendIcon).setVisibility((new File(URI.create(att.path).getPath())).exists() ? View.INVISIBLE : View.VISIBLE);
			} catch (Throwable e) {
				convertView.findViewById(R.id.sendIcon).setVisibility((new File(att.path.replace("file://", "").replace("file:","") )).exists() ? View.INVISIBLE : View.VISIBLE);
			}

			((TextView) convertView.findViewById(R.id.rowtext)).setText(att.name);
			
		}
	}

	/**
	 * Rows of the type dialog, drawn from the fragment's mFileTypesArray; each row's checkbox
	 * reads and writes mTypesSP.
	 */
	public class FilesTypesBaseAdapter extends BaseAdapter {

		Context myContext;

		private LayoutInflater mInflater;

		public FilesTypesBaseAdapter(Context context,
				ArrayList<FileType> items) {
			mInflater = LayoutInflater.from(context);
			myContext = context;
		}

		public int getCount() {
			return mFileTypesArray.size();
		}

		public Object getItem(int position) {
			// Returns a freshly built row view instead of the FileType.
			return getView(position, null, null);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call, and convertView is not reused.
			View view = mInflater.inflate(R.layout.types_row, parent, false);

			((TextView) view.findViewById(R.id.type_name))
					.setText(mFileTypesArray.get(position).type);

			((ImageView) view.findViewById(R.id.type_image))
					.setImageDrawable(mFileTypesArray.get(position).img);

			final CheckBox cb = (CheckBox) view
					.findViewById(R.id.type_checkBox);

			// Reads the same key the click handler writes, the type up to its first space, with
			// true as the default.
			cb.setChecked(mTypesSP.getBoolean(
					mFileTypesArray.get(position).type.split(" ")[0], true));

			cb.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {

					CheckBox cb = (CheckBox) arg0;
					// The new state is saved at once, then the dialog rows are redrawn and the
					// attachment list is queried again.
					boolean changeTo = cb.isChecked();
					cb.setChecked(changeTo);

					mTypesSP = getPreferences();

					SharedPreferences.Editor editor = mTypesSP.edit();
					// Stored under the type up to its first space, the key the checkbox reads.
					editor.putBoolean(
							mFileTypesArray.get(position).type.split(" ")[0], changeTo);
					editor.commit();
					mTypesAdapter.notifyDataSetChanged();

					refreshList();
				}
			});
			return view;

		}
	}
}
