/*
 * Tests the style tab, at index 3, of TextActivity on the text "Hello": bold and italic toggle
 * independently and combine, underline toggles without touching other paint flags, and the size
 * slider sets the text size in sp but never below 12.
 */
package com.belbera.pip.photo.collage.text;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belbera.pip.photo.collage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The style tab of TextActivity acting on the typed text. */
@RunWith(RobolectricTestRunner.class)
public class TextStyleTest {

	private TextActivity text;
	private EditText edit;

	@Before
	public void openStyleTab() {
		text = Robolectric.buildActivity(TextActivity.class).setup().get();
		((TabLayout) text.findViewById(R.id.tabs)).getTabAt(3).select();
		// Tab selection takes effect only once the main looper runs its pending work.
		shadowOf(Looper.getMainLooper()).idle();
		edit = text.editText;
		edit.setText("Hello");
	}

	private void click(int id) {
		text.findViewById(id).performClick();
	}

	/** The style the text is drawn in: its typeface's, plus any faked bold or slant. */
	private int style() {
		Paint paint = edit.getPaint();
		// Merges the typeface style with fake bold and skew, so the check holds however bold or
		// italic is applied.
		return paint.getTypeface().getStyle() | (paint.isFakeBoldText() ? Typeface.BOLD : 0)
				| (paint.getTextSkewX() != 0 ? Typeface.ITALIC : 0);
	}

	@Test
	public void boldAndItalicCombineAndComeOffOneByOne() {
		click(R.id.btn_bold);
		assertEquals(Typeface.BOLD, style());
		click(R.id.btn_bold);
		assertEquals(Typeface.NORMAL, style());
		click(R.id.btn_bold);
		click(R.id.btn_italic);
		assertEquals(Typeface.BOLD_ITALIC, style());
		click(R.id.btn_bold);
		assertEquals(Typeface.ITALIC, style());
		click(R.id.btn_italic);
		assertEquals(Typeface.NORMAL, style());
		click(R.id.btn_italic);
		// Italic on, then bold on, then italic off must leave bold alone.
		click(R.id.btn_bold);
		click(R.id.btn_italic);
		assertEquals(Typeface.BOLD, style());
	}

	@Test
	public void underlineComesAndGoesKeepingTheOtherPaintFlags() {
		// Strike-through is set first, so the test can show that toggling underline keeps it.
		edit.setPaintFlags(edit.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		int flags = edit.getPaintFlags();
		click(R.id.btn_underline);
		assertEquals(flags | Paint.UNDERLINE_TEXT_FLAG, edit.getPaintFlags());
		click(R.id.btn_underline);
		assertEquals(flags, edit.getPaintFlags());
	}

	@Test
	public void sizeSliderSetsTheSizeButNotBelowTwelve() {
		SeekBar slider = text.findViewById(R.id.fontSizeSeekBar);
		TextView shown = text.findViewById(R.id.textSizePreview);
		// The preview starts at 45.0.
		assertEquals("45.0", shown.getText().toString());
		slider.setProgress(30);
		assertEquals(sp(30), edit.getTextSize(), 0.01f);
		// Progress 5 is clamped, so both the preview and the size show 12.
		slider.setProgress(5);
		assertEquals("12.0", shown.getText().toString());
		assertEquals(sp(12), edit.getTextSize(), 0.01f);
	}

	private float sp(float size) {
		// Converts sp to pixels with the display metrics, since getTextSize reports pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, text.getResources().getDisplayMetrics());
	}
}
