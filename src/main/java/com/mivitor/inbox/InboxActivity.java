/*
 * Hosts the inbox screen: a ViewPager of folder pages with a sliding tab strip, plus an action bar
 * menu for refresh, search, sorting, filtering, account removal and reports. Page positions index
 * into AttachmentDatabase's account folder list. Selecting a page, a new-attachment broadcast or a
 * refresh all end in getDataFromDBTask, which builds the page's cursor off the main thread and
 * hands it to the fragment. The static mUpdating counter, raised and lowered by those tasks,
 * decides whether the refresh item shows a progress view. Subclasses supply the pager adapter and
 * the About screen, and onCreate must run before menu or task code because they use the adapter
 * and tab strip.
 */
package com.mivitor.inbox;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivitor.inbox.core.R;
import com.mivitor.inbox.database.AttachmentDatabase;
import com.mivitor.inbox.view.SlidingTabStrip;
import com.mivitor.util.Crypter;

import java.io.File;

public abstract class InboxActivity extends FragmentActivity {

	/**
	 * Number of getDataFromDBTask runs started with showRefresh that have not yet finished. It is
	 * static, so it outlives a recreated activity, and any value above zero keeps the refresh item
	 * disabled with a progress view.
	 */
	public static int mUpdating = 0;
	/**
	 * Last selected page, also used as the index into AttachmentDatabase.getAccountFolders() to
	 * find that page's account name.
	 */
	public static int mCurrentPagePosition;
	protected InboxFolderPagerAdapter mPagerAdapter;
	protected ViewPager mViewPager;
	private SlidingTabStrip tabs;
	protected MenuItem mRefreshMenuItem;
	/**
	 * Original action view of the refresh item, kept so it can be put back after the progress
	 * layout has been swapped in.
	 */
	protected View mRefreshView;
	private MenuItem mRemoveAccountItem;
	private MenuItem mReportItem;
	/**
	 * Page that search, sort and filter actions act on; it is set only when an
	 * InboxCoreExplorerFragment becomes the primary page.
	 */
	InboxCoreExplorerFragment mCurrentFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox);

		mPagerAdapter = getFragmentPagerAdapter(getSupportFragmentManager());

		mPagerAdapter.setOnPrimaryItemSelectedListener(new OnPrimaryItemSelected() {
			@Override
			public void onFragmentSelected(Fragment f, int newPagePosition) {
				// Selecting the page that is already current counts as an explicit refresh. For
				// example, on page 2, reselecting 2 gives showRefresh true and raises mUpdating,
				// while moving to 3 loads quietly.
				boolean showRefresh = newPagePosition == mCurrentPagePosition;
				mCurrentPagePosition = newPagePosition;
				if (f instanceof InboxCoreExplorerFragment) {
					String account = AttachmentDatabase.getInstance(getApplicationContext()).getAccountFolders().get(mCurrentPagePosition);
					// Built-in folders, whose names end in Downloads, All, Gmail Local or (in any
					// case) gmail account, cannot be removed, and neither can accounts with no
					// entry in the accounts preferences, so the remove item is hidden for them.
					if (account.endsWith("Downloads") || account.endsWith("All") || account.endsWith("Gmail Local") || account.toLowerCase().endsWith("gmail account") || getSharedPreferences("accounts",
							Context.MODE_APPEND).getString(account, null) == null) {
						if (mRemoveAccountItem != null) {
							mRemoveAccountItem.setVisible(false);
						}
					} else {
						if (mRemoveAccountItem != null) {
							mRemoveAccountItem.setVisible(true);
						}
					}
					mCurrentFragment = ((InboxCoreExplorerFragment) f);
					getDataFromDBTask(newPagePosition, showRefresh).execute();
					// With an empty attachment table, the local sync service is started to fill
					// it.
					if (!hasAttachments()) {
						Intent i = new Intent(getApplicationContext(), SyncInboxDataService.class);
						startService(i);
					}
				} else {
					if (mRemoveAccountItem != null) {
						mRemoveAccountItem.setVisible(false);
					}
				}
			}

		});
		ActionBar bar = getActionBar();
		bar.setHomeButtonEnabled(false);
		mViewPager = (ViewPager) findViewById(R.id.pager);

		mViewPager.setAdapter(mPagerAdapter);

		// 4 dp converted to pixels for the current screen, e.g. 8 px at density 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().
				getDisplayMetrics());
		mViewPager.setPageMargin(pageMargin);

		// Attach the view pager to the tab strip
		tabs = ((SlidingTabStrip) findViewById(R.id.tabs));
		tabs.setViewPager(mViewPager);		

	}

	
	// ---Code for receiving broadcast attachments---
	BroadcastReceiver newAttachmentBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the page now showing and counts it as a refresh, so the progress view
			// appears while the cursor is built.
			getDataFromDBTask(mViewPager.getCurrentItem(), true).execute();
		}
	};

	@Override
	protected void onStart() {
		// Registered here and unregistered in onStop, so it is registered once while visible.
		registerReceiver(newAttachmentBroadcastReceiver,
				new IntentFilter("com.mivitor.inbox.NewAttachmentBroadcast"));
		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterReceiver(newAttachmentBroadcastReceiver);
		super.onStop();
	}

	public boolean hasAttachments() {
		return AttachmentDatabase.getInstance(getApplicationContext()).getAttachmentCount()>0 ;
	}

	/**
	 * Super is not called, so the base class does not restore saved view hierarchy state here.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// do nothing
	}

	/**
	 * Created with the activity on the main thread; finishActivity posts its work through it.
	 */
	Handler mHandler = new Handler();
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.e("getDataFromDBTask", "onCreateOptionsMenu");
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		mRemoveAccountItem = menu.findItem(R.id.menuAddRemove);
		mReportItem = menu.findItem(R.id.report);

		// Lookups are by position: item 0 is taken as the refresh item and item 2 as the search
		// item, so the order in R.menu.main matters.
		mRefreshMenuItem = menu.getItem(0);

		mRefreshView = mRefreshMenuItem.getActionView();
		MenuItemCompat.setOnActionExpandListener(mRefreshMenuItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Collapsing the progress view while an update runs finishes the activity and
				// vetoes the collapse; otherwise the collapse is allowed.
				if (mUpdating > 0) {
					finish();
				}
				return mUpdating <= 0;
			}
		});

		// A counter still above zero, e.g. when the menu is rebuilt during an update, shows the
		// progress view at once.
		if (mUpdating > 0) {
			mRefreshMenuItem.setEnabled(false);
			mRefreshMenuItem.setActionView(R.layout.progress);
			mRefreshMenuItem.expandActionView();
		}

		SearchView sv = (SearchView) menu.getItem(2).getActionView();
		sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				// Both typing and submitting filter the current page by the lower-cased text.
				String nameFilters = newText.toLowerCase();
				mCurrentFragment.refreshList(nameFilters);
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				String nameFilters = query.toLowerCase();
				mCurrentFragment.refreshList(nameFilters);
				return true;
			}
		});

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.menuRefresh) {
			// Presses made while an update runs are consumed without effect.
			if (mUpdating <= 0) {
				// The item stays disabled with the progress view. getDataFromDBTask restores it
				// once mUpdating is zero or below, and the catch below restores it on failure.
				item.setEnabled(false);
				item.setActionView(R.layout.progress);
				item.collapseActionView();

				File attachmentsFile = new File(Constants.APP_FILE_PATH + File.separator + Constants.ATTACHMENT_LIST);
				try {
					if (mUpdating <= 0) {
						String account = AttachmentDatabase.getInstance(getApplicationContext()).getAccountFolders().get(mCurrentPagePosition);
						// The page's stored rows are cleared before resyncing.
						AttachmentDatabase.getInstance(getApplicationContext()).removeAccountData(account);
						// Built-in or unregistered folders are refilled by the local sync service
						// after their Downloads and Gmail local data are cleared.
						if (account.endsWith("Downloads") || account.endsWith("All") || account.endsWith("Gmail Local") || getSharedPreferences("accounts",
								Context.MODE_APPEND).getString(account, null) == null) {
							AttachmentDatabase.getInstance(getApplicationContext()).removeAccountData("Downloads");
							AttachmentDatabase.getInstance(getApplicationContext()).removeAccountData("Gmail local");
							Intent i = new Intent(getApplicationContext(), SyncInboxDataService.class);
							startService(i);
						} else {
							// For remote accounts, the attachment list file is deleted before a
							// remote sync.
							if (attachmentsFile.exists()) {
								attachmentsFile.delete();
							}

							// An empty stored value means the account is known but no password was
							// remembered, so the login dialog asks for one. Otherwise the stored
							// value is decrypted and used directly.
							String tmpPass = getSharedPreferences("accounts", Context.MODE_APPEND).getString(account, "");
							if (tmpPass.length() == 0) {
								final Dialog login = new Dialog(InboxActivity.this);
								login.setTitle("LOGIN");
								login.setContentView(R.layout.login_alert);

								final CheckBox staySignedInCheckbox = (CheckBox) login.findViewById(R.id.shouldStaySignedIn);

								final TextView emailView = (TextView) login.findViewById(R.id.email);
								emailView.setText(account);

								final EditText passwordView = (EditText) login.findViewById(R.id.password);
								passwordView
								.setOnEditorActionListener(new TextView.OnEditorActionListener() {
									@Override
									public boolean onEditorAction(TextView textView, int id,
											KeyEvent keyEvent) {
										if (id == R.id.login || id == EditorInfo.IME_NULL) {
											if (staySignedInCheckbox.isChecked()) {

												// The encryption key is the app's uid concatenated
												// with the device's ANDROID_ID, the same key that
												// decrypt uses below.
												String pass = Crypter.encrypt(getApplicationInfo().uid + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), passwordView.getText().toString());

												// A checked box stores the encrypted password. An
												// unchecked box stores an empty string, which keeps
												// the account known but brings the dialog back on
												// the next refresh.
												getSharedPreferences("accounts", Context.MODE_APPEND).edit().putString(account, pass).commit();
											} else {
												getSharedPreferences("accounts", Context.MODE_APPEND).edit().putString(account, "").commit();
											}
											// The typed password goes to
											// SyncRemoteInboxDataService as an intent extra,
											// together with the account name.
											Intent i = new Intent(getApplicationContext(), SyncRemoteInboxDataService.class);
											i.putExtra("emailAccount", account);
											i.putExtra("password", passwordView.getText()
													.toString());
											getApplicationContext().startService(i);
											login.cancel();
											return true;
										}
										return false;
									}
								});

								Button mEmailSignInButton = (Button) login.findViewById(R.id.sign_in_button);
								// Does the same as the keyboard action, and also hides the soft
								// keyboard before closing.
								mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										if (staySignedInCheckbox.isChecked()) {
											String pass = Crypter.encrypt(getApplicationInfo().uid + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), passwordView.getText().toString());

											getSharedPreferences("accounts", Context.MODE_APPEND).edit().putString(account, pass).commit();
										} else {
											getSharedPreferences("accounts", Context.MODE_APPEND).edit().putString(account, "").commit();
										}
										Intent i = new Intent(getApplicationContext(), SyncRemoteInboxDataService.class);
										i.putExtra("emailAccount", account);
										i.putExtra("password", passwordView.getText()
												.toString());
										getApplicationContext().startService(i);

										InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
										imm.hideSoftInputFromWindow(emailView.getWindowToken(), 0);

										login.cancel();
									}
								});
								login.show();
							} else {
								String pass = Crypter.decrypt(getApplicationInfo().uid + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), tmpPass);
								Intent i = new Intent(getApplicationContext(), SyncRemoteInboxDataService.class);
								i.putExtra("emailAccount", account);
								i.putExtra("password", pass);
								startService(i);
							}
						}
					}
				} catch (Throwable e) {
					// Any failure puts the refresh item back to its enabled, original state so it
					// can be pressed again.
					e.printStackTrace();
					item.setEnabled(true);
					item.setActionView(mRefreshView);
				}
				return true;
			} else {
				return true;
			}
		} else if (item.getItemId() == R.id.menuSortByDate) {
			// Each sort option checks itself and passes its key (date, suffix, size or name) to
			// the current page.
			item.setChecked(true);
			mCurrentFragment.sortAndRefreshList("date");
			return true;
		} else if (item.getItemId() == R.id.menuSortByType) {
			item.setChecked(true);
			mCurrentFragment.sortAndRefreshList("suffix");
			return true;
		} else if (item.getItemId() == R.id.menuSortBySize) {
			item.setChecked(true);
			mCurrentFragment.sortAndRefreshList("size");
			return true;
		} else if (item.getItemId() == R.id.menuSortByName) {
			item.setChecked(true);
			mCurrentFragment.sortAndRefreshList("name");
			return true;
		} else if (item.getItemId() == R.id.menuFilter) {
			// Filtering is left to the current page's handlePush.
			mCurrentFragment.handlePush();
			return true;
		} else if (item.getItemId() == R.id.menuAbout) {
			onStartAboutActivity();
			return true;
		} else if (item.getItemId() == R.id.menuAddRemove) {
			onRemoveAccount();
			return true;
		} else if (item.getItemId() == R.id.report) {
			reportEvent();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void reportEvent() {
		Intent i = new Intent(getApplicationContext(), ReportActivity.class);
		startActivity(i);
	}

	private void onRemoveAccount() {
		try {
			String account = AttachmentDatabase.getInstance(getApplicationContext()).getAccountFolders().get(mCurrentPagePosition);
			// Only removable accounts lose their database rows and preference entry; the page is
			// rebuilt in every case.
			if (!account.endsWith("Downloads") && !account.endsWith("All") && !account.endsWith("Gmail Local") && getSharedPreferences("accounts",
					Context.MODE_APPEND).getString(account, null) != null) {
				AttachmentDatabase.getInstance(getApplicationContext()).removeAccountData(account);
				getSharedPreferences("accounts", Context.MODE_APPEND).edit().remove(account).commit();
				AttachmentDatabase.getInstance(getApplicationContext()).removeAccountData(account);
			} 
			// Marking the current fragment invalid and forcing an adapter refresh makes the pager
			// rebuild that page.
			Fragment currentFragment = mPagerAdapter.getCurrentFragment();
			finishAndRecreate(currentFragment,null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new task that has not been started, so callers must execute it. The page it loads
	 * is whatever getCurrentFragment returns when the task runs.
	 */
	public AsyncTask<Void, Attachment, Cursor> getDataFromDBTask(
			final int position,
			final boolean showRefresh) {
		return new AsyncTask<Void, Attachment, Cursor>() {
			/** The page the cursor is built for. */
			Fragment mSource;

			@Override
			protected Cursor doInBackground(Void... params) {
				// Only refresh-type loads count toward mUpdating.
				if (showRefresh) {
					mUpdating++;
				}
				Fragment f = mPagerAdapter.getCurrentFragment();
				mSource = f;
				// The empty progress call lets onProgressUpdate, on the main thread, set the
				// refresh item to match the counter before the query runs.
				publishProgress();
				if (f instanceof InboxCoreExplorerFragment) {
					// The cursor is built without notifying the list; the list gets it in
					// onPostExecute.
					return ((InboxCoreExplorerFragment) f).refreshListWithoutDatasetNotification();
				} else {
					return null;
				}
			}

			@Override
			protected void onProgressUpdate(Attachment... values) {
				if (mRefreshMenuItem != null) {
					if (mUpdating > 0) {
						if (mRefreshMenuItem.isEnabled()) {
							mRefreshMenuItem.setEnabled(false);
							mRefreshMenuItem.setActionView(R.layout.progress);
							mRefreshMenuItem.expandActionView();
						}
					} else {
						if (!mRefreshMenuItem.isEnabled()) {
							mRefreshMenuItem.setEnabled(true);
							mRefreshMenuItem.collapseActionView();
							mRefreshMenuItem.setActionView(mRefreshView);

						}
					}
				}
			}

			@Override
			protected void onPostExecute(
					Cursor result) {
				if (showRefresh) {
					mUpdating--;
				}
				if (result != null) {
					// When the folder list has changed, the tab strip is redrawn.
					if (mPagerAdapter.refreshData()) {
						tabs.notifyDataSetChanged();
					}
					Fragment f = mPagerAdapter.getCurrentFragment();
					// A cursor built for a page the user has since left is dropped.
					if (f instanceof InboxCoreExplorerFragment && f == mSource) {
						((InboxCoreExplorerFragment) f).mAdapter.changeCursor(result);
					} else {
						result.close();
					}
				}
				// The last running refresh to finish restores the refresh item and its original
				// view.
				if (mUpdating <= 0 && mRefreshMenuItem != null) {
					mRefreshMenuItem.setEnabled(true);
					mRefreshMenuItem.collapseActionView();
					mRefreshMenuItem.setActionView(mRefreshView);
				}
			}

		};
	}

	public abstract void onStartAboutActivity();

	protected void finishActivity() {
		finishActivity(null);
	}
	/**
	 * Posting to the main handler lets this be called from any thread. A non-empty exception
	 * message is shown as a long toast, and the thread then waits one second before finishing.
	 */
	protected void finishActivity(final Exception e) {
		mHandler.post(new Runnable(){

			@Override
			public void run() {
				if(e!=null && e.getMessage()!=null && e.getMessage().length()>0){
					Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ignored) {
					}
				}
				finish();
			}
		});
	}

	/**
	 * Called once from onCreate; the subclass decides which pages exist.
	 */
	public abstract InboxFolderPagerAdapter getFragmentPagerAdapter(
			FragmentManager fragmentManager);

	/**
	 * Marks f invalid in the adapter, forces the adapter to reload its data and tells the tab
	 * strip to rebuild, passing newFolder along.
	 */
	public void finishAndRecreate(Fragment f, String newFolder) {
		mPagerAdapter.nonValidFragments.add(f);
		mPagerAdapter.forceRefreshData();
		tabs.notifyDataSetChanged(newFolder);
	}

}
