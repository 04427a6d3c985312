/*
 * Support form screen. The send button checks that the message has at least three words, then
 * posts the chosen subject and message body as a URL-encoded form on a worker thread. After the
 * request returns or fails, a success toast is shown and the activity closes 3.5 seconds later.
 */
package com.mivitor.inbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mivitor.control.ProtocolManager;
import com.mivitor.inbox.core.R;

import java.net.URLEncoder;
import java.util.Hashtable;

public class ReportActivity extends Activity {
	public final static String SERVER_URL = "https://reports.example:44433/supportBuiltin.ashx";
	public final static String SERVER_URL_CRASH_LOG = "https://reports.example/uploadCrashLogFile.ashx";
	public final static String SERVER_URL_UPLOAD_LOG = "https://reports.example/uploadLogFile.ashx";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_activity);
		init();
	}

	private void init() {
		Spinner supportSubject = (Spinner) findViewById(R.id.support_subject);

		supportSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		Button btn = (Button) findViewById(R.id.support_send_button);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String messageBody = ((EditText) findViewById(R.id.support_messageEditText)).getText().toString();
				// Words are counted by splitting on single spaces: "hi there" gives 2 and is
				// rejected, while "it keeps crashing" gives 3 and is sent.
				if (messageBody.length() == 0
						|| messageBody.split(" ").length < 3) {
					Toast.makeText(ReportActivity.this,
							R.string.PLEASE_ENTER_MESSAGE, Toast.LENGTH_SHORT)
							.show();
				} else {
					String msg = getResources().getString(R.string.SENDING);
					Toast.makeText(ReportActivity.this,
							"<------------" + msg + "------------>",
							Toast.LENGTH_SHORT).show();

					// Android forbids network calls on the main thread, so the request runs on its
					// own thread.
					new Thread() {
						public void run() {
							sendSupportTicket();
						}
					}.start();
				}
			}
		});
	}

	public String sendSupportTicket() {
		Spinner supportSubject = (Spinner) findViewById(R.id.support_subject);

		String subject = supportSubject.getSelectedItem().toString();

		String messageBody = ((EditText) findViewById(R.id.support_messageEditText))
				.getText().toString();

		String eulaSessionID = "";

		boolean sendLogFile = ((CheckBox) findViewById(R.id.support_attach_log))
				.isChecked();
		
		// The body starts with "&", as in "&SUBJECT=Bug&MESSAGE_BODY=App+crashes", because
		// URLEncoder turns spaces into "+".
		String postData = "";
		if (eulaSessionID.length() > 0)
			postData += "&EulaSessionID=" + eulaSessionID;
		postData += "&SUBJECT=" + URLEncoder.encode(subject);
		postData += "&MESSAGE_BODY=" + URLEncoder.encode(messageBody);

		String response = "";
		try {
			Hashtable<String, String> hdrs = new Hashtable<String, String>();
			hdrs.put("Content-Type", "application/x-www-form-urlencoded");
			// Reads the whole reply body into a string; any network or reading error is printed
			// and leaves response empty.
			response = ProtocolManager.getInstance().convertStreamToString(ProtocolManager.getInstance()
					.sendServerRequest(SERVER_URL, postData, hdrs).getEntity().getContent());
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// postDelayed runs the runnable on the UI thread, where Toast and finish must be called;
		// it is queued whether or not the request succeeded.
		this.findViewById(R.id.support_send_button).postDelayed(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ReportActivity.this, "Success, Thank you!",
						Toast.LENGTH_LONG).show();
				ReportActivity.this.finish();
			}
		}, 3500);

		return response;
	}

	/**
	 * Runnable that closes the activity it holds.
	 */
	static class Finisher implements Runnable {
		final ReportActivity activity;

		Finisher(ReportActivity activity) {
			this.activity = activity;
		}

		public void run() {
			activity.finish();
		}
	}
}
