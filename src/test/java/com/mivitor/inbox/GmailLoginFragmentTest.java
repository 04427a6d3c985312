/*
 * Drives the add-account tab of the inbox through Robolectric against a local GreenMail IMAPS
 * server. Each test calls openAddAccountTab first, which launches the app with Device.launch and
 * stores the pager that later assertions read. A successful sign-in starts a service, and
 * Device.runStartedServices runs it so the account's tab and attachment rows exist before they are
 * checked. The tests also cover the stored password in the "accounts" preferences, field
 * validation that starts nothing, and the free edition's lock once accounts fill the tabs.
 */
package com.mivitor.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.mivitor.inbox.core.R;
import com.mivitor.inbox.free.InboxActivityImpl;
import com.mivitor.inbox.start.Device;
import com.mivitor.util.Crypter;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import stubs.MailServer;

// the JDK's TLS, as GreenMail's IMAPS asks for a cipher Conscrypt lacks
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class GmailLoginFragmentTest {

	/**
	 * The address is used three times: for the server account, for the typed email, and as the
	 * preference key and tab title the test expects.
	 */
	static final String USER = "reader@gmail.com";

	/**
	 * Only openAddAccountTab sets this field, so a test must call it before it reads the pager.
	 */
	ViewPager pager;

	/** Launches the app and opens the last tab, the add-account one; returns its page. */
	View openAddAccountTab() throws Exception {
		InboxActivityImpl inbox = Device.launch();
		pager = (ViewPager) inbox.findViewById(R.id.pager);
		// The add-account tab is always the last page, so its index is count - 1. With the two
		// default tabs that index is 1.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		// The page's fragment and view exist only after the main looper and queued AsyncTasks run.
		// Without this idle, getView could still be null.
		Device.idle();
		return ((InboxFolderPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
	}

	@Test
	public void signingInGivesTheAccountATabListingItsAttachments() throws Exception {
		GreenMail mail = MailServer.start(USER, "secret");
		try {
			MailServer.send(USER);
			View page = openAddAccountTab();
			((EditText) page.findViewById(R.id.email)).setText(USER);
			((EditText) page.findViewById(R.id.password)).setText("secret");
			((CheckBox) page.findViewById(R.id.shouldStaySignedIn)).setChecked(true);
			// The click only queues work. Nothing is visible to the asserts until services and
			// idling run.
			page.findViewById(R.id.sign_in_button).performClick();
			// This calls onHandleIntent of the sync service that sign-in started and joins the
			// threads it spawns. The new tab and its rows therefore exist before the asserts.
			Device.runStartedServices();

			// Sign-in moves the pager to the new account's tab, and that tab is titled with the
			// address.
			assertEquals(USER, pager.getAdapter().getPageTitle(pager.getCurrentItem()));
			ListView list = (ListView) ((InboxFolderPagerAdapter) pager.getAdapter()).getCurrentFragment().getView().findViewById(android.R.id.list);
			// The one sent message yields two attachment rows, one for each entry in rows below.
			assertEquals(2, list.getAdapter().getCount());
			// The row shows the server's received date of the first message. It uses this exact
			// pattern, with two spaces between date and time, so the expected text is built the
			// same way.
			String date = "Date: " + new SimpleDateFormat("yyyy-MM-dd  HH:mm").format(mail.getManagers().getImapHostManager().getAllMessages().get(0).getReceivedDate());
			// the parts' sizes as the server gives them
			String[][] rows = { { "report.pdf", "Size: 0.03 KB" }, { "notes.txt", "Size: 0.04 KB" } };
			for (int i = 0; i < 2; i++) {
				View row = list.getAdapter().getView(i, null, list);
				assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.rowtext)).getText().toString());
				assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.fileSize)).getText().toString());
				assertEquals(date, ((TextView) row.findViewById(R.id.fileDate)).getText().toString());
			}

			// stay signed in: the stored value is not the password, and decrypts to it
			Context app = RuntimeEnvironment.getApplication();
			String stored = app.getSharedPreferences("accounts", Context.MODE_APPEND).getString(USER, "");
			// Equality here would mean the password was stored in plain text.
			assertNotEquals("secret", stored);
			// The decryption key is the app's uid concatenated with the device's ANDROID_ID.
			// Decrypting with it must give back the typed password.
			assertEquals("secret", Crypter.decrypt(app.getApplicationInfo().uid + Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), stored));
		} finally {
			mail.stop();
			// the sync's HandleRemoteEmailAttachment.saveFile makes /sdcard/Inbox on the host
			new File("/sdcard/Inbox").delete();
			// File.delete removes only an empty directory, so /sdcard can go only after
			// /sdcard/Inbox has been deleted.
			new File("/sdcard").delete();
		}
	}

	@Test
	public void emptyFieldsAndAnInvalidAddressAreMarkedAndNothingStarts() throws Exception {
		View page = openAddAccountTab();
		EditText email = (EditText) page.findViewById(R.id.email);
		EditText password = (EditText) page.findViewById(R.id.password);
		// Clicking with both fields empty must mark each field as required.
		page.findViewById(R.id.sign_in_button).performClick();
		assertEquals("This field is required", email.getError().toString());
		assertEquals("This field is required", password.getError().toString());

		// This address has no top-level domain, so only the email field is marked invalid.
		email.setText("reader@gmail");
		password.setText("secret");
		// This sends the editor action with the id R.id.login, which triggers the same validation
		// as the sign-in button.
		password.onEditorAction(R.id.login);
		assertEquals("This email address is invalid", email.getError().toString());
		assertNull(password.getError());
		// A null result means validation stopped the sign-in before any service started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// Two tabs, "All" and add-account, means no account tab was added.
		assertEquals(2, pager.getAdapter().getCount());
	}

	@Test
	public void pastFourFoldersTheFreeEditionShowsTheLockInsteadOfTheForm() throws Exception {
		// Three stored accounts with empty values are enough to add their tabs. The launch reads
		// them from the "accounts" preferences.
		for (String account : new String[] { "a@gmail.com", "b@gmail.com", "c@gmail.com" }) {
			RuntimeEnvironment.getApplication().getSharedPreferences("accounts", Context.MODE_APPEND).edit().putString(account, "").commit();
		}
		View page = openAddAccountTab();
		// The five tabs are "All", the three accounts and add-account. That is four folder tabs,
		// which the free edition shows the lock for.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, page.findViewById(R.id.fullVersionLock).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.login_form).getVisibility());
	}
}
