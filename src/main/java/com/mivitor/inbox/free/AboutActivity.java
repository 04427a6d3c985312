/*
 * Shows the about screen: a linked site address, the app version and the device id, plus three
 * buttons. The invite button opens a share chooser with an HTML mail body that links to this app's
 * store page. The rate button and the full-version button open store pages through goToWebSite,
 * which falls back to the web address when no store app can open the link.
 */
package com.mivitor.inbox.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivitor.inbox.Constants;

public class AboutActivity extends Activity{

	Context mCtx;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mCtx = this;
		setContentView(R.layout.about);
		// Any failure in these steps, such as getDeviceId throwing without phone-state permission,
		// is swallowed, and the steps after it are skipped. The buttons are still wired afterward.
		try
		{
			Linkify.addLinks((TextView) findViewById(R.id.mivitorUrl),Linkify.WEB_URLS);
	 		TextView ver = (TextView)findViewById(R.id.docuVersion);
	 		String version = getString(R.string.VERSION);
			// The version label is the VERSION string followed directly by
			// Constants.sVersionNumber.
			ver.setText(version + Constants.sVersionNumber);	
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
			String deviceid = tm.getDeviceId();  
			TextView fingerPrint = (TextView)findViewById(R.id.fingerPrint);
			fingerPrint.setText(deviceid);
		}
		catch (Exception e) 
		{
		}
		Button inviteButton = (Button)findViewById(R.id.inviteButton);
		inviteButton.setOnClickListener(new View.OnClickListener()
		{
	
			@Override
			public void onClick(View v)
			{
				sendInviteByMail(mCtx, "Get Inbox Free");
			}
		});
		Button rateButton = (Button)findViewById(R.id.rateButton);
		rateButton.setOnClickListener(new View.OnClickListener() 
		{
		
			@Override
			public void onClick(View v)
			{
				 
				try 
				{
					PackageInfo packageInfo = mCtx.getPackageManager().getPackageInfo(mCtx.getPackageName(), 0);
					// Points at the store page of whichever package is running, so each build
					// rates itself.
					String ratingUrl = "market://details?id=" + packageInfo.packageName;
					goToWebSite(ratingUrl);
				} 
				catch (Throwable e)
				{
				}   
			}
		});
		Button fullVersionButton = (Button)findViewById(R.id.fullVersionButton);
		fullVersionButton.setOnClickListener(new View.OnClickListener() 
		{
		
			@Override
			public void onClick(View v)
			{
				String fullVersionUrl = "market://details?id=com.mivitor.inbox";
				goToWebSite(fullVersionUrl);
			}
		});
	}
	public void goToWebSite(String url)
	{
		try 
		{
		    Intent intent = new Intent(Intent.ACTION_VIEW);
	    	intent.setData(Uri.parse(url));
	    	// The intent is started from the application context, not from an activity, and
	    	// Android requires NEW_TASK for that.
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	getApplicationContext().startActivity(intent);
		} 
		catch (Throwable e)
		{
			// With no store app the store's web page is opened instead.
			if (url.startsWith("market://"))
				goToWebSite("http://play.google.com/store/apps/" + url.substring("market://".length()));
		}    
	}
	public void sendInviteByMail(Context ctx,String subject)
	{
			try 
			{
				PackageInfo packageInfo = mCtx.getPackageManager().getPackageInfo(mCtx.getPackageName(), 0);
				// The quotes are part of the value because it is pasted in as the href attribute.
				String ratingUrl = "\"market://details?id=" + packageInfo.packageName + "\"";
				String messageBody = "<HTML>" +
									"<BODY>" +
									"Hi," + "<br>" +
									"Recently,I got <b><font color=\"red\">Inbox</font></b> from Play Store.<br>" +
					    			"I found this very great App for finding documents in mail.</b>" +
									"you can download it Here:<br><br>" +
				                    "<a href=" +  ratingUrl + ">"  + "Get Inbox Free Version" + "</a>" + "<br><br><br>" +
									"Thank You" + "</BODY>" +
									 "</HTML>" ;
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("plain/text");
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
					// Html.fromHtml turns the markup into styled text, so the mail app gets
					// formatting rather than raw tags.
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml(messageBody));
					ctx.startActivity(Intent.createChooser(emailIntent, "Share Inbox Free"));
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
	}	

	 
}
