/*
 * Sends support tickets through ReportActivity and ProtocolManager to a local SupportServer, which
 * is started before each test and stopped after it. The UI test opens the report screen from the
 * inbox menu and polls until the activity finishes. Two tests call sendServerRequest directly to
 * check certificate handling. One makes the certificate fetch fail and then succeed. The other
 * stores a wrong certificate under files/cer/1 and expects the handshake to be refused.
 */
package com.mivitor.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.mivitor.control.ProtocolManager;
import com.mivitor.inbox.core.R;
import com.mivitor.inbox.free.InboxActivityImpl;
import com.mivitor.inbox.start.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.security.cert.CertificateException;
import java.time.Duration;
import java.util.Hashtable;

import javax.net.ssl.SSLHandshakeException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.SupportServer;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

	@Before
	public void startServer() throws Exception {
		SupportServer.start();
	}

	@After
	public void stopServer() {
		SupportServer.stop();
	}

	/**
	 * Typing the message and then clicking send is the order the screen needs, because send reads
	 * the text field.
	 */
	private static void send(ReportActivity report, String message) {
		((EditText) report.findViewById(R.id.support_messageEditText)).setText(message);
		report.findViewById(R.id.support_send_button).performClick();
	}

	@Test
	public void ticketReachesTheServerThenTheScreenCloses() throws Exception {
		InboxActivityImpl inbox = Device.launch();
		// The menu item only records an intent. The activity is built from that intent on the next
		// lines.
		shadowOf(inbox).clickMenuItem(R.id.report);
		Intent intent = shadowOf(inbox).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		((Spinner) report.findViewById(R.id.support_subject)).setSelection(1);
		send(report, "The attachment list stays empty");

		// The ticket goes out on the activity's own thread; the closing toast is due 3.5 s after.
		for (long end = System.currentTimeMillis() + 30000; !report.isFinishing() && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
		}
		assertEquals(1, SupportServer.tickets.size());
		assertEquals("Bug report", SupportServer.tickets.get(0).get("SUBJECT"));
		assertEquals("The attachment list stays empty", SupportServer.tickets.get(0).get("MESSAGE_BODY"));
		assertEquals("Success, Thank you!", ShadowToast.getTextOfLatestToast());
		assertTrue(report.isFinishing());
	}

	@Test
	public void fewerThanThreeWordsAreNotSent() throws Exception {
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
		// Two words is below the three-word minimum.
		send(report, "Broken app");

		Thread.sleep(500);
		// Four seconds covers the 3.5 s close delay, so a wrongly sent ticket would already have
		// finished the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(report.getString(R.string.PLEASE_ENTER_MESSAGE), ShadowToast.getTextOfLatestToast());
		assertTrue(SupportServer.tickets.isEmpty());
		assertFalse(report.isFinishing());
	}

	@Test
	public void aFailedCertificateFetchIsFetchedAgainOnTheNextTicket() throws Throwable {
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		// With the certificate fetch returning 503, no certificate is stored, and the request must
		// fail the TLS handshake.
		SupportServer.certStatus = 503;
		try {
			ProtocolManager.getInstance().sendServerRequest(ReportActivity.SERVER_URL, "&SUBJECT=Question&MESSAGE_BODY=first", headers);
			fail("the server was trusted with no certificate stored");
		} catch (SSLHandshakeException e) {
		}
		// Once the fetch succeeds, the next request fetches the certificate again and gets
		// through.
		SupportServer.certStatus = 200;
		ProtocolManager.getInstance().sendServerRequest(ReportActivity.SERVER_URL, "&SUBJECT=Question&MESSAGE_BODY=second", headers);
		// Index 0 holding "second" shows that the first ticket never reached the server.
		assertEquals("second", SupportServer.tickets.get(0).get("MESSAGE_BODY"));
	}

	@Test
	public void serverWithAnotherCertificateIsRefused() throws Throwable {
		// Something other than the server's certificate is the one stored.
		File cer = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cer");
		// The app reads the stored certificate from files/cer/1, so the folder is made first.
		cer.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(cer, "1"));
		out.write("another server's certificate".getBytes("UTF-8"));
		out.close();

		try {
			ProtocolManager.getInstance().sendServerRequest(ReportActivity.SERVER_URL, "&SUBJECT=Question&MESSAGE_BODY=is+this+trusted",
					new Hashtable<String, String>());
			fail("an untrusted server was reached");
		} catch (SSLHandshakeException e) {
			// The handshake fails because the certificate check rejects the server, not because of
			// some other I/O error.
			assertTrue(e.getCause() instanceof CertificateException);
		}
		// The refused request must leave no ticket on the server.
		assertTrue(SupportServer.tickets.isEmpty());
	}
}
