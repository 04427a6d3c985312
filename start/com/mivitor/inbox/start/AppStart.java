/*
 * The start: runs the app in Robolectric from its launcher, as a device would, prints the inbox's
 * tabs and rows and saves a PNG of each screen under target/screens/. The folder given by
 * -Dinbox.storage (default target/device-storage) is the device's external storage, so the files
 * in its Download/ folder are what the app scans. Not part of the test run:
 *   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dinbox.storage=DIR]
 */
package com.mivitor.inbox.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitor.inbox.InboxFolderPagerAdapter;
import com.mivitor.inbox.free.InboxActivityImpl;
import com.mivitor.inbox.free.R;

import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	static File screens = new File("target/screens");

	@Test
	public void start() throws Exception {
		// Made absolute before it is set as the device's external storage.
		File storage = new File(System.getProperty("inbox.storage", "target/device-storage")).getAbsoluteFile();
		// The app scans Download/, so it is made even when the storage is empty.
		new File(storage, "Download").mkdirs();
		ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
		// A device has an id; Robolectric's telephony has none until one is set.
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		screens.mkdirs();

		InboxActivityImpl inbox = Device.launch();
		// Saved after the launch; its window can still be drawn though the splash has finished.
		save(Device.splash, "splash");
		ViewPager pager = (ViewPager) inbox.findViewById(R.id.pager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// No smooth scroll, so the page changes at once.
			pager.setCurrentItem(i, false);
			// Lets the page's fragment and its list be built before they are read.
			Device.idle();
			System.out.println("[" + pager.getAdapter().getPageTitle(i) + "]");
			Fragment page = ((InboxFolderPagerAdapter) pager.getAdapter()).getCurrentFragment();
			// Only list pages have rows; the add-account page is printed by title alone.
			if (page instanceof ListFragment) {
				ListView list = ((ListFragment) page).getListView();
				for (int r = 0; r < list.getAdapter().getCount(); r++) {
					// Rows are built from the adapter, so rows off screen are printed too.
					View row = list.getAdapter().getView(r, null, list);
					System.out.println("  " + text(row, R.id.rowtext) + " | " + text(row, R.id.fileSize) + " | "
							+ text(row, R.id.fileDate) + " | " + text(row, R.id.fileSource));
				}
			}
			save(inbox, "inbox-" + i);
		}
	}

	static String text(View row, int id) {
		TextView t = (TextView) row.findViewById(id);
		// A hidden field prints as empty.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	/** Draws the activity's window into a PNG under target/screens/. */
	public static void save(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, which a window not yet laid out has.
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"));
		// PNG is lossless, so the quality value is ignored.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + new File(screens, name + ".png").getPath());
	}
}
