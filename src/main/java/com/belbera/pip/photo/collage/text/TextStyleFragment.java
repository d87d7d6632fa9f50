/*
 * A style panel for a text editor screen that inflates its own controls and changes the host
 * activity's editText directly whenever a button is pressed or the slider moves. Three flags
 * remember whether bold, italic and underline are on, so each press toggles from the current state
 * and swaps that button's icon to match. Bold and italic share one typeface style, so each of
 * those presses chooses among four combinations. Alignment keeps no flag; only the icons show
 * which alignment was chosen.
 */
package com.belbera.pip.photo.collage.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belbera.pip.photo.collage.R;

public class TextStyleFragment extends Fragment implements View.OnClickListener {

    /**
     * The three flags start false, so the first press of each style button always takes its
     * turn-on branch.
     */
    private boolean isUnderlined = false;
    private boolean isBold = false;
    private boolean isItalic = false;
    private ImageView boldButton;
    private ImageView italicButton;
    private ImageView underlineButton;
    private ImageView rightAlignButton;
    private ImageView leftAlignButton;
    private ImageView centerAlignButton;
    private SeekBar fontSizeSeekBar;
    /**
     * Starting size; it seeds both the preview label and the slider position, and afterwards holds
     * the last size the slider applied. Being a float, it prints with a decimal, so the preview
     * first reads 45.0.
     */
    private float fontSize = 45;
    private TextActivity textActivity;

    /**
     * Returns all three alignment icons to their plain look so that, once the caller highlights
     * one, only the chosen alignment appears selected.
     */
    private void resetAlignIcons() {
        leftAlignButton.setImageResource(R.drawable.ic_left_align);
        centerAlignButton.setImageResource(R.drawable.ic_center_align);
        rightAlignButton.setImageResource(R.drawable.ic_right_align);
    }

    // Inflates the style panel and wires up its buttons and the font size slider
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parentView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_text_style,
                container, false);

        boldButton = parentView.findViewById(R.id.btn_bold);
        boldButton.setOnClickListener(this);

        italicButton = parentView.findViewById(R.id.btn_italic);
        italicButton.setOnClickListener(this);

        underlineButton = parentView.findViewById(R.id.btn_underline);
        underlineButton.setOnClickListener(this);

        rightAlignButton = parentView.findViewById(R.id.btn_right_align);
        rightAlignButton.setOnClickListener(this);

        leftAlignButton = parentView.findViewById(R.id.btn_left_align);
        leftAlignButton.setOnClickListener(this);

        centerAlignButton = parentView.findViewById(R.id.btn_center_align);
        centerAlignButton.setOnClickListener(this);

        final TextView sizePreview = parentView.findViewById(R.id.textSizePreview);
        sizePreview.setText(fontSize + "");

        fontSizeSeekBar = parentView.findViewById(R.id.fontSizeSeekBar);
        // The slider position is set before the listener is attached, so this initial value
        // triggers no callback, and the edit text's size is not changed here until the user moves
        // the slider.
        fontSizeSeekBar.setProgress((int)fontSize);
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The slider progress becomes the size directly. For example, progress 8 is raised
                // to 12 below and the preview shows 12.0, while progress 30 is applied as 30.
                // Passing a plain float to setTextSize treats it as scaled pixels.
                fontSize = fontSizeSeekBar.getProgress();
                // Keep the text size at a readable minimum
                if (fontSize <= 12) {
                    fontSize = 12;
                }
                sizePreview.setText(fontSize + "");
                textActivity.editText.setTextSize(fontSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException unless getActivity() returns a TextActivity. The click and
        // slider handlers rely on this field being set before they run.
        textActivity = (TextActivity) getActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Bold and italic share one style value, so the branch is picked from both flags and
            // passes the full combination. Turning bold on with italic already on gives
            // BOLD_ITALIC, and bold alone gives BOLD. Turning bold off with italic on falls back
            // to ITALIC, and with neither left it builds a NORMAL typeface from the current one.
            case R.id.btn_bold:
                if (isItalic && !isBold) {
                    textActivity.editText.setTypeface(textActivity.editText.getTypeface(), Typeface.BOLD_ITALIC);
                    boldButton.setImageResource(R.drawable.ic_bold_press);
                    isBold = true;
                } else if (!isBold) {
                    textActivity.editText.setTypeface(textActivity.editText.getTypeface(), Typeface.BOLD);
                    boldButton.setImageResource(R.drawable.ic_bold_press);
                    isBold = true;
                } else if (isItalic) {
                    isBold = false;
                    textActivity.editText.setTypeface(textActivity.editText.getTypeface(), Typeface.ITALIC);
                    boldButton.setImageResource(R.drawable.ic_bold);
                } else {
                    isBold = false;
                    textActivity.editText.setTypeface(Typeface.create(textActivity.editText.getTypeface(), Typeface.NORMAL));
                    boldButton.setImageResource(R.drawable.ic_bold);
                }
                break;
            // Mirrors the bold case with the roles swapped, so pressing italic then bold, or bold
            // then italic, both end at BOLD_ITALIC.
            case R.id.btn_italic:
                if (isBold && !isItalic) {
                    isItalic = true;
                    textActivity.editText.setTypeface(textActivity.editText.getTypeface(), Typeface.BOLD_ITALIC);
                    italicButton.setImageResource(R.drawable.ic_italic_hover);
                } else if (!isItalic) {
                    isItalic = true;
                    textActivity.editText.setTypeface(textActivity.editText.getTypeface(), Typeface.ITALIC);
                    italicButton.setImageResource(R.drawable.ic_italic_hover);
                } else if (isBold) {
                    isItalic = false;
                    textActivity.editText.setTypeface(textActivity.editText.getTypeface(), Typeface.BOLD);
                    italicButton.setImageResource(R.drawable.ic_italic);
                } else {
                    isItalic = false;
                    textActivity.editText.setTypeface(Typeface.create(textActivity.editText.getTypeface(), Typeface.NORMAL));
                    italicButton.setImageResource(R.drawable.ic_italic);
                }
                break;
            case R.id.btn_underline:
                // Setting uses OR and clearing uses AND with the inverted flag, so only the
                // underline bit changes and any other paint flags on the edit text are kept.
                if (!isUnderlined) {
                    isUnderlined = true;
                    underlineButton.setImageResource(R.drawable.ic_underline_hover);
                    textActivity.editText.setPaintFlags(textActivity.editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    isUnderlined = false;
                    underlineButton.setImageResource(R.drawable.ic_underline);
                    textActivity.editText.setPaintFlags(textActivity.editText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }
                break;
            case R.id.btn_left_align:
                // setGravity replaces the edit text's whole gravity, so each alignment button also
                // drops any vertical gravity set earlier. START and END follow the layout
                // direction rather than fixed left and right.
                resetAlignIcons();
                leftAlignButton.setImageResource(R.drawable.ic_left_align_hover);
                textActivity.editText.setGravity(Gravity.START);
                break;
            case R.id.btn_center_align:
                resetAlignIcons();
                centerAlignButton.setImageResource(R.drawable.ic_center_align_hover);
                textActivity.editText.setGravity(Gravity.CENTER);
                break;
            case R.id.btn_right_align:
                resetAlignIcons();
                rightAlignButton.setImageResource(R.drawable.ic_right_align_hover);
                textActivity.editText.setGravity(Gravity.END);
                break;
        }
    }
}
