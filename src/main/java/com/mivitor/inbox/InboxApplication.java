/*
 * Runs once at process start: keeps a static reference to the application for code without a
 * Context, initializes MimeUtil, copies the package's version name into Constants.sVersionNumber
 * and gives ProtocolManager its context.
 */
package com.mivitor.inbox;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mivitor.control.ProtocolManager;

public class InboxApplication extends Application {
	/**
	 * Null until onCreate assigns it.
	 */
	private static Application sApplication;
	public static Application getApplication()
	{
		return sApplication;
	}
	@Override
	public void onCreate() {
		sApplication=this;
		try {
			MimeUtil.init(getApplicationContext());
			PackageInfo pi = sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(),0);
			Constants.sVersionNumber =pi.versionName;
			ProtocolManager.getInstance().setContext(this);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		super.onCreate();
	}
}
