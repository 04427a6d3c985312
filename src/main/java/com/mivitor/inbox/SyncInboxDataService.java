/*
 * Indexes local files as attachments. The public Downloads directory and an email app's cache
 * directory are scanned in turn, and each visible regular file is added to AttachmentDatabase,
 * with NewAttachmentBroadcast sent in batches. The shared InboxActivity.mUpdating counter is
 * raised when the work starts. It is lowered by refreshLocalMailProviders, which runs on a
 * separate thread after both scans.
 */
package com.mivitor.inbox;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;

import com.mivitor.inbox.database.AttachmentDatabase;

import java.io.File;
import java.util.ArrayList;

public class SyncInboxDataService extends IntentService {

	public SyncInboxDataService() {
		super(SyncInboxDataService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent workIntent) {

		// Raised here; the matching decrement happens in refreshLocalMailProviders.
		InboxActivity.mUpdating++;
		Log.e("SyncInboxDataService", "update++ " + InboxActivity.mUpdating);

		final ArrayList<Attachment> tmpItems = new ArrayList<Attachment>();
		final ArrayList<Attachment> tmpItemsToShow = new ArrayList<Attachment>();

		File downloadfolder = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// listFiles returns null when the directory is missing or unreadable, which skips this
		// scan.
		File[] files = downloadfolder.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isHidden() || file.isDirectory())
					continue;
				Attachment attachment = new Attachment(-1, "", "", "", "", "",
						"", file.getName(), "Downloads", "file://"
								+ file.getAbsolutePath(), file.length(),
						file.lastModified(), -1, -1);

				tmpItems.add(attachment);
				tmpItemsToShow.add(attachment);
				AttachmentDatabase.getInstance(getApplicationContext())
						.addEntry(attachment);

				// A broadcast goes out after every 21 files, once they are stored, so the UI can
				// refresh while scanning continues.
				if (tmpItems.size() > 20) {
					publishProgress(tmpItems.toArray(new Attachment[0]));

					tmpItems.clear();
					tmpItemsToShow.clear();
				}
			}
		}

		// Flushes the remainder: 45 files are broadcast after the 21st and 42nd, then the last 3
		// here.
		if (tmpItems.size() > 0) {
			publishProgress(tmpItems.toArray(new Attachment[0]));
			tmpItems.clear();
			tmpItemsToShow.clear();
		}

		// Same scan and batching for the mail cache, stored under "Gmail local".
		files = (new File("/mnt/sdcard/Android/data/com.android.email/cache"))
				.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isHidden() || file.isDirectory())
					continue;
				Attachment attachment = new Attachment(-1, "", "", "", "", "",
						"", file.getName(), "Gmail local", "file://"
								+ file.getAbsolutePath(), file.length(),
						file.lastModified(), -1, -1);

				tmpItems.add(attachment);
				tmpItemsToShow.add(attachment);
				AttachmentDatabase.getInstance(getApplicationContext())
						.addEntry(attachment);

				if (tmpItems.size() > 20) {
					publishProgress(tmpItems.toArray(new Attachment[0]));

					tmpItems.clear();
					tmpItemsToShow.clear();
				}
			}
		}

		if (tmpItems.size() > 0) {
			publishProgress(tmpItems.toArray(new Attachment[0]));
			tmpItems.clear();
			tmpItemsToShow.clear();
		}

		// Both lists are empty by this point, so the final broadcast from
		// refreshLocalMailProviders carries no items.
		new Thread() {
			public void run() {
				refreshLocalMailProviders(tmpItems, tmpItemsToShow);
			}
		}.start();
	}

	public void refreshLocalMailProviders(final ArrayList<Attachment> tmpItems,
			final ArrayList<Attachment> tmpItemsToShow) {

		ContentResolver cr = getContentResolver();
		String[] projection = new String[] { Media._ID, Media.DISPLAY_NAME,
				Media.SIZE, MediaColumns.DATA };

		for (long i = 0; i < 10000; i++) {
		}

		// Pairs with the increment made when onHandleIntent started.
		InboxActivity.mUpdating--;
		Log.e("SyncInboxDataService", "update-- " + InboxActivity.mUpdating);

		publishProgress(tmpItems.toArray(new Attachment[0]));
		tmpItems.clear();
		tmpItemsToShow.clear();
	}

	/**
	 * Only the action is sent; the attachments array is not put into the intent.
	 */
	private void publishProgress(Attachment[] attachments) {
		Intent intent = new Intent("com.mivitor.inbox.NewAttachmentBroadcast");
		sendBroadcast(intent);
	}

}
