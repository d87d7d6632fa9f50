/*
 * Opens PipCollageActivity as the picker leaves it: CollageSettings and SelectedItems are set
 * statically, one 160 x 160 JPEG per colour is written to the emulated Pictures folder, and the
 * test waits until the first photo and the background are set. Tests then press buttons, tap
 * gallery items and send touches, and sample pixels of the drawn collage with a per-channel
 * tolerance.
 */
package com.belbera.pip.photo.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belbera.pip.photo.collage.multitouch.StickerTouchTest;
import com.belbera.pip.photo.collage.picker.SelectedItems;
import com.belbera.pip.photo.collage.picker.model.PhotoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** The collage screen, opened as the picker opens it, with real photo files. */
@RunWith(RobolectricTestRunner.class)
public class CollageEditorTest {

	/**
	 * The tests sample it 11/300 of the width from the left edge at mid-height, where template
	 * 13/0 draws its frame; in a 300 px collage that is x = 11.
	 */
	static final int FRAME2 = 0xFFFFDD00; // the two-photo frames' colour

	/** Picks one 160 x 160 photo per colour, opens the collage and waits for photos and background. */
	public static PipCollageActivity open(int type, int index, int... colours) throws Exception {
		CollageSettings.collageType = type;
		CollageSettings.templateIndex = index;
		// A new list drops anything a previous test selected, so photo i is colours[i].
		SelectedItems.selected = new ArrayList<>();
		for (int i = 0; i < colours.length; i++) {
			// Names repeat per index, so a later open in the same run overwrites photo0.jpg and
			// the rest instead of adding files.
			File photo = TestPhotos.jpeg(TestPhotos.pictures(), "photo" + i + ".jpg", 160, 160, colours[i]);
			SelectedItems.selected.add(new PhotoItem(i, photo.getPath()));
		}
		PipCollageActivity a = Robolectric.buildActivity(PipCollageActivity.class).setup().get();
		waitForCollage(a);
		return a;
	}

	static void waitForCollage(PipCollageActivity a) {
		// Photos and background are only checked for being set, not for size; the idle after it
		// lets anything posted behind them run before pixels are sampled.
		TestPhotos.waitFor(() -> a.imageView1.getDrawable() != null && collage(a).getBackground() != null);
		idle();
	}

	public static void idle() {
		// Advances the paused main looper by 100 ms, which also runs messages delayed up to then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static View collage(Activity a) {
		return a.findViewById(R.id.mLayout);
	}

	static Bitmap render(View view) {
		// The view must be laid out: a zero width or height makes createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	/** Each channel within 40 of the expected one (JPEG and scaling blur colours a little). */
	static void assertColour(int expected, int actual) {
		// Shifts 0, 8 and 16 cover blue, green and red; alpha is not compared. 0xFFE81010 passes
		// as red: 255 - 232 = 23, and 16 off in green and blue.
		for (int shift = 0; shift <= 16; shift += 8) {
			int e = (expected >> shift) & 0xff, c = (actual >> shift) & 0xff;
			assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), Math.abs(e - c) <= 40);
		}
	}

	/** A channel value well between its two sides: a blurred edge. */
	static void assertBetween(int channel) {
		// A hard edge gives a channel near 0 or near 255; anything from 51 to 204 shows the two
		// sides were mixed.
		assertTrue("not blurred: " + channel, channel > 50 && channel < 205);
	}

	/** Scrolls to the gallery item and taps it. */
	public static void tap(RecyclerView gallery, int position) {
		// Scrolled first because findViewByPosition returns null for an item that has no view laid
		// out.
		gallery.scrollToPosition(position);
		idle();
		View item = gallery.getLayoutManager().findViewByPosition(position);
		float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
		gallery.dispatchTouchEvent(StickerTouchTest.event(0, MotionEvent.ACTION_DOWN, x, y));
		gallery.dispatchTouchEvent(StickerTouchTest.event(50, MotionEvent.ACTION_UP, x, y));
		idle();
	}

	static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static Bitmap background(Activity a) {
		return ((BitmapDrawable) collage(a).getBackground()).getBitmap();
	}

	@Test
	public void photosFillMaskedSlotsUnderFrameOnBlurredFirstPhoto() throws Exception {
		// Template 13/0 with the red photo in slot 1 and the blue one in slot 2.
		PipCollageActivity a = open(13, 0, Color.RED, Color.BLUE);
		Bitmap shot = render(collage(a));
		int s = shot.getWidth();
		assertEquals(s, shot.getHeight());
		assertColour(Color.RED, shot.getPixel(s / 4, s / 2));
		assertColour(Color.BLUE, shot.getPixel(3 * s / 4, s / 2));
		assertColour(FRAME2, shot.getPixel(s * 11 / 300, s / 2));
		// Slot 2's corner lies outside its oval mask: the background shows, not the blue photo.
		assertColour(Color.RED, shot.getPixel(s - 3, s - 3));

		// The background: the first photo (white top-left quarter) cropped to the square, blurred.
		assertSame(a.bgBitmap, background(a));
		assertEquals(s, a.bgBitmap.getWidth());
		assertColour(Color.RED, a.bgBitmap.getPixel(s / 2, s / 2));
		// The white square covers the first 40 of 160 pixels each way, so at size s it ends at x =
		// s / 4; there a blurred edge mixes white's 255 green with red's 0.
		assertBetween(Color.green(a.bgBitmap.getPixel(s / 4, s / 8)));
	}

	@Test
	public void dragPinchAndRotateMovePhotoInItsSlot() throws Exception {
		PipCollageActivity a = open(13, 0, Color.RED, Color.BLUE);
		ImageView photo = a.imageView2;
		// A one-finger drag of (+30, +40) must make the slot-2 photo active and appear as exactly
		// that matrix translation, so the photo starts with none.
		photo.dispatchTouchEvent(StickerTouchTest.event(0, MotionEvent.ACTION_DOWN, 100, 100));
		photo.dispatchTouchEvent(StickerTouchTest.event(10, MotionEvent.ACTION_MOVE, 130, 140));
		photo.dispatchTouchEvent(StickerTouchTest.event(20, MotionEvent.ACTION_UP, 130, 140));
		assertEquals(2, a.activeImageIndex);
		float[] v = new float[9];
		photo.getImageMatrix().getValues(v);
		assertEquals(30, v[Matrix.MTRANS_X], 0.01);
		assertEquals(40, v[Matrix.MTRANS_Y], 0.01);

		// Fingers 100 px apart side by side, then 200 px apart one above the other: twice the size,
		// turned a quarter.
		photo.dispatchTouchEvent(StickerTouchTest.event(30, MotionEvent.ACTION_DOWN, 100, 100));
		photo.dispatchTouchEvent(StickerTouchTest.event(40, MotionEvent.ACTION_POINTER_DOWN, 100, 100, 200, 100));
		photo.dispatchTouchEvent(StickerTouchTest.event(50, MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
		// mapVectors ignores translation, so only scale and turn remain: (1, 0) becomes (0, 2),
		// twice as long and pointing down.
		float[] unit = { 1, 0 };
		photo.getImageMatrix().mapVectors(unit);
		assertEquals(0, unit[0], 0.01);
		assertEquals(2, unit[1], 0.01);
	}

	@Test
	public void templateSwitchReloadsLayoutWithSamePhotos() throws Exception {
		PipCollageActivity a = open(13, 0, Color.RED, Color.BLUE);
		a.findViewById(R.id.btn_collage).performClick();
		RecyclerView templates = (RecyclerView) a.findViewById(R.id.templateGallery);
		assertEquals(CollageSettings.gridImages13.length, templates.getAdapter().getItemCount());
		ImageView oldPhoto = a.imageView1;

		tap(templates, 7); // the one template laid top and bottom
		waitForCollage(a);
		assertEquals(7, CollageSettings.templateIndex);
		// Switching builds new slot views, so the old ImageView is not reused.
		assertNotSame(oldPhoto, a.imageView1);
		assertEquals(View.GONE, a.findViewById(R.id.templateOptionLyt).getVisibility());
		Bitmap shot = render(collage(a));
		int s = shot.getWidth();
		// In the top-and-bottom layout the second slot starts at half height, so red is sampled at
		// s / 4 and blue at 3s / 4.
		assertEquals(s / 2, a.findViewById(R.id.image2Lyt).getTop());
		assertColour(Color.RED, shot.getPixel(s / 2, s / 4));
		assertColour(Color.BLUE, shot.getPixel(s / 2, 3 * s / 4));
	}

	@Test
	public void backgroundFromPresetAndFromPickedImageBothBlurred() throws Exception {
		PipCollageActivity a = open(10, 0, Color.RED);
		a.findViewById(R.id.btn_Bg).performClick();
		RecyclerView presets = (RecyclerView) a.findViewById(R.id.bgGallery);
		assertEquals(CollageSettings.backgrounds.length, presets.getAdapter().getItemCount());
		Bitmap before = a.bgBitmap;
		tap(presets, 1); // bg2: blue, an orange disc in its middle half
		// bgBitmap becomes a new object once the preset is loaded, so the wait compares identity.
		TestPhotos.waitFor(() -> a.bgBitmap != before);
		Bitmap bg = background(a);
		int w = bg.getWidth();
		assertColour(0xFF1565C0, bg.getPixel(5, 5));
		assertColour(0xFFFF7043, bg.getPixel(w / 2, w / 2));
		// The disc's top edge is at (w / 2, w / 4); blurred, red there lies between blue's 0x15
		// and orange's 0xFF.
		assertBetween(Color.red(bg.getPixel(w / 2, w / 4)));

		a.findViewById(R.id.btn_backgroundImage).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(9, pick.requestCode);
		File green = TestPhotos.jpeg(TestPhotos.pictures(), "green.jpg", 160, 160, Color.GREEN);
		Bitmap preset = a.bgBitmap;
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(green)));
		TestPhotos.waitFor(() -> a.bgBitmap != preset);
		bg = background(a);
		w = bg.getWidth();
		assertColour(Color.GREEN, bg.getPixel(w / 2, w / 2));
		// Same edge as in the first test: green.jpg's white square ends at w / 4, where red mixes
		// white's 255 with green's 0.
		assertBetween(Color.red(bg.getPixel(w / 4, w / 8)));

		// A template switch keeps the picked background.
		Bitmap picked = a.bgBitmap;
		a.findViewById(R.id.btn_collage).performClick();
		tap((RecyclerView) a.findViewById(R.id.templateGallery), 1);
		TestPhotos.waitFor(() -> a.bgBitmap != picked);
		assertColour(Color.GREEN, background(a).getPixel(w / 2, w / 2));
	}

	@Test
	public void effectsOnTouchedPhotoOrBackgroundHelpWhenNoneTouched() throws Exception {
		PipCollageActivity a = open(13, 0, Color.RED, Color.BLUE);
		a.findViewById(R.id.btn_filter).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.optionLyt).getVisibility());
		RecyclerView effects = (RecyclerView) a.findViewById(R.id.effectGallery);
		assertEquals(23, effects.getAdapter().getItemCount());

		// No photo or background has been touched yet, and this tap brings up the help dialog
		// instead of applying an effect.
		tap(effects, 0);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.help1_ok).performClick();
		assertFalse(help.isShowing());

		a.imageView2.dispatchTouchEvent(StickerTouchTest.event(0, MotionEvent.ACTION_DOWN, 50, 50));
		a.imageView2.dispatchTouchEvent(StickerTouchTest.event(10, MotionEvent.ACTION_UP, 50, 50));
		tap(effects, 21); // the tone curve, read from raw
		// The effect shows a new bitmap while bitmap2 is kept; blue stays within tolerance of
		// blue, and slot 1 is untouched.
		assertNotSame(a.bitmap2, shown(a.imageView2));
		assertColour(Color.BLUE, shown(a.imageView2).getPixel(200, 200));
		assertSame(a.bitmap1, shown(a.imageView1));

		// Switches the effect target to the background; the latest dialog staying the same shows
		// no second help appears.
		a.findViewById(R.id.bgEffect).performClick();
		tap(effects, 22); // the lookup table, read from drawable
		assertNotSame(a.bgBitmap, background(a));
		assertSame(help, ShadowDialog.getLatestDialog());
	}

	@Test
	public void backClosesOpenPanelsInOrderThenScreen() throws Exception {
		PipCollageActivity a = open(10, 0, Color.RED);
		a.findViewById(R.id.btn_filter).performClick();
		a.onBackPressed();
		assertEquals(View.GONE, a.findViewById(R.id.optionLyt).getVisibility());
		assertFalse(a.isFinishing());

		// After the (i + 1)-th press the first i + 1 panels are gone: the template panel closes
		// first, then the background panel, then the option panel.
		int[] panels = { R.id.templateOptionLyt, R.id.bgOptionLyt, R.id.optionLyt };
		for (int id : panels) {
			a.findViewById(id).setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < panels.length; i++) {
			a.onBackPressed();
			for (int j = 0; j < panels.length; j++) {
				assertEquals(j <= i ? View.GONE : View.VISIBLE, a.findViewById(panels[j]).getVisibility());
			}
			assertFalse(a.isFinishing());
		}
		// With no panel open, back finishes the activity.
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
