/*
 * Walks one text sticker from the collage's text button through TextActivity and back. A collage
 * of type 10 is opened with a blue photo, and openText checks that the text button asks for
 * TextActivity with request code 2, then builds that activity from the intent it sent. The main
 * test picks the second font and a red colour, presses done, checks the saved bitmap, returns the
 * result to the collage, finds the sticker in PhotoSortrView, and then stretches it with two
 * fingers after a DPAD centre press. The second test cancels and checks that no file and no
 * sticker are left.
 */
package com.belbera.pip.photo.collage.text;

import static com.belbera.pip.photo.collage.CollageEditorTest.idle;
import static com.belbera.pip.photo.collage.CollageEditorTest.tap;
import static com.belbera.pip.photo.collage.multitouch.StickerTouchTest.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belbera.pip.photo.collage.CollageEditorTest;
import com.belbera.pip.photo.collage.PipCollageActivity;
import com.belbera.pip.photo.collage.R;
import com.belbera.pip.photo.collage.multitouch.model.Photo;
import com.belbera.pip.photo.collage.multitouch.photosortr.PhotoSortrView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;

/** From the collage's text button through TextActivity to a sticker on the collage. */
@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {

	private PipCollageActivity collage;
	/**
	 * Kept so that the result can later be delivered back to the collage against the same request
	 * intent.
	 */
	private ShadowActivity.IntentForResult started;

	@Before
	public void openCollage() throws Exception {
		collage = CollageEditorTest.open(10, 0, Color.BLUE);
	}

	/** Clicks the text button and opens the screen it asked for. */
	private TextActivity openText() {
		collage.findViewById(R.id.btn_text).performClick();
		started = shadowOf(collage).getNextStartedActivityForResult();
		assertEquals(TextActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(2, started.requestCode);
		TextActivity text = Robolectric.buildActivity(TextActivity.class, started.intent).setup().get();
		idle();
		return text;
	}

	private static void showTab(TextActivity text, int index) {
		((TabLayout) text.findViewById(R.id.tabs)).getTabAt(index).select();
		idle();
	}

	/**
	 * Counts only exact Color.RED pixels; antialiased edges blend colours, so the tests ask only
	 * for more than zero.
	 */
	private static int redPixels(Bitmap bitmap) {
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == Color.RED)
					count++;
		return count;
	}

	@Test
	public void styledTextBecomesAStickerThatMovesAndScales() throws Exception {
		TextActivity text = openText();
		text.editText.setText("Hello");
		showTab(text, 1);
		// Font cell 1 matches entry 1 of the FontFamily array, which is loaded below as the
		// reference.
		tap((RecyclerView) text.findViewById(R.id.fontListView), 1);
		Paint mono = new Paint();
		mono.setTypeface(Typeface.createFromAsset(text.getAssets(),
				text.getResources().getStringArray(R.array.FontFamily)[1]));
		mono.setTextSize(text.editText.getTextSize());
		// "iiWW" mixes narrow and wide letters, so equal widths at the same size show that the
		// chosen typeface is applied.
		assertEquals(mono.measureText("iiWW"), text.editText.getPaint().measureText("iiWW"), 0.01f);
		showTab(text, 2);
		// Colour swatch 10 is the one the next assertion expects to be Color.RED.
		tap((RecyclerView) text.findViewById(R.id.textColorRecyclerView), 10);
		assertEquals(Color.RED, text.editText.getCurrentTextColor());

		// With a background, the text is still drawn over it.
		text.findViewById(R.id.textPreviewLyt).setBackgroundColor(Color.WHITE);
		// Done writes the rendered preview to the private file "myImage" and finishes with
		// RESULT_OK.
		text.findViewById(R.id.btn_done).performClick();
		assertTrue(text.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
		Bitmap saved;
		try (InputStream in = text.openFileInput("myImage")) {
			saved = BitmapFactory.decodeStream(in);
		}
		// The decoded image is as wide as the preview layout, so the whole preview is captured.
		assertEquals(text.findViewById(R.id.textPreviewLyt).getWidth(), saved.getWidth());
		assertTrue(redPixels(saved) > 0);

		// Feeds TextActivity's result intent to the collage as the answer to the original request.
		shadowOf(collage).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
		PhotoSortrView sorter = collage.findViewById(R.id.photoSorter);
		assertEquals(1, sorter.photos.size());
		// The sorter holds the very same object that was added to stickerList.
		assertSame(collage.stickerList.get(0), sorter.photos.get(0));
		// Draws the sorter into an offscreen bitmap to show that the red text really renders.
		Bitmap drawn = Bitmap.createBitmap(sorter.getWidth(), sorter.getHeight(), Bitmap.Config.ARGB_8888);
		sorter.draw(new Canvas(drawn));
		assertTrue(redPixels(drawn) > 0);

		// DPAD centre moves on to separate X and Y scaling without turning.
		assertTrue(collage.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
		Photo sticker = sorter.photos.get(0);
		float x = sticker.getCenterX(), y = sticker.getCenterY();
		// Two fingers start 40 px apart on a horizontal line through the sticker's centre.
		sorter.onTouchEvent(event(1, MotionEvent.ACTION_DOWN, x - 20, y));
		sorter.onTouchEvent(event(2, MotionEvent.ACTION_POINTER_DOWN, x - 20, y, x + 20, y));
		sorter.onTouchEvent(event(3, MotionEvent.ACTION_MOVE, x - 50, y + 10, x + 50, y + 30));
		sorter.onTouchEvent(event(4, MotionEvent.ACTION_POINTER_UP, x - 50, y + 10, x + 50, y + 30));
		sorter.onTouchEvent(event(5, MotionEvent.ACTION_UP, x - 50, y + 10));
		// The horizontal span grows from 40 to 100, giving 100 / 40 = 2.5; scale Y stays 1 and the
		// angle stays 0 although the fingers' line tilts, and the midpoint moves from (x, y) to
		// (x, y + 20), which the centre follows.
		assertEquals(2.5f, sticker.getScaleX(), 0.001f);
		assertEquals(1f, sticker.getScaleY(), 0.001f);
		assertEquals(0f, sticker.getAngle(), 0.001f);
		assertEquals(x, sticker.getCenterX(), 0.01f);
		assertEquals(y + 20, sticker.getCenterY(), 0.01f);
	}

	@Test
	public void cancelLeavesNoSticker() {
		TextActivity text = openText();
		text.editText.setText("Hello");
		text.findViewById(R.id.btn_cancel).performClick();
		assertTrue(text.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
		// Cancelling writes no sticker file.
		assertFalse(new File(text.getFilesDir(), "myImage").exists());
		// A cancelled result carries no data intent.
		shadowOf(collage).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertTrue(collage.stickerList.isEmpty());
		assertTrue(((PhotoSortrView) collage.findViewById(R.id.photoSorter)).photos.isEmpty());
	}
}
