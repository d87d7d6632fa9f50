/*
 * Supplies the first collage pager with three pages: a new grid fragment for collage type 10, then
 * 11, then 12. ViewPagerStyle1Activity also reads this adapter's count to decide how many
 * indicator dots to draw.
 */
package com.belbera.pip.photo.collage.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

public class FirstPagerAdapter extends FragmentPagerAdapter {

	private Context context;

	/**
	 * Must not exceed the cases in getItem().
	 */
	public static int pageCount = 3;
	Fragment currentFragment;

	public FirstPagerAdapter(Context context, FragmentManager fm) {
		super(fm);

		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		// The switch picks a different fragment for each page
	
		Log.i("tag", "selectedItem " + position);

		// FragmentPagerAdapter calls getItem only when it has no fragment for that position yet.
		// The pager never asks for a position at or above getCount.
		switch (position) {

		case 0:
			currentFragment = GridPage10Fragment.newInstance(context);
			break;

		case 1:
			currentFragment = GridPage11Fragment.newInstance(context);
			break;

		case 2:
			currentFragment = GridPage12Fragment.newInstance(context);
			break;
		}

		return currentFragment;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	/**
	 * Runs on every page change of the first pager. It only tells the pager to re-query the
	 * adapter, and the page count stays at pageCount.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}
}
