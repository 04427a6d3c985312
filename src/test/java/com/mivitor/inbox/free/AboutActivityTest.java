/*
 * Checks the free edition's About screen and list banner in Robolectric. The next helper pulls the
 * last started activity from the application and checks its action and data. The About screen is
 * opened from the inbox menu and built from that intent. The test then checks the version and
 * device id and follows the invite, rate and full-version buttons. The second test taps the list's
 * banner links, which both lead to the full version's store page.
 */
package com.mivitor.inbox.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.mivitor.inbox.InboxFolderPagerAdapter;
import com.mivitor.inbox.start.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	/** The activity the app started last, with its action and address. */
	static Intent next(String action, String data) {
		// Each call consumes one recorded start, so calls must follow the clicks in order.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(action, i.getAction());
		assertEquals(data, i.getDataString());
		return i;
	}

	@Test
	public void aboutShowsVersionAndDeviceIdAndOffersInviteRateAndFullVersion() throws Exception {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		InboxActivityImpl inbox = Device.launch();
		shadowOf(inbox).clickMenuItem(R.id.menuAbout);
		// An explicit start of AboutActivity carries no action or data, hence the two nulls.
		Intent started = next(null, null);
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		assertEquals("Version 1.0.0.0", ((TextView) about.findViewById(R.id.docuVersion)).getText().toString());
		assertEquals("356938035643809", ((TextView) about.findViewById(R.id.fingerPrint)).getText().toString());

		about.findViewById(R.id.inviteButton).performClick();
		// The chooser wraps the mail intent in EXTRA_INTENT.
		Intent mail = next(Intent.ACTION_CHOOSER, null).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Get Inbox Free", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		about.findViewById(R.id.rateButton).performClick();
		// Rating opens the store page of the free package.
		next(Intent.ACTION_VIEW, "market://details?id=com.mivitor.inbox.free");
		about.findViewById(R.id.fullVersionButton).performClick();
		// The full-version button opens the store page of the package without ".free".
		next(Intent.ACTION_VIEW, "market://details?id=com.mivitor.inbox");
	}

	@Test
	public void theListShowsTheBannerAndLinksToTheFullVersion() throws Exception {
		InboxActivityImpl inbox = Device.launch();
		ViewPager pager = (ViewPager) inbox.findViewById(R.id.pager);
		View page = ((InboxFolderPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
		// A ColorDrawable background means the banner is drawn as a plain color.
		assertTrue(page.findViewById(R.id.adView).getBackground() instanceof ColorDrawable);
		page.findViewById(R.id.inboxFullAdLL).performClick();
		next(Intent.ACTION_VIEW, "market://details?id=com.mivitor.inbox");
		page.findViewById(R.id.download).performClick();
		next(Intent.ACTION_VIEW, "market://details?id=com.mivitor.inbox");
	}
}
