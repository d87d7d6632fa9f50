/*
 * Builds the layout chooser and checks it: four pagers whose pages are fragments holding a
 * GridView of template thumbnails, a row of three dots following the first pager's page, and a
 * thumbnail tap that records the collage type and template index in CollageSettings and starts
 * ImagePickerActivity. Images are compared by decoding the expected drawable and calling sameAs.
 */
package com.belbera.pip.photo.collage.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belbera.pip.photo.collage.CollageSettings;
import com.belbera.pip.photo.collage.R;
import com.belbera.pip.photo.collage.picker.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutChooserTest {

	private ViewPagerStyle1Activity chooser;

	@Before
	public void setUp() {
		chooser = Robolectric.buildActivity(ViewPagerStyle1Activity.class).setup().get();
		// Runs posted work so the pagers' first fragments exist before tests look them up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The grid on a pager's page, found under the tag the fragment pager adapter gives it. */
	private GridView grid(int pagerId, int page) {
		// A page's fragment has to exist already, or findFragmentByTag returns null and getView
		// throws.
		return (GridView) chooser.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pagerId + ":" + page).getView();
	}

	private boolean shows(ImageView view, int drawableId) {
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// sameAs needs equal size, config and pixels, so a scaled image would not match.
		return shown.sameAs(BitmapFactory.decodeResource(chooser.getResources(), drawableId));
	}

	/** Every thumbnail of the group is on screen, each showing its template's frame. */
	private void assertThumbnails(GridView grid, int[] thumbnails) {
		// Every thumbnail must be a laid-out child at once, with none left to scrolling.
		assertEquals(thumbnails.length, grid.getChildCount());
		for (int i = 0; i < thumbnails.length; i++) {
			assertTrue(shows((ImageView) grid.getChildAt(i), thumbnails[i]));
		}
	}

	private void assertSelectedDot(int selected) {
		LinearLayout dots = (LinearLayout) chooser.findViewById(R.id.viewPager1CountDots);
		assertEquals(3, dots.getChildCount());
		for (int i = 0; i < 3; i++) {
			ImageView dot = (ImageView) dots.getChildAt(i);
			// Each dot must show exactly one of the two dot drawables, the selected one only at
			// the given index.
			assertEquals(i == selected, shows(dot, R.drawable.selecteditem_dot));
			assertEquals(i != selected, shows(dot, R.drawable.nonselecteditem_dot));
		}
	}

	@Test
	public void showsFourPagersOfThumbnailsAndPagingMovesTheSelectedDot() {
		assertThumbnails(grid(R.id.viewPager1, 0), CollageSettings.gridImages10);
		assertThumbnails(grid(R.id.viewPager2, 0), CollageSettings.gridImages13);
		assertThumbnails(grid(R.id.viewPager3, 0), CollageSettings.gridImages14);
		assertThumbnails(grid(R.id.viewPager4, 0), CollageSettings.gridImages15);
		assertSelectedDot(0);

		ViewPager pager1 = (ViewPager) chooser.findViewById(R.id.viewPager1);
		// Jumps without a smooth scroll; the idle lets the page change reach the dots and the
		// page's fragment be built.
		pager1.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();

		assertSelectedDot(2);
		assertThumbnails(grid(R.id.viewPager1, 2), CollageSettings.gridImages12);
		pager1.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertSelectedDot(1);
		assertThumbnails(grid(R.id.viewPager1, 1), CollageSettings.gridImages11);
	}

	@Test
	public void thumbnailTapRecordsTheLayoutAndOpensThePicker() {
		GridView grid = grid(R.id.viewPager3, 0);
		// Position 5 on the first page of the third pager, whose thumbnails are gridImages14.
		grid.performItemClick(grid.getChildAt(5), 5, 5);

		assertEquals(14, CollageSettings.collageType);
		assertEquals(5, CollageSettings.templateIndex);
		Intent started = shadowOf(chooser).getNextStartedActivity();
		assertEquals(ImagePickerActivity.class.getName(), started.getComponent().getClassName());
	}
}
