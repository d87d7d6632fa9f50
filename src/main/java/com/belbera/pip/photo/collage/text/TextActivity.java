/*
 * Lets the user type and style text, then saves the preview layout as an image for the caller.
 * onCreate builds the four pager pages, attaches the tabs to the pager, sets their icons and
 * starts watching layout changes so the pager can take the keyboard's height. The style pages
 * change editText directly through its package-private field, so the preview shows the current
 * styling. The CollageHelper session is resumed in onResume and completed on Done whether or not
 * the save succeeded.
 */
package com.belbera.pip.photo.collage.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belbera.pip.photo.collage.CollageHelper;
import com.belbera.pip.photo.collage.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Text editor with four tabs (keyboard, font, colour, style) beside a preview. Done writes the
 * preview to the private file "myImage" and returns RESULT_OK, or RESULT_CANCELED if the write
 * fails.
 */
public class TextActivity extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout previewLayout;
    private TabLayout tabLayout;
    private ViewPager contentPager;
    private InputMethodManager inputMethodManager;
    private CollageHelper session;
    EditText editText;
    /**
     * Icon i goes to tab i, so this order must match the order in which pages are added in
     * setupViewPager.
     */
    private int[] tabIcons = {
            R.drawable.selector_keybord,
            R.drawable.selector_font,
            R.drawable.btn_color,
            R.drawable.selector_textstyle_setting
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text);

        session = new CollageHelper(this);

        previewLayout = (RelativeLayout) findViewById(R.id.textPreviewLyt);
        contentPager = (ViewPager) findViewById(R.id.contentViewPager);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View parentLayout = findViewById(R.id.parentLayout);

        editText = (EditText) findViewById(R.id.editText);
        // Focus is requested up front because showSoftInput on the first tab targets this field.
        editText.requestFocus();

        setupViewPager(contentPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, so setupViewPager must run before
        // it and applyTabIcons after it.
        tabLayout.setupWithViewPager(contentPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the keyboard tab at position 0 shows the soft keyboard; the font, colour
                // and style tabs hide it.
                switch (tab.getPosition()) {
                    case 0:
                        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                        break;
                    case 1:
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        break;
                    case 2:
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        break;
                    case 3:
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        applyTabIcons();

        observeKeyboard(parentLayout);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        if (session != null) {
            session.resume();
        }
        super.onResume();
    }

    private void setupViewPager(ViewPager viewPager) {
        // Insertion order fixes each page's tab position: keyboard 0, font 1, colour 2, style 3.
        TextPagerAdapter adapter = new TextPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new KeyboardFragment());
        adapter.addFragment(new FontListFragment());
        adapter.addFragment(new TextColorFragment());
        adapter.addFragment(new TextStyleFragment());

        viewPager.setAdapter(adapter);

    }

    // Resizes the pager to the keyboard height whenever the visible window frame changes
    private void observeKeyboard(final View view) {

        final ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Point screenSize = new Point();
                TextActivity.this.getWindowManager().getDefaultDisplay().getSize(screenSize);

                Rect visibleSize = new Rect();
                view.getWindowVisibleDisplayFrame(visibleSize);
                // The gap between the display height and the bottom of the visible frame is taken
                // as the keyboard height; e.g. a 1920 px display with the visible frame ending at
                // 1100 gives 820.
                int keyboardHeight = screenSize.y - (visibleSize.bottom);
                resizePager(keyboardHeight);

            }
        });
    }

    private boolean saveViewAsImage(View view) {

        // The bitmap takes the view's current size, so the view must already be laid out with a
        // non-zero width and height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Drawable bgDrawable = view.getBackground();
        // A background drawable is drawn first, then the view with its text and children over it.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        }
        view.draw(canvas);
        // Each save overwrites "myImage". A failure is logged and returns false, so Done reports
        // RESULT_CANCELED.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 does not change the output; the whole
            // image is encoded in memory before the file is opened.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

            FileOutputStream fo = openFileOutput("myImage", MODE_PRIVATE);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void resizePager(int keyboardSize) {
        // Values up to 100 px are treated as no keyboard and leave the pager at its last height,
        // so after the keyboard closes the pager keeps the height it last had; e.g. 820 resizes it
        // to 820 px, while 48 changes nothing.
        if (keyboardSize > 100) {
            // LinearLayout params are used, which assumes the pager's parent is a LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    keyboardSize);
            contentPager.setLayoutParams(params);
        }


    }

    private void applyTabIcons() {

        if (tabLayout != null) {
            for (int i = 0; i < tabIcons.length; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // getTabAt returns null past the last tab, so extra icons are skipped.
                if (tab != null) {
                    tab.setIcon(tabIcons[i]);
                }
            }
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // No result is set here, so the caller receives the default RESULT_CANCELED.
                finish();
                break;
            case R.id.btn_done:
                // The cursor is hidden first so it is not drawn into the saved image.
                editText.setCursorVisible(false);
                // The returned Intent carries no data, so the caller has to read the image from
                // the private file.
                setResult(saveViewAsImage(previewLayout) ? RESULT_OK : RESULT_CANCELED, new Intent());
                session.complete();
                finish();
                break;
        }
    }

    /**
     * Pages are served in insertion order. getItem(int) returns the page at that index and getCount() the page
     * count.
     */
    private class TextPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();


        TextPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


    }
}
