/*
 * Callback the folder pager adapter invokes when a different page becomes the visible one.
 */
package com.mivitor.inbox;

import android.support.v4.app.Fragment;

public interface OnPrimaryItemSelected {

	public void onFragmentSelected(Fragment fragmentToShow, int position);

}
