/*
 * Activity for the free build that plugs its attachment-list fragment into the shared pager. It
 * creates the adapter once and reuses it, and it records the app's internal files path on create.
 * It also opens AboutActivity when the base class asks for the about screen.
 */
package com.mivitor.inbox.free;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.mivitor.inbox.Constants;
import com.mivitor.inbox.InboxActivity;
import com.mivitor.inbox.InboxFolderPagerAdapter;

public class InboxActivityImpl extends InboxActivity
{
	 
	@Override
	public InboxFolderPagerAdapter getFragmentPagerAdapter(FragmentManager fm) 
	{
		// Repeat calls return the same adapter, so later FragmentManager arguments are ignored.
		if(mPagerAdapter != null )
			return mPagerAdapter;
		
		mPagerAdapter = new InboxFolderPagerAdapter(getApplicationContext(),fm,InboxAttachmentExplorerFragment.class);
		return mPagerAdapter;
	}
	
	/**
	 * Always true here, so the finish call in onCreate is never reached unless a subclass
	 * overrides this.
	 */
	protected boolean getEulaAndLicenseStatus()
	{
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        if(getEulaAndLicenseStatus() == false)
        {
        	finish();
        }
        // Set only after super.onCreate returns, so it holds the internal files directory from
        // then on.
        Constants.APP_FILE_PATH = getApplicationContext().getFilesDir().getAbsolutePath();
	}
	
	@Override
	public void onStartAboutActivity()
	{
		startActivity(new Intent(getApplicationContext(), AboutActivity.class));
	} 
}
