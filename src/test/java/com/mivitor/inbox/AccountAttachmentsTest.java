/*
 * Runs the app under Robolectric with JDK TLS against a GreenMail server that MailServer starts
 * for each test, with USER's mailbox filled by MailServer.send. The tests check account flows end
 * to end: signing in, downloading on open, login prompts, refresh, removal, sharing, and how
 * message names are decoded. Each test sets USER's entry in the accounts preferences, drives the
 * activity, lets Device run started services and settle, then reads the results from
 * AttachmentDatabase rows, the accounts preferences and the files in /sdcard/Inbox. Setup records
 * the folder's contents so that teardown removes only what the test added.
 */
package com.mivitor.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.mivitor.inbox.core.R;
import com.mivitor.inbox.database.AttachmentDatabase;
import com.mivitor.inbox.free.InboxActivityImpl;
import com.mivitor.inbox.start.Device;
import com.mivitor.util.Crypter;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.mail.Message;
import javax.mail.Part;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.MailServer;

/**
 * An account's attachments against the mail stand-in: download on open, refresh, remove.
 * The JDK's TLS, as GreenMail's IMAPS asks for a cipher Conscrypt lacks.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class AccountAttachmentsTest {

	/**
	 * The credentials MailServer.start registers. PDF and TXT are the contents the tests expect in
	 * report.pdf and notes.txt once they are saved.
	 */
	static final String USER = "ann@example.com", PASS = "secret1";
	static final String PDF = "%PDF-1.4\n% stand-in report\n%%EOF";
	static final String TXT = "Notes of the meeting, taken by the stand-in.";
	static final File INBOX = new File("/sdcard/Inbox");

	GreenMail mail;
	/** What /sdcard/Inbox held before the test, or null if it did not exist. */
	Set<String> before;
	Application app;
	InboxActivityImpl inbox;

	@Before
	public void startMail() throws Exception {
		// list returns null when the folder does not exist yet.
		String[] names = INBOX.list();
		before = names == null ? null : new HashSet<String>(Arrays.asList(names));
		mail = MailServer.start(USER, PASS);
		MailServer.send(USER);
		app = RuntimeEnvironment.getApplication();
		// a viewer for the parts' types, so the VIEW intent names them
		Device.installViewer("application/pdf", "text/plain");
	}

	@After
	public void stopMail() {
		// mail stays null if MailServer.start threw, so teardown must not call stop on it.
		if (mail != null) mail.stop();
		File[] files = INBOX.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			if (before == null || !before.contains(files[i].getName())) files[i].delete();
		// The folder is removed only if the test created it; its new files were already deleted
		// above.
		if (before == null) INBOX.delete();
	}

	String key() {
		// The same uid plus ANDROID_ID string GmailLoginFragment passes to Crypter, so values
		// stored here decrypt in the app.
		return app.getApplicationInfo().uid + Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	SharedPreferences accounts() {
		// The same preference file and mode the login writes: an empty value means signed in
		// without a stored password.
		return app.getSharedPreferences("accounts", Context.MODE_APPEND);
	}

	/** The app holding USER with the given stored value and its inbox synced, on USER's tab. */
	void launchSynced(String stored) throws Exception {
		accounts().edit().putString(USER, stored).commit();
		inbox = Device.launch();
		Intent sync = new Intent(app, SyncRemoteInboxDataService.class);
		sync.putExtra("emailAccount", USER);
		sync.putExtra("password", PASS);
		// The sync gets PASS directly, so rows exist whatever stored holds.
		app.startService(sync);
		Device.runStartedServices();
		// Selects USER's page by its index in getAccountFolders, which the test uses as the pager
		// position.
		inbox.mViewPager.setCurrentItem(db().getAccountFolders().indexOf(USER));
		Device.idle();
	}

	AttachmentDatabase db() {
		return AttachmentDatabase.getInstance(app);
	}

	/** The account's row of the named file, as the list shows it. */
	View row(String name) {
		InboxCoreExplorerFragment f = (InboxCoreExplorerFragment) inbox.mPagerAdapter.getCurrentFragment();
		ListView list = f.getListView();
		for (int i = 0; i < f.mAdapter.getCount(); i++) {
			// Passing a null convertView builds a fresh row on each call, so no row view is reused
			// between positions.
			View v = f.mAdapter.getView(i, null, list);
			if (((TextView) v.findViewById(R.id.rowtext)).getText().toString().equals(name)) return v;
		}
		throw new AssertionError("no row " + name);
	}

	String path(String name) {
		Cursor c = db().getCursorByAccount(USER);
		try {
			while (c.moveToNext())
				if (new Attachment(c).name.equals(name)) return new Attachment(c).path;
			return null;
		} finally {
			c.close();
		}
	}

	int rows() {
		Cursor c = db().getCursorByAccount(USER);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** The login_alert dialog, if it is the one shown last. */
	Dialog login() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the latest dialog is checked, and a dialog counts as the login only while it is
		// showing and has a password field.
		return d != null && d.isShowing() && d.findViewById(R.id.password) != null ? d : null;
	}

	/** The strip's tab titles. */
	String tabs() {
		ViewGroup strip = (ViewGroup) ((ViewGroup) inbox.findViewById(R.id.tabs)).getChildAt(0);
		String t = "";
		for (int i = 0; i < strip.getChildCount(); i++)
			t += ((TextView) strip.getChildAt(i)).getText() + "|";
		return t;
	}

	void refresh() {
		// Fails unless the activity reports it handled the refresh item.
		assertTrue(inbox.onOptionsItemSelected(inbox.mRefreshMenuItem));
		Device.idle();
	}

	/** Opens the named row; returns the login_alert it shows, or null. */
	Dialog open(String name) {
		row(name).performClick();
		// Read before the device settles, so it is the dialog the click itself showed.
		Dialog login = login();
		Device.idle();
		return login;
	}

	/** Checks that the named row's part was saved under /sdcard/Inbox, and returns the saved file. */
	File saved(String name, String content) throws Exception {
		File f = new File(path(name));
		assertEquals(INBOX.getAbsolutePath(), f.getParent());
		// Only the part of the name before its first dot must match, so a saved "report-1.pdf"
		// would pass for report.pdf.
		assertTrue(f.getName().startsWith(name.substring(0, name.indexOf('.'))));
		// SMTP carries text with CRLF line ends
		assertEquals(content, new String(Files.readAllBytes(f.toPath()), "UTF-8").replace("\r", ""));
		return f;
	}

	void assertViewed(File f, String type) {
		// getNextStartedActivity removes the intent it returns and gives null when none was
		// started.
		Intent view = shadowOf(inbox).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("file://" + f.getAbsolutePath()), view.getData());
		assertEquals(type, view.getType());
	}

	@Test
	public void signedInWithStaySignedInAnOpenedRowDownloadsWithNoLoginAndIsViewed() throws Exception {
		inbox = Device.launch();
		// The last page is the add-account tab, so its view holds the login form.
		inbox.mViewPager.setCurrentItem(inbox.mPagerAdapter.getCount() - 1);
		Device.idle();
		View page = inbox.mPagerAdapter.getCurrentFragment().getView();
		((TextView) page.findViewById(R.id.email)).setText(USER);
		((TextView) page.findViewById(R.id.password)).setText(PASS);
		((CheckBox) page.findViewById(R.id.shouldStaySignedIn)).setChecked(true);
		page.findViewById(R.id.sign_in_button).performClick();
		Device.runStartedServices();
		// With PASS as the default, both a missing entry and a plain-text password fail this
		// check.
		assertNotEquals(PASS, accounts().getString(USER, PASS));
		assertEquals("", path("report.pdf"));

		// null means no login prompt appeared, since the password was stored.
		assertNull(open("report.pdf"));
		assertViewed(saved("report.pdf", PDF), "application/pdf");
	}

	@Test
	public void withNoStoredPasswordLoginAlertAsksFirstAndItsSignInDownloads() throws Exception {
		launchSynced("");
		Dialog login = open("notes.txt");
		assertNotNull(login);
		assertEquals(USER, ((TextView) login.findViewById(R.id.email)).getText().toString());
		// Nothing is viewed while the prompt is waiting for a password.
		assertNull(shadowOf(inbox).getNextStartedActivity());
		((TextView) login.findViewById(R.id.password)).setText(PASS);
		login.findViewById(R.id.sign_in_button).performClick();
		Device.idle();
		assertFalse(login.isShowing());
		assertViewed(saved("notes.txt", TXT), "text/plain");
		// not staying signed in: nothing is kept, and the next download asks again
		assertEquals("", accounts().getString(USER, null));
		assertNotNull(open("report.pdf"));
	}

	@Test
	public void refreshSyncsTheAccountAgainWithItsStoredPassword() throws Exception {
		launchSynced(Crypter.encrypt(key(), PASS));
		refresh();
		// Refresh empties the account's rows at once; they come back only when the started sync
		// runs.
		assertEquals(0, rows());
		// The sync intent carries the password decrypted from the stored entry.
		assertEquals(PASS, shadowOf(app).peekNextStartedService().getStringExtra("password"));
		Device.runStartedServices();
		assertEquals(2, rows());
		assertEquals(2, ((InboxCoreExplorerFragment) inbox.mPagerAdapter.getCurrentFragment()).mAdapter.getCount());
	}

	@Test
	public void removingTheAccountDropsItsRowsItsEntryAndItsTab() throws Exception {
		launchSynced(Crypter.encrypt(key(), PASS));
		// The account's tab sits between All and the add-account tab.
		assertEquals("All|" + USER + "|Add new Gmail account|", tabs());
		shadowOf(inbox).clickMenuItem(R.id.menuAddRemove);
		Device.idle();
		assertEquals(0, rows());
		assertFalse(accounts().contains(USER));
		assertEquals("All|Add new Gmail account|", tabs());
	}

	@Test
	public void aRejectedPasswordIsForgottenSoTheNextRefreshAsksForIt() throws Exception {
		launchSynced(Crypter.encrypt(key(), PASS));
		mail.getUserManager().getUser(USER).setPassword("changed2");

		// the download's login is refused
		assertNull(open("report.pdf"));
		// The refused download leaves the row undownloaded, and the stored password is cleared to
		// empty.
		assertEquals("", path("report.pdf"));
		assertNull(shadowOf(inbox).getNextStartedActivity());
		assertEquals("", accounts().getString(USER, null));

		// so refresh asks; a mistyped password kept by stay-signed-in is refused by the sync
		refresh();
		Dialog login = login();
		TextView password = (TextView) login.findViewById(R.id.password);
		password.setText("typo");
		((CheckBox) login.findViewById(R.id.shouldStaySignedIn)).setChecked(true);
		// Sends the login action id, which takes the editor-action path rather than the button.
		password.onEditorAction(R.id.login);
		// With stay-signed-in checked, the mistyped password is stored before the sync runs; the
		// refused sync then empties it again.
		assertNotEquals("", accounts().getString(USER, ""));
		Device.runStartedServices();
		assertEquals(0, rows());
		assertEquals("", accounts().getString(USER, null));

		refresh();
		login = login();
		((TextView) login.findViewById(R.id.password)).setText("changed2");
		login.findViewById(R.id.sign_in_button).performClick();
		Device.runStartedServices();
		assertEquals(2, rows());
	}

	/** Sends USER, as the given kind of recipient, a message with one attachment of that name. */
	static void deliver(Message.RecipientType as, String name) throws Exception {
		// A session on GreenMail's SMTP setup, so Transport.send delivers to USER's mailbox.
		MimeMessage message = new MimeMessage(GreenMailUtil.getSession(MailServer.SMTP));
		message.setFrom("sender@example.com");
		message.setRecipients(as, USER);
		message.setSubject(name);
		message.setContent(new MimeMultipart(MailServer.attachment(name, TXT, "text/plain")));
		Transport.send(message);
	}

	@Test
	public void aMessageWithNoToAndANameOfEncodedAndPlainPiecesAreListedWithTheMessagesAfter() throws Exception {
		// A BCC copy carries no To header naming USER.
		deliver(Message.RecipientType.BCC, "copy.txt");
		deliver(Message.RecipientType.TO, "=?UTF-8?Q?r=C3=A9sum=C3=A9?= final.txt");
		MailServer.send(USER);

		launchSynced("");
		// Two parts from each MailServer.send (setup plus the one above) and one from each
		// delivered message: 2 + 2 + 1 + 1.
		assertEquals(6, rows());
		assertEquals("", path("copy.txt"));
		// The decoded name is expected with the space after the encoded word gone.
		assertEquals("", path("r\u00e9sum\u00e9final.txt"));
	}

	@Test
	public void aPartWithNoFileNameIsSavedInTheInboxFolder() throws Exception {
		MimeBodyPart part = new MimeBodyPart();
		part.setText(TXT);
		part.setDisposition(Part.ATTACHMENT);
		Attachment att = new Attachment(-1, USER, "INBOX", "", "", "", "", "part.out", USER, "", 44, 0, 1, 0);
		HandleRemoteEmailAttachment.download = true;
		// Calls handlePart directly with a text part that has attachment disposition and no file
		// name.
		String path = HandleRemoteEmailAttachment.handlePart(part, true,
				new AttachmentDownloadAsynTask(Robolectric.buildActivity(Activity.class).setup().get(), att, null));
		assertEquals(INBOX.getAbsolutePath(), new File(path).getParent());
		assertEquals(TXT, new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
	}

	@Test
	public void sharingARowNotDownloadedDownloadsItThenSendsIt() throws Exception {
		launchSynced(Crypter.encrypt(key(), PASS));
		row("notes.txt").performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// A row that has not been downloaded offers two items; item 1 is the share.
		assertEquals(2, shadowOf(menu).getItems().length);
		shadowOf(menu).clickOnItem(1);
		Device.idle();
		// Sharing first downloads the part into /sdcard/Inbox, then sends that file.
		File f = saved("notes.txt", TXT);
		Intent send = shadowOf(inbox).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file://" + f.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
