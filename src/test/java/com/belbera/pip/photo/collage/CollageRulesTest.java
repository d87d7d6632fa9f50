/*
 * Checks the picture rules outside the collage screen: rotateBitmap per EXIF orientation value,
 * BitmapScaler's FIT and CROP, and MaskableLayout hiding a child where its mask is not opaque.
 * Each picture is a solid fill with a marked corner or band, so every sampled pixel follows from
 * the fill geometry.
 */
package com.belbera.pip.photo.collage;

import static com.belbera.pip.photo.collage.CollageEditorTest.assertColour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.belbera.pip.photo.collage.util.BitmapScaler;
import com.belbera.pip.photo.collage.util.BitmapScaler.ScalingLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picture rules the collage rests on: EXIF turns, scaling into boxes, masks. */
@RunWith(RobolectricTestRunner.class)
public class CollageRulesTest {

	private static Bitmap picture(int w, int h, int colour) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		return b;
	}

	private static void fill(Bitmap b, int left, int top, int right, int bottom, int colour) {
		Paint paint = new Paint();
		paint.setColor(colour);
		new Canvas(b).drawRect(left, top, right, bottom, paint);
	}

	@Test
	public void rotateBitmapTurnsAndMirrorsByExifOrientation() {
		// A 40 x 20 picture, red in its top-left 10 x 10 corner: where that corner lands per value.
		String[] corner = { "TL", "TL", "TR", "BR", "BL", "TL", "TR", "BR", "BL" };
		for (int orientation = 0; orientation <= 8; orientation++) {
			Bitmap raw = picture(40, 20, Color.BLUE);
			fill(raw, 0, 0, 10, 10, Color.RED);
			Bitmap out = PipCollageActivity.rotateBitmap(raw, orientation);
			boolean turned = orientation >= 5;
			assertEquals(turned ? 20 : 40, out.getWidth());
			assertEquals(turned ? 40 : 20, out.getHeight());
			// For 0 and 1 the same bitmap comes back; every other value recycles the source, so
			// callers must use only the result.
			if (orientation <= 1) {
				assertSame(raw, out);
			} else {
				assertTrue(raw.isRecycled());
			}
			// Samples 1 px inside the expected corner and asserts blue in the opposite one: for
			// orientation 3, out is 40 x 20, red at (38, 18) and blue at (1, 1).
			int right = out.getWidth() - 2, bottom = out.getHeight() - 2;
			int x = corner[orientation].charAt(1) == 'R' ? right : 1;
			int y = corner[orientation].charAt(0) == 'B' ? bottom : 1;
			assertEquals("orientation " + orientation, Color.RED, out.getPixel(x, y));
			assertEquals(Color.BLUE, out.getPixel(right + 1 - x, bottom + 1 - y));
		}
	}

	@Test
	public void scalerFitsWholePictureOrCropsCentreToFillBox() {
		// 200 x 100: red left quarter, blue middle half, green right quarter.
		Bitmap wide = picture(200, 100, Color.BLUE);
		fill(wide, 0, 0, 50, 100, Color.RED);
		fill(wide, 150, 0, 200, 100, Color.GREEN);
		// 200 x 100 into 50 x 50: 200 * 50 > 100 * 50, so the picture is wider and the height
		// becomes 100 * 50 / 200 = 25.
		Bitmap fit = BitmapScaler.createScaledBitmap(wide, 50, 50, ScalingLogic.FIT);
		assertEquals(50, fit.getWidth());
		assertEquals(25, fit.getHeight());
		assertColour(Color.RED, fit.getPixel(1, 12));
		assertColour(Color.GREEN, fit.getPixel(48, 12));
		// Upright, the width becomes 100 * 50 / 200 = 25.
		Bitmap tall = BitmapScaler.createScaledBitmap(picture(100, 200, Color.RED), 50, 50, ScalingLogic.FIT);
		assertEquals(25, tall.getWidth());
		assertEquals(50, tall.getHeight());

		// CROP keeps a 100 * 50 / 50 = 100 wide strip from x = (200 - 100) / 2 = 50, all of it
		// blue band, so both edges are blue.
		Bitmap crop = BitmapScaler.createScaledBitmap(wide, 50, 50, ScalingLogic.CROP);
		assertEquals(50, crop.getWidth());
		assertEquals(50, crop.getHeight());
		assertColour(Color.BLUE, crop.getPixel(1, 25));
		assertColour(Color.BLUE, crop.getPixel(48, 25));
	}

	@Test
	public void maskHidesChildOutsideItsOpaqueShape() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MaskableLayout layout = new MaskableLayout(activity);
		View child = new View(activity);
		child.setBackgroundColor(Color.RED);
		layout.addView(child);
		layout.setMask(R.drawable.pip1_mask1);
		layout.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
		// Laid out at 150 px, half the mask bitmap's 300.
		layout.layout(0, 0, 150, 150);
		Bitmap shot = picture(150, 150, Color.BLUE);
		layout.draw(new Canvas(shot));

		// The 300 x 300 mask, drawn at half size: each point is checked against the mask's own alpha.
		Bitmap mask = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pip1_mask1);
		int[][] points = { { 100, 120 }, { 5, 5 }, { 170, 120 }, { 100, 40 }, { 290, 290 } };
		for (int[] p : points) {
			boolean opaque = Color.alpha(mask.getPixel(p[0], p[1])) == 255;
			// Only (100, 120) is opaque in the mask itself, checked too, so a changed drawable
			// shows here rather than as a wrong colour.
			assertEquals(p[0] == 100 && p[1] == 120, opaque);
			assertEquals(opaque ? Color.RED : Color.BLUE, shot.getPixel(p[0] / 2, p[1] / 2));
		}
	}
}
