/*
 * Supplies the third collage pager with one page, a grid fragment for collage type 14.
 */
package com.belbera.pip.photo.collage.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

public class ThirdPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	public static int pageCount = 1;
	Fragment currentFragment;

	public ThirdPagerAdapter(Context context, FragmentManager fm) {
		super(fm);

		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		// The switch picks a different fragment for each page
		Log.i("tag", "selectedItem " + position);

		// Position 0 is the only case. The pager never asks for another one while getCount returns
		// 1.
		switch (position) {
		case 0:
			currentFragment = GridPage14Fragment.newInstance(context);
			break;
		}

		return currentFragment;
	}

	@Override
	public int getCount() {
		return pageCount;
	}
}
