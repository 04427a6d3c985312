/*
 * Pages one fragment per account folder listed by AttachmentDatabase, using the folder names as
 * tab titles. getItem builds each page and remembers the last three it built. For an empty account
 * with no saved entry, the page is a login fragment. refreshData moves the remembered fragments
 * into nonValidFragments, so getItemPosition reports them as POSITION_NONE and the pager rebuilds
 * them. setPrimaryItem tracks the visible fragment and tells the listener when the page changes.
 */
package com.mivitor.inbox;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ListFragment;
import android.view.ViewGroup;

import com.mivitor.inbox.database.AttachmentDatabase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class InboxFolderPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Most recent fragments returned by getItem, oldest first and capped at three; refreshData
	 * hands them over for invalidation.
	 */
	LinkedList<Fragment> fragments = new LinkedList<Fragment>();

	public ArrayList<String> mFolders;

	Context mCtx;

	public Class mFragmentClass;

	Fragment mCurrentFragment;

	/**
	 * Fragments the pager should drop; each one is removed after getItemPosition has reported it
	 * once.
	 */
	public ArrayList<Object> nonValidFragments = new ArrayList<Object>();

	private OnPrimaryItemSelected mOnPrimaryItemSelectedListener;

	public InboxFolderPagerAdapter(Context ctx, FragmentManager fm, Class fragmentClass) {
		super(fm);
		mFragmentClass = fragmentClass;
		mFolders = AttachmentDatabase.getInstance(ctx).getAccountFolders();

		mCtx = ctx;
	}

	/**
	 * Reloads only when the folder count differs, so a changed list of the same length leaves the
	 * pages as they are; returns whether it reloaded.
	 */
	public boolean refreshData() {
		ArrayList<String> temp = AttachmentDatabase.getInstance(mCtx).getAccountFolders();
		if (mFolders.size() != temp.size()) {
			mFolders = temp;
			nonValidFragments.addAll(fragments);
			fragments.clear();
			// Resetting mPosition makes the next setPrimaryItem report a selection even if the
			// position is unchanged.
			mPosition = -1;
			this.notifyDataSetChanged();
			return true;
		}
		return false;
	}

	/**
	 * Reloads every time but marks no fragment invalid, so pages already built stay where they are
	 * under the default getItemPosition.
	 */
	public void forceRefreshData() {
		mFolders = AttachmentDatabase.getInstance(mCtx).getAccountFolders();
		mPosition = -1;
		this.notifyDataSetChanged();
	}

	public Fragment getCurrentFragment() {
		return mCurrentFragment;
	}

	int mPosition;

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The pager calls this on every update; the check limits the listener to the first call
		// and to real page changes.
		if (object != null && (mCurrentFragment == null || position != mPosition)) {
			mCurrentFragment = (Fragment) object;
			mPosition = position;
			if (mOnPrimaryItemSelectedListener != null) {
				mOnPrimaryItemSelectedListener.onFragmentSelected(mCurrentFragment, position);
			}
		}
	}

	@Override
	public int getItemPosition(Object object) {

		for (int i = 0; i < nonValidFragments.size(); i++) {
			if (object == nonValidFragments.get(i)) {
				nonValidFragments.remove(object);
				return POSITION_NONE;
			}
		}

		return super.getItemPosition(object);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = null;

		try {

			List<String> accounts = AttachmentDatabase.getInstance(mCtx).getAccountFolders();

			Cursor currentCursor = AttachmentDatabase.getInstance(mCtx).getCursorByAccount(accounts.get(position));

			String accountName = AttachmentDatabase.getInstance(mCtx).getAccountFolders().get(position);

			// A folder qualifies for the login page only if it has no rows, is not one of the
			// built-in Downloads, All or Gmail Local folders, and has no saved entry in the
			// "accounts" preferences.
			if (currentCursor.getCount() == 0 && !accountName.endsWith("Downloads") && !accountName.endsWith("All") && !accountName.endsWith("Gmail Local")
					&& mCtx.getSharedPreferences("accounts", Context.MODE_APPEND).getString(accountName, null) == null) {

				// With six folders in a package ending in "free", position 5 (the last) gets
				// blockNewGmail true; position 4, or a list of five folders, does not.
				boolean blockNewGmail;
				// the free edition blocks adding another account once more than four folders exist
				if ( (AttachmentDatabase.getInstance(mCtx).getAccountFolders().size() - 1) == position 
					 && AttachmentDatabase.getInstance(mCtx).getAccountFolders().size() > 4 
					 && mCtx.getApplicationInfo().packageName.endsWith("free"))
					blockNewGmail = true;
				else
					blockNewGmail = false;
				f = new GmailLoginFragment((Fragment)mFragmentClass.newInstance());
				((GmailLoginFragment) f).blockNewGmail = blockNewGmail;

			} else {
				// On the plain path, mFragmentClass must produce a ListFragment.
				f = (ListFragment) mFragmentClass.newInstance();
			}
			currentCursor.close();
		} catch (Throwable e) {
			e.printStackTrace();
			// Any failure above, whether from the database or from reflection, falls back to a
			// plain instance.
			try {
				f = (ListFragment) mFragmentClass.newInstance();
			} catch (Throwable e2) {
				e2.printStackTrace();
			}
		}

		Bundle args = new Bundle();
		// Pages read their folder index from the "Account" argument.
		args.putInt("Account", position);
		f.setArguments(args);
		fragments.addLast(f);
		// Drops the oldest fragment once four are held, so at most three are tracked for
		// invalidation.
		if (fragments.size() > 3) {
			fragments.removeFirst();

		}
		return f;
	}

	@Override
	public int getCount() {
		return mFolders.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mFolders.get(position);
	}

	public void setOnPrimaryItemSelectedListener(OnPrimaryItemSelected listener) {
		mOnPrimaryItemSelectedListener = listener;
	}
}
