/*
 * Presses the collage's save button and follows the result: a JPEG of the collage view's size is
 * written, handed to the media scanner and passed by path to ShareActivity in the mImageUri extra,
 * after which the editor finishes. The emulated external storage state, set before opening,
 * decides the folder; a file blocking the folder gives a toast and no share. The share screen is
 * then built from the same intent and its button sends a chooser around ACTION_SEND with a content
 * Uri.
 */
package com.belbera.pip.photo.collage;

import static com.belbera.pip.photo.collage.CollageEditorTest.assertColour;
import static com.belbera.pip.photo.collage.CollageEditorTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

/** The collage saved as a JPEG, scanned, shown and shared. */
@RunWith(RobolectricTestRunner.class)
public class CollageSaveTest {

	/** Saves the open collage and returns the share screen's intent. */
	private static Intent save(PipCollageActivity a) {
		// The click saves at once: finishing and the started share activity are asserted with no
		// waiting.
		a.findViewById(R.id.btn_save).performClick();
		assertTrue(a.isFinishing());
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		return share;
	}

	@Test
	public void saveWritesCollageJpegScansItAndSharesIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PipCollageActivity a = open(13, 0, Color.RED, Color.BLUE);
		int s = CollageEditorTest.collage(a).getWidth();
		Intent share = save(a);
		File saved = new File(share.getStringExtra("mImageUri"));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "PIP Collage/DCIM"), saved.getParentFile());
		// img_collage_ followed by digits and .jpg, under PIP Collage/DCIM.
		assertTrue(saved.getName().matches("img_collage_\\d+\\.jpg"));
		// Exactly one path, the saved file's, reaches the media scanner.
		assertEquals(Collections.singleton(saved.getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
		Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
		// Same width as the collage view, and the same sampled colours as on screen, frame
		// included.
		assertEquals(s, jpeg.getWidth());
		assertColour(Color.RED, jpeg.getPixel(s / 4, s / 2));
		assertColour(Color.BLUE, jpeg.getPixel(3 * s / 4, s / 2));
		assertColour(CollageEditorTest.FRAME2, jpeg.getPixel(s * 11 / 300, s / 2));

		ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		assertEquals(s, CollageEditorTest.shown((ImageView) screen.findViewById(R.id.shareImage)).getWidth());
		screen.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Scheme and authority together must name the app's FileProvider; opening the Uri through
		// the content resolver must then decode as a picture.
		assertEquals("content://com.belbera.pip.photo.collage.fileprovider", stream.getScheme() + "://" + stream.getAuthority());
		assertNotNull(BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void withoutMountedStorageSaveGoesToFilesDir() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		PipCollageActivity a = open(10, 0, Color.RED);
		File saved = new File(save(a).getStringExtra("mImageUri"));
		// The expected path is the files folder plus img_collage_ exactly, with no digits and no
		// extension.
		assertEquals(new File(a.getFilesDir(), "img_collage_"), saved);
		assertEquals(CollageEditorTest.collage(a).getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
	}

	@Test
	public void failedCopyIsToldAndNeitherClosesNorShares() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PipCollageActivity a = open(10, 0, Color.RED);
		// A plain file where the DCIM folder belongs: the copy cannot be written.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "PIP Collage/DCIM").createNewFile());
		a.findViewById(R.id.btn_save).performClick();
		// The failure leaves the editor open, starts nothing and shows a Save failed toast.
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
	}
}
