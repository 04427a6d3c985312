/*
 * Shows a full-screen splash with the version label, then opens the inbox activity and closes
 * itself. onCreate posts mStartInboxRunnable through mHandler after 50 ms; it builds an explicit
 * intent for InboxActivityImpl and posts a second runnable that starts it 1500 ms later. onDestroy
 * clears whatever is still pending, so a destroyed instance starts nothing.
 */
package com.mivitor.inbox.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivitor.inbox.Constants;

public class SplashActivity extends Activity {

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.getCallback() != null)
				msg.getCallback().run();
		}
	};

	/**
	 * Blocks the calling thread for the given milliseconds; an interrupt just ends the wait early.
	 */
	void goToSleep(Long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features have to be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		setContentView(R.layout.splash);
		super.onCreate(savedInstanceState);
		TextView v = (TextView) findViewById(R.id.splashVerionText);
		String version = getString(R.string.VERSION);
		v.setText(version + Constants.sVersionNumber);
		mHandler.postDelayed(mStartInboxRunnable, 50);

	}

	Runnable mStartInboxRunnable = new Runnable() {
		@Override
		public void run() {
			Intent nextActivity = null;

			try {
				nextActivity = new Intent("");
				// Setting the class name makes the intent explicit, so only InboxActivityImpl can
				// receive it.
				nextActivity.setClassName(getApplicationContext(),
						InboxActivityImpl.class.getName());

			} catch (Exception e) {
				e.printStackTrace();

			}

			if (nextActivity != null) {
				final Intent inboxIntent = nextActivity;
				mHandler.postDelayed(new Runnable() {
					public void run() {
						if (inboxIntent != null) {
							startActivity(inboxIntent);
						}
						// Finishing keeps the splash off the back stack, so Back from the inbox
						// does not return here.
						finish();
					}
				}, 1500);

			}
		}
	};
	static Context mCtx;

	private static boolean compareVersions(String validVersion) {
		boolean isVersionDifferent = false;
		boolean isCurrentVersionSmaller = false;
		String[] currentVersion = Constants.sVersionNumber.split("\\.");
		String[] newVersion = validVersion.split("\\.");

		// From the most significant part: the first part that differs decides.
		for (int i = 0; i <= 3; i++) {
			if (Integer.parseInt(newVersion[i]) > Integer.parseInt(currentVersion[i])) {
				isVersionDifferent = true;
				isCurrentVersionSmaller = true;
				break;
			}
			if (Integer.parseInt(newVersion[i]) < Integer.parseInt(currentVersion[i]))
				break;
		}
		return isVersionDifferent && isCurrentVersionSmaller;

	}

	@Override
	protected void onDestroy() {
		// A splash that is recreated, e.g. on rotation, starts the inbox from its new instance only.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		System.exit(0);
	}
}
