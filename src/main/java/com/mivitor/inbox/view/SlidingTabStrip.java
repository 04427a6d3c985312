package com.mivitor.inbox.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontally scrolling row of tabs, one for each page of a ViewPager, titled by the adapter's
 * getPageTitle. Tapping a tab shows its page; the current tab is selected and underlined, and the
 * line follows the pager while it is swiped.
 */
public class SlidingTabStrip extends HorizontalScrollView {

	private static final int INDICATOR_COLOR = 0xFF33B5E5;

	private final LinearLayout mTabsContainer;
	private final Paint mIndicatorPaint = new Paint();
	/**
	 * States are checked in order, and the empty set last matches anything, so tabs that are not
	 * selected are grey.
	 */
	private final ColorStateList mTextColors = new ColorStateList(new int[][] {
			new int[] { android.R.attr.state_selected }, new int[0] }, new int[] { INDICATOR_COLOR, 0xFF666666 });
	private final int mIndicatorHeight;
	private final int mTabPadding;
	private ViewPager mPager;
	// The page the indicator starts from and how far (0..1) it has moved toward the next one.
	private int mCurrentPosition;
	private float mCurrentOffset;

	public SlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches a row narrower than the strip to its full width.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// ViewGroups skip onDraw by default; without this the indicator line would never be drawn.
		setWillNotDraw(false);
		// 3dp and 16dp, truncated to pixels: at density 2.0 that is 6 and 32.
		mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		mTabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		mIndicatorPaint.setColor(INDICATOR_COLOR);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// Replaces any listener set earlier on the pager.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mCurrentPosition = position;
				mCurrentOffset = positionOffset;
				scrollToCurrentTab();
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				select(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		notifyDataSetChanged(null);
	}

	/**
	 * Rebuilds the tabs from the adapter; a non-null newFolder also moves the pager to the page
	 * of that title.
	 */
	public void notifyDataSetChanged(String newFolder) {
		// setViewPager must have run and the pager must have an adapter.
		PagerAdapter adapter = mPager.getAdapter();
		mTabsContainer.removeAllViews();
		int newPosition = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null title becomes "null". If several titles equal newFolder, the last one wins.
			String title = String.valueOf(adapter.getPageTitle(i));
			if (title.equals(newFolder)) {
				newPosition = i;
			}
			addTab(i, title);
		}
		if (newPosition >= 0) {
			// This fires onPageSelected only when the page changes, so select below still runs for
			// an unchanged page.
			mPager.setCurrentItem(newPosition);
		}
		select(mPager.getCurrentItem());
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextColor(mTextColors);
		tab.setPadding(mTabPadding, mTabPadding / 2, mTabPadding, mTabPadding / 2);
		// position is fixed when the tab is built; every rebuild makes new tabs, so it stays in
		// step.
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(position);
			}
		});
		mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private void select(int position) {
		mCurrentPosition = position;
		// With the offset reset, the line sits wholly under the selected tab.
		mCurrentOffset = 0;
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			mTabsContainer.getChildAt(i).setSelected(i == position);
		}
		scrollToCurrentTab();
		invalidate();
	}

	/** Scrolls so the indicator's tab sits in the middle, as far as the row allows. */
	private void scrollToCurrentTab() {
		View tab = mTabsContainer.getChildAt(mCurrentPosition);
		if (tab != null) {
			// A tab with left 300, width 100 and offset 0.5 gives x 350. On a 400-wide strip that
			// scrolls to 350 - 150 = 200, and scrollTo clamps this to the row's range.
			int x = tab.getLeft() + (int) (mCurrentOffset * tab.getWidth());
			scrollTo(x - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Rebuilt tabs have no place until laid out.
		scrollToCurrentTab();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// null when there are no tabs or the position is past the last one.
		View tab = mTabsContainer.getChildAt(mCurrentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
		// Both edges move toward the next tab, so the line changes width on the way. From 0..100
		// toward 100..250 at offset 0.5, it spans 50..175.
		if (next != null && mCurrentOffset > 0) {
			left += mCurrentOffset * (next.getLeft() - left);
			right += mCurrentOffset * (next.getRight() - right);
		}
		canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
	}
}
