/*
 * Attachment-list fragment for the free build, which adds a banner ad and two links to the paid
 * app's store page. onCreateView inflates the layout, requests an ad, and wires the list to a row
 * adapter. The resume, pause and destroy callbacks pass on to the ad view so it follows the
 * fragment's lifecycle.
 */
package com.mivitor.inbox.free;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mivitor.inbox.InboxCoreExplorerFragment;

public class InboxAttachmentExplorerFragment extends InboxCoreExplorerFragment 
{

	private ViewGroup mMainFragmentView;
	PackageManager mPm;
	AdView mAdViewGms;
	
	private Runnable inboxAdRunnable = new Runnable()
	{
		@Override
		public void run()
		{
		}
	}; 
	
	@Override
	protected boolean isValidAccount() 
	{
		// Every account is accepted in this build.
		return true;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getArguments();
	    	    
	    mMainFragmentView = (ViewGroup) inflater.inflate(R.layout.attachment_explorer, container, false);
	    
	    // The ad request is issued as soon as the view is created, before the fragment resumes.
	    // The ad view of a view made before is destroyed first.
	    if( mAdViewGms != null )
	    	mAdViewGms.destroy();
	    mAdViewGms = (AdView)mMainFragmentView.findViewById( R.id.adView );
    	AdRequest adRequest = new AdRequest.Builder()
        .build();
    	mAdViewGms.loadAd( adRequest );
	    
	    
        mListView = (ListView)mMainFragmentView.findViewById(android.R.id.list);
        // 0xFFAAAAAA is ARGB: fully opaque, mid grey.
        mListView.setBackgroundColor(0xFFAAAAAA);
       
        mAdapter = new AttachmentAdapter(R.layout.attachment_row);
        mListView.setAdapter(mAdapter);
        // Making the banner area focusable lets it take focus and clicks in touch mode as well.
        mMainFragmentView.findViewById(R.id.inboxFullAdLL).setFocusable(true);
        mMainFragmentView.findViewById(R.id.inboxFullAdLL).setFocusableInTouchMode(true);
        mMainFragmentView.findViewById(R.id.inboxFullAdLL).setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v) 
			{	
				try
				{
				    // Opens the store app first; with no app to handle market links, the catch
				    // opens the same page on the web.
				    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mivitor.inbox")));
				}
				catch (ActivityNotFoundException anfe)
				{
				    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.mivitor.inbox")));
				}
			}
		});
        
        // Same destination and fallback as the banner above.
        mMainFragmentView.findViewById(R.id.download).setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				try
				{
				    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mivitor.inbox")));
				}
				catch (ActivityNotFoundException anfe)
				{
				    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.mivitor.inbox")));
				}
			}
		});
       
        return mMainFragmentView;
	}
	 @Override
	    public void onResume() 
	    {
	        super.onResume();
	        if( mAdViewGms != null )
	        {
	            mAdViewGms.resume();
	        }
	    }

	    @Override
	    public void onPause() 
	    {
	        if( mAdViewGms != null ) 
	        {
	            mAdViewGms.pause();
	        }
	        // The ad is paused before the fragment's own pause work, the reverse of onResume.
	        super.onPause();
	    }
	    @Override
	    public void onDestroy() 
	    {
	        if( mAdViewGms != null ) 
	        {
	        	// Frees the ad view before the fragment is torn down; onCreateView also destroys
	        	// an older one before it replaces it.
	        	mAdViewGms.destroy();
	        }
	        super.onDestroy();
	    }
}
