/*
 * Checks how a file's MIME type is chosen, both through the UI and by calling MimeUtil.getMimeType
 * on byte streams directly. The open helper writes a file to Downloads, installs a viewer for the
 * type, launches the app and taps the file's row on the "All" tab. It returns the view intent that
 * was started, which the tests then inspect.
 */
package com.mivitor.inbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitor.inbox.free.InboxActivityImpl;
import com.mivitor.inbox.free.R;
import com.mivitor.inbox.start.Device;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MimeUtilTest {

	/** Puts a file in Downloads, starts the app, taps the file's row under "All"; the intent started. */
	static Intent open(String name, String content, String viewerType) throws Exception {
		File file = new File(Device.downloads(), name);
		FileOutputStream out = new FileOutputStream(file);
		// ISO-8859-1 maps each char to exactly one byte, so the file holds the literal header
		// bytes.
		out.write(content.getBytes("ISO-8859-1"));
		out.close();
		// A viewer for the type must exist, or there is no activity for the intent to resolve to.
		Device.installViewer(viewerType);

		InboxActivityImpl inbox = Device.launch();
		ViewPager pager = (ViewPager) inbox.findViewById(R.id.pager);
		assertEquals("All", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
		ListView list = ((ListFragment) ((InboxFolderPagerAdapter) pager.getAdapter()).getCurrentFragment()).getListView();
		// Only rows that have been laid out are children, so the file must appear among the
		// visible rows.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.rowtext)).getText().toString().equals(name))
				row.performClick();
		}
		Intent started = shadowOf(inbox).getNextStartedActivity();
		assertEquals("file://" + file.getPath(), started.getDataString());
		return started;
	}

	@Test
	public void tappingARowViewsTheFileWithTheTypeOfItsExtension() throws Exception {
		Intent view = open("report.pdf", "%PDF-1.4", "application/pdf");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
	}

	@Test
	public void aFileWithoutKnownExtensionIsTypedByItsBytes() throws Exception {
		// The extension ".001" says nothing about the type, so the PDF header bytes decide it.
		assertEquals("application/pdf", open("scan.001", "%PDF-1.4", "application/pdf").getType());
	}

	@Test
	public void theDeeperMatchOfASubEntryWins() throws Exception {
		// Both streams share this zip prefix and padding and differ only in the entry name that
		// follows it.
		String zip = "PK\3\4" + "-------------------------|";
		assertEquals("application/zip", MimeUtil.getMimeType(new ByteArrayInputStream((zip + "readme.txt").getBytes("ISO-8859-1"))));
		// An entry named "META-INF/" makes the deeper jar rule win over plain zip.
		assertEquals("application/java-archive", MimeUtil.getMimeType(new ByteArrayInputStream((zip + "META-INF/").getBytes("ISO-8859-1"))));
	}

	@Test
	public void bytesMatchingNothingStayOctetStream() throws Exception {
		// When no rule matches, the default type is returned.
		assertEquals("application/octet-stream", MimeUtil.getMimeType(new ByteArrayInputStream("Hello".getBytes("ISO-8859-1"))));
	}
}
