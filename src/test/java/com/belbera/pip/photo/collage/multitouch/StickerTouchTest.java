/*
 * Feeds synthetic MotionEvents to PhotoSortrView.onTouchEvent and reads sticker state back from
 * each TouchablePhoto. Each test places 100 x 60 stickers with setPhotos, then moves them with
 * down, move and up sequences timed by a per-test clock, so separate drags and a double tap can be
 * told apart. The static event builder is also used by CollageEditorTest.
 */
package com.belbera.pip.photo.collage.multitouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;

import com.belbera.pip.photo.collage.multitouch.model.Photo;
import com.belbera.pip.photo.collage.multitouch.model.TouchablePhoto;
import com.belbera.pip.photo.collage.multitouch.photosortr.PhotoSortrView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Stickers on PhotoSortrView moved by MultiTouchController. */
@RunWith(RobolectricTestRunner.class)
public class StickerTouchTest {

	private Activity activity;
	private PhotoSortrView view;
	/**
	 * Event time in ms: each touch adds 100 and each drag adds 1000 more before its down.
	 */
	private long time;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PhotoSortrView(activity, null);
		view.setPhotoSorterActive(true);
	}

	/** 100 x 60 stickers placed by the view: one at the screen centre, several at random. */
	private TouchablePhoto[] stickers(int n) {
		ArrayList<Photo> list = new ArrayList<>();
		for (int i = 0; i < n; i++)
			list.add(new TouchablePhoto(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888), activity.getResources()));
		view.setPhotos(activity, list);
		return list.toArray(new TouchablePhoto[n]);
	}

	/** Two stickers, the second moved onto the first. */
	private TouchablePhoto[] stacked() {
		TouchablePhoto[] both = stickers(2);
		// load moves the second sticker's centre onto the first's, so both overlap exactly.
		both[1].load(activity, both[0].getCenterX(), both[0].getCenterY());
		return both;
	}

	private boolean touch(int action, float... xy) {
		time += 100;
		return view.onTouchEvent(event(time, action, xy));
	}

	/** An event at time with one finger per x, y pair; pointer actions name finger 1. */
	public static MotionEvent event(long time, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		// Puts pointer index 1 into the action, e.g. ACTION_POINTER_DOWN (5) becomes 0x105, so
		// pointer actions need at least two pairs.
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)
			action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// All events share down time 0; meta, button, device, edge, source and flags are 0.
		return MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** A touch well apart in time from the one before, so never half of a double tap. */
	private void drag(float x, float y, float toX, float toY) {
		time += 1000;
		assertTrue(touch(MotionEvent.ACTION_DOWN, x, y));
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}

	private static void assertAt(Photo photo, float x, float y) {
		assertEquals(x, photo.getCenterX(), 0.01f);
		assertEquals(y, photo.getCenterY(), 0.01f);
	}

	@Test
	public void pinchScalesAndTurnsAboutTheFingersThenOneFingerDrags() {
		TouchablePhoto photo = stickers(1)[0];
		float x = photo.getCenterX(), y = photo.getCenterY();

		// Fingers 40 px apart, their midpoint 30 px right of the centre, spread to 80 px and turned upright.
		touch(MotionEvent.ACTION_DOWN, x + 10, y);
		touch(MotionEvent.ACTION_POINTER_DOWN, x + 10, y, x + 50, y);
		// Fingers 40 apart with midpoint x + 30 move to (x + 30, y ± 40): 80 apart, same midpoint,
		// their line turned from across to upright.
		touch(MotionEvent.ACTION_MOVE, x + 30, y - 40, x + 30, y + 40);
		touch(MotionEvent.ACTION_POINTER_UP, x + 30, y - 40, x + 30, y + 40);
		touch(MotionEvent.ACTION_UP, x + 30, y - 40);
		assertEquals(2, photo.getScaleX(), 0.001f);
		assertEquals(2, photo.getScaleY(), 0.001f);
		assertEquals(Math.PI / 2, photo.getAngle(), 0.001);
		// The centre was 30 px left of the midpoint: now 60 px above it.
		assertAt(photo, x + 30, y - 60);

		// Turned upright and doubled, the sticker is 120 wide and 200 high.
		assertTrue(photo.containsPoint(x + 30 + 55, y - 60 + 95));
		// The sticker spans 60 either side of its centre across, so 70 to the right misses: down,
		// move and up all go unhandled and it stays put.
		assertFalse(touch(MotionEvent.ACTION_DOWN, x + 30 + 70, y - 60));
		assertFalse(touch(MotionEvent.ACTION_MOVE, x + 200, y));
		assertFalse(touch(MotionEvent.ACTION_UP, x + 200, y));
		assertAt(photo, x + 30, y - 60);

		// The down lands 60 below the centre, inside; moving by (-20, +10) takes the centre to (x
		// + 10, y - 50) while scale and angle stay.
		drag(x + 30, y, x + 10, y + 10);
		assertAt(photo, x + 10, y - 50);
		assertEquals(2, photo.getScaleX(), 0.001f);
		assertEquals(Math.PI / 2, photo.getAngle(), 0.001);
	}

	@Test
	public void severalStickersAreSpreadOverTheScreen() {
		TouchablePhoto[] both = stickers(2);
		assertNotEquals(both[0].getCenterX(), both[1].getCenterX(), 0f);
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		for (TouchablePhoto photo : both)
			assertTrue(photo.getCenterX() >= 100 && photo.getCenterX() <= w - 100);
	}

	@Test
	public void topmostStickerIsHitFirstAndATouchBringsOneToTheTop() {
		TouchablePhoto[] both = stacked();
		float x = both[0].getCenterX(), y = both[0].getCenterY();

		// Both share a centre, and the sticker added last is hit first and moved 80 to the right.
		drag(x, y, x + 80, y);
		assertAt(both[1], x + 80, y);
		assertAt(both[0], x, y);

		// A tap on the part only the lower one covers lifts it above the other.
		drag(x - 40, y, x - 40, y);
		assertEquals(Arrays.asList(both[1], both[0]), view.photos);
		// x + 40 is on both stickers and the lifted one moves, proving it is now hit first.
		drag(x + 40, y, x + 40, y + 30);
		assertAt(both[0], x, y + 30);
		assertAt(both[1], x + 80, y);
	}

	@Test
	public void doubleTapAsksBeforeDeleting() {
		TouchablePhoto[] both = stacked();
		float x = both[0].getCenterX(), y = both[0].getCenterY();
		// Moves the top sticker clear so the taps at (x, y) hit only the lower one.
		drag(x, y, x + 200, y);

		// Two down-up pairs 100 ms apart with no 1000 ms gap form the double tap.
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, view.photos.size());
		assertSame(both[1], view.photos.get(0));
	}
}
