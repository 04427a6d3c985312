/*
 * Launches the app through Device and checks that the splash screen shows the version, finishes
 * itself, and hands over to an inbox with only its two default tabs.
 */
package com.mivitor.inbox.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mivitor.inbox.start.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashShowsVersionAndHandsOverToTheInbox() throws Exception {
		InboxActivityImpl inbox = Device.launch();

		assertEquals("Version 1.0.0.0", ((TextView) Device.splash.findViewById(R.id.splashVerionText)).getText().toString());
		// Device.launch advances the looper by 2 s, which is enough for the splash's delayed
		// hand-over to run and finish it.
		assertTrue(Device.splash.isFinishing());
		PagerAdapter tabs = ((ViewPager) inbox.findViewById(R.id.pager)).getAdapter();
		// With no files and no accounts, only "All" and add-account are present.
		assertEquals(2, tabs.getCount());
		assertEquals("All", tabs.getPageTitle(0));
		assertEquals("Add new Gmail account", tabs.getPageTitle(1));
	}
}
