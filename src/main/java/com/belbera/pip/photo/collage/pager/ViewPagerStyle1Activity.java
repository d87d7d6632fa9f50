/*
 * Builds a screen of four stacked view pagers of collage templates, each with its own adapter, all
 * sharing the support fragment manager. onCreate sets the layout, then calls setupPagers, then
 * setupPageListeners. That order is required because setupDots, called at the end of the listener
 * setup, reads firstAdapter and dotContainer. Only the first pager has indicator dots, one per
 * page, and its listener moves the highlight when a page is selected.
 */
package com.belbera.pip.photo.collage.pager;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belbera.pip.photo.collage.R;

public class ViewPagerStyle1Activity extends FragmentActivity {

	private FirstPagerAdapter firstAdapter;
	private SecondPagerAdapter secondAdapter;

	/**
	 * Set in setupDots to firstAdapter's page count. dots holds one ImageView per page of the
	 * first pager.
	 */
	private int dotCount;
	private ImageView[] dots;

	private ViewPager viewPager1, viewPager2;
	private LinearLayout dotContainer;

	private void setupPagers() {
		viewPager1 = (ViewPager) findViewById(R.id.viewPager1);
		viewPager1.setCurrentItem(0);
		firstAdapter = new FirstPagerAdapter(this, getSupportFragmentManager());
		viewPager1.setAdapter(firstAdapter);
		dotContainer = (LinearLayout) findViewById(R.id.viewPager1CountDots);

		viewPager2 = (ViewPager) findViewById(R.id.viewPager2);
		viewPager2.setCurrentItem(0);
		secondAdapter = new SecondPagerAdapter(this, getSupportFragmentManager());
		viewPager2.setAdapter(secondAdapter);

		ViewPager viewPager3 = (ViewPager) findViewById(R.id.viewPager3);
		viewPager3.setCurrentItem(0);
		ThirdPagerAdapter thirdAdapter = new ThirdPagerAdapter(this, getSupportFragmentManager());
		viewPager3.setAdapter(thirdAdapter);

		ViewPager viewPager4 = (ViewPager) findViewById(R.id.viewPager4);
		viewPager4.setCurrentItem(0);
		FourthPagerAdapter fourthAdapter = new FourthPagerAdapter(this, getSupportFragmentManager());
		viewPager4.setAdapter(fourthAdapter);
	}

	private void setupPageListeners() {
		viewPager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				// Every dot is reset to the unselected drawable before the selected one is set, so
				// exactly one dot is highlighted. position stays below dotCount because both come
				// from the same adapter's page count.
				for (int i = 0; i < dotCount; i++) {
					dots[i].setImageDrawable(getResources().getDrawable(
							R.drawable.nonselecteditem_dot));
				}
				dots[position].setImageDrawable(getResources().getDrawable(
						R.drawable.selecteditem_dot));
				// FragmentPagerAdapter keeps its existing fragments here, because getItemPosition
				// defaults to POSITION_UNCHANGED.
				firstAdapter.refresh();
			}

		});

		viewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				Log.i("tag", "button position" + position);
				secondAdapter.refresh();
			}

		});
		
		setupDots();
	}

	private void setupDots() {
		// Ties the number of dots to FirstPagerAdapter.pageCount. With the count of 3, three dots
		// are added to the container.
		dotCount = firstAdapter.getCount();
		dots = new ImageView[dotCount];
		for (int i = 0; i < dotCount; i++) {
			dots[i] = new ImageView(this);
			dots[i].setImageDrawable(getResources().getDrawable(
					R.drawable.nonselecteditem_dot));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Adds 4 px of margin on the left and right of each dot. These are raw pixels, not
			// density-independent units.
			params.setMargins(4, 0, 4, 0);

			dotContainer.addView(dots[i], params);
		}
		// The first dot starts highlighted to match the first page shown. This needs at least one
		// page.
		dots[0].setImageDrawable(getResources().getDrawable(
				R.drawable.selecteditem_dot));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.mainpager);
		setupPagers();
		setupPageListeners();
	}
}
