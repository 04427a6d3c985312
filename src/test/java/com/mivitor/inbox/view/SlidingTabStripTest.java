/*
 * Checks that the tab strip mirrors the pager's pages after the Downloads scan and after a
 * sign-in. Tapping a strip child selects that page. launchWith writes files into Downloads before
 * launching, tabs returns the strip's row of tab views, and titles reads their texts in order.
 */
package com.mivitor.inbox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivitor.inbox.InboxFolderPagerAdapter;
import com.mivitor.inbox.free.InboxActivityImpl;
import com.mivitor.inbox.free.R;
import com.mivitor.inbox.start.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabStripTest {

	@Test
	public void tabsFollowTheScanAndATapShowsItsPage() throws Exception {
		// Two files in Downloads add a "Downloads" tab between "All" and add-account.
		InboxActivityImpl inbox = launchWith("report.pdf", "notes.txt");
		assertEquals(Arrays.asList("All", "Downloads", "Add new Gmail account"), titles(inbox));

		// A tab tap only queues the page change, which Device.idle then runs.
		tabs(inbox).getChildAt(1).performClick();
		Device.idle();
		ViewPager pager = (ViewPager) inbox.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs(inbox).getChildAt(1).isSelected());
		ListFragment page = (ListFragment) ((InboxFolderPagerAdapter) pager.getAdapter()).getCurrentFragment();
		// The Downloads page lists the two launched files.
		assertEquals(2, page.getListView().getAdapter().getCount());
	}

	/** The new account sorts before "Downloads", so only the strip's move brings its page up. */
	@Test
	public void signingInMovesToTheNewAccountsTab() throws Exception {
		InboxActivityImpl inbox = launchWith("report.pdf");
		// Index 2 is the add-account tab when there is one file.
		tabs(inbox).getChildAt(2).performClick();
		Device.idle();
		ViewPager pager = (ViewPager) inbox.findViewById(R.id.pager);
		View login = ((InboxFolderPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
		((TextView) login.findViewById(R.id.email)).setText("Ann@example.com");
		((TextView) login.findViewById(R.id.password)).setText("secret");
		// No service is run after sign-in, so the tab appears from sign-in itself and not from a
		// sync.
		login.findViewById(R.id.sign_in_button).performClick();
		Device.idle();

		assertEquals(Arrays.asList("All", "Ann@example.com", "Downloads", "Add new Gmail account"), titles(inbox));
		// The new account's tab is at index 1, between "All" and "Downloads".
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs(inbox).getChildAt(1).isSelected());
	}

	static InboxActivityImpl launchWith(String... names) throws Exception {
		for (String name : names) {
			FileOutputStream out = new FileOutputStream(new File(Device.downloads(), name));
			// Each file's content is its own name, which keeps the files non-empty.
			out.write(name.getBytes());
			out.close();
		}
		return Device.launch();
	}

	static ViewGroup tabs(InboxActivityImpl inbox) {
		// The tab views sit in the first child of the tabs view, not in the tabs view itself.
		return (ViewGroup) ((ViewGroup) inbox.findViewById(R.id.tabs)).getChildAt(0);
	}

	static List<String> titles(InboxActivityImpl inbox) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs(inbox).getChildCount(); i++) {
			titles.add(((TextView) tabs(inbox).getChildAt(i)).getText().toString());
		}
		return titles;
	}
}
