/*
 * Robolectric tests that drive ImagePickerActivity over five coloured JPEGs, three in Pictures and
 * two in DCIM/Camera, given staggered modification times before TestPhotos.registerMediaStore is
 * called. Each test first sets the static CollageSettings collage type and template, because the
 * picker reads them as it starts to decide how many photos it needs. The helpers wait for the
 * folder grid to fill, open a folder by tapping its cell and then tap photo cells by position. The
 * tests check folder names, counts and covers, the "picked/required" label on the Next button, the
 * limit toasts, the preview strip, and the hand-off to PipCollageActivity through
 * SelectedItems.selected.
 */
package com.belbera.pip.photo.collage.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbera.pip.photo.collage.CollageSettings;
import com.belbera.pip.photo.collage.PipCollageActivity;
import com.belbera.pip.photo.collage.R;
import com.belbera.pip.photo.collage.TestPhotos;
import com.belbera.pip.photo.collage.picker.model.PhotoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    // Pictures: red, green, blue (newest); DCIM/Camera: yellow, magenta (newest).
    private String red, green, blue, yellow, magenta;

    @Before
    public void setUp() throws IOException {
        // The folder is named Camera so that its grid cell shows "Camera" as the folder name.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The minutes 1 to 5 interleave the two folders, so newest first gives blue, green, red in
        // Pictures and magenta, yellow in Camera.
        red = photo(TestPhotos.pictures(), "red.jpg", Color.RED, 1);
        yellow = photo(camera, "yellow.jpg", Color.YELLOW, 2);
        green = photo(TestPhotos.pictures(), "green.jpg", Color.GREEN, 3);
        magenta = photo(camera, "magenta.jpg", Color.MAGENTA, 4);
        blue = photo(TestPhotos.pictures(), "blue.jpg", Color.BLUE, 5);
        // Called after all five files exist, so the media query sees every one of them.
        TestPhotos.registerMediaStore();
    }

    private static String photo(File dir, String name, int colour, int minute) throws IOException {
        File file = TestPhotos.jpeg(dir, name, 64, 64, colour);
        // Base time plus whole minutes, for example minute 5 gives 1500000000000 + 300000 =
        // 1500000300000 ms, so every photo gets a distinct time, even at one-second precision.
        file.setLastModified(1500000000000L + minute * 60000L);
        return file.getAbsolutePath();
    }

    private static ImagePickerActivity start(int collageType, int templateIndex) {
        // These statics must be set before the activity is built, since the startup toast and the
        // label depend on them.
        CollageSettings.collageType = collageType;
        CollageSettings.templateIndex = templateIndex;
        return Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
    }

    /** Starts the picker for a layout and waits until both folders show. */
    private static ImagePickerActivity open(int collageType, int templateIndex) {
        ImagePickerActivity picker = start(collageType, templateIndex);
        GridView folders = (GridView) picker.findViewById(R.id.folderGridView);
        // Folders arrive asynchronously, and two is the number of photo folders that setUp
        // creates.
        TestPhotos.waitFor(() -> folders.getChildCount() == 2);
        return picker;
    }

    /** Taps a folder and waits until all its photos show. */
    private static GridView openFolder(ImagePickerActivity picker, int position) {
        GridView folders = (GridView) picker.findViewById(R.id.folderGridView);
        // The tapped cell, its position and an id equal to its position are passed as the item
        // click.
        folders.performItemClick(folders.getChildAt(position), position, position);
        GridView photos = (GridView) picker.findViewById(R.id.PickerGridView);
        // The adapter may still be null right after the tap, and getChildAt later needs every cell
        // laid out, so the wait runs until the child count matches the adapter count.
        TestPhotos.waitFor(() -> photos.getAdapter() != null && photos.getChildCount() == photos.getAdapter().getCount());
        return photos;
    }

    private static void tap(GridView grid, int... positions) {
        for (int position : positions) {
            // getChildAt only reaches laid-out cells, so callers first wait in openFolder.
            grid.performItemClick(grid.getChildAt(position), position, position);
        }
    }

    private static String label(ImagePickerActivity picker) {
        // The Next button doubles as the counter, showing picked over required, such as "0/2".
        return ((TextView) picker.findViewById(R.id._pickerbtnNext)).getText().toString();
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** Whether the view shows a loaded photo of about this colour (not the grey placeholder). */
    private static boolean shows(ImageView view, int colour) {
        Drawable drawable = view.getDrawable();
        // A drawable that is not a bitmap, such as the placeholder, counts as not shown.
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // For a 64 by 64 bitmap this reads pixel (48, 48); the tolerance of 40 per channel absorbs
        // the colour drift of lossy JPEG compression.
        int pixel = bitmap.getPixel(bitmap.getWidth() * 3 / 4, bitmap.getHeight() * 3 / 4);
        return Math.abs(Color.red(pixel) - Color.red(colour)) < 40
                && Math.abs(Color.green(pixel) - Color.green(colour)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 40;
    }

    private static List<String> paths(List<PhotoItem> items) {
        List<String> paths = new ArrayList<>();
        for (PhotoItem item : items) {
            paths.add(item.getPath());
        }
        return paths;
    }

    @Test
    public void foldersShowCoverNameAndCountAndATapShowsTheirPhotos() {
        // Type 13 asks for two photos.
        ImagePickerActivity picker = open(13, 0);
        GridView folders = (GridView) picker.findViewById(R.id.folderGridView);
        View pictures = folders.getChildAt(0);
        View camera = folders.getChildAt(1);
        assertEquals("Pictures", text(pictures, R.id.tv_dir_name));
        // Each cover is the folder's newest photo: blue for Pictures and magenta for Camera.
        assertEquals("3 photos", text(pictures, R.id.tv_dir_count));
        assertEquals("Camera", text(camera, R.id.tv_dir_name));
        assertEquals("2 photos", text(camera, R.id.tv_dir_count));
        TestPhotos.waitFor(() -> shows((ImageView) pictures.findViewById(R.id.iv_dir_cover), Color.BLUE)
                && shows((ImageView) camera.findViewById(R.id.iv_dir_cover), Color.MAGENTA));

        // Position 1 is Camera, and its photos are listed newest first: magenta, then yellow.
        GridView photos = openFolder(picker, 1);
        assertEquals(2, photos.getChildCount());
        TestPhotos.waitFor(() -> shows((ImageView) photos.getChildAt(0).findViewById(R.id.photoView), Color.MAGENTA)
                && shows((ImageView) photos.getChildAt(1).findViewById(R.id.photoView), Color.YELLOW));
    }

    @Test
    public void pickingExactlyTheCountAndNextOpensTheCollageWithThosePhotos() {
        ImagePickerActivity picker = open(13, 0);
        assertEquals("0/2", label(picker));
        // In Pictures, positions 0 and 2 are blue and red, since green sits between them.
        tap(openFolder(picker, 0), 0, 2);
        assertEquals("2/2", label(picker));
        GridView preview = (GridView) picker.findViewById(R.id._picker_previewGallery);
        assertEquals(2, preview.getAdapter().getCount());

        picker.findViewById(R.id._pickerbtnNext).performClick();

        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(PipCollageActivity.class.getName(), started.getComponent().getClassName());
        // The collage receives the picks in the order they were tapped.
        assertEquals(Arrays.asList(blue, red), paths(SelectedItems.selected));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aTapPastTheLayoutsCountToastsAndAddsNothing() {
        // Type 10 asks for one photo, so the second tap goes past the limit.
        ImagePickerActivity picker = open(10, 3);
        tap(openFolder(picker, 0), 0, 1);

        // The expected text is the app's message exactly as it appears, spacing included.
        assertEquals("Can only choose upto 1images !", ShadowToast.getTextOfLatestToast());
        assertEquals("1/1", label(picker));
        GridView preview = (GridView) picker.findViewById(R.id._picker_previewGallery);
        assertEquals(1, preview.getAdapter().getCount());
    }

    @Test
    public void nextWithTooFewToastsAndStartsNothing() {
        // Type 14 asks for three photos; with only one picked, Next shows the same limit message
        // and starts nothing.
        ImagePickerActivity picker = open(14, 6);
        tap(openFolder(picker, 0), 0);

        picker.findViewById(R.id._pickerbtnNext).performClick();

        assertEquals("Can only choose upto 3images !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void removingFromThePreviewStripDropsThePhotoAndTheLabelFollows() {
        ImagePickerActivity picker = open(15, 0);
        // Type 15 asks for four photos; the taps pick blue, green and red.
        tap(openFolder(picker, 0), 0, 1, 2);
        GridView preview = (GridView) picker.findViewById(R.id._picker_previewGallery);
        // The preview strip lays out its cells asynchronously, so the test waits for all three.
        TestPhotos.waitFor(() -> preview.getChildCount() == 3);

        // Cancelling the first preview removes blue, leaving green and red, and the label drops
        // from 3/4 to 2/4.
        preview.getChildAt(0).findViewById(R.id._pickerbtnCancel).performClick();
        TestPhotos.waitFor(() -> preview.getChildCount() == 2);

        PreviewAdapter previews = (PreviewAdapter) preview.getAdapter();
        assertEquals(Arrays.asList(green, red),
                Arrays.asList(previews.getPreview(0).getPath(), previews.getPreview(1).getPath()));
        assertEquals("2/4", label(picker));
    }

    @Test
    public void eachGroupAsksForItsCountOfPhotos() {
        // Each row holds a collage type, a template index and the count that type requires; the
        // template index differs across rows.
        int[][] layouts = { { 10, 11, 1 }, { 11, 0, 1 }, { 12, 11, 1 }, { 13, 11, 2 }, { 14, 6, 3 }, { 15, 0, 4 } };
        for (int[] layout : layouts) {
            // start is enough here, since only the startup toast and the label are checked and no
            // folders are needed.
            ImagePickerActivity picker = start(layout[0], layout[1]);
            assertEquals("please select " + layout[2] + " images !", ShadowToast.getTextOfLatestToast());
            assertEquals("0/" + layout[2], label(picker));
        }
    }
}
