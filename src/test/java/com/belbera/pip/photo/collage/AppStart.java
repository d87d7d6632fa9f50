/*
 * Copies any photos from the host folder named by the photos property into the emulated Pictures
 * folder, builds the launcher activity, drains the main looper and writes its window to a PNG. The
 * MediaStoreProvider is registered under the media authority before anything else, so the screen
 * is built with a provider it can query.
 */
package com.belbera.pip.photo.collage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belbera.pip.photo.collage.pager.ViewPagerStyle1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's start in its host: mvn -q test -Dtest=AppStart [-Dphotos=folder]. Copies the folder's
 * photos into the emulated device's Pictures folder, starts the launcher and writes its screen to
 * target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestPhotos.registerMediaStore();
		String photos = System.getProperty("photos");
		// listFiles gives null when the property names no readable folder, so the copy is skipped
		// rather than failing.
		File[] files = photos == null ? null : new File(photos).listFiles();
		if (files != null) {
			for (File file : files) {
				// Subfolders are not entered.
				if (file.isFile()) {
					try (InputStream in = new FileInputStream(file);
							OutputStream out = new FileOutputStream(new File(TestPhotos.pictures(), file.getName()))) {
						PipCollageActivity.copyStream(in, out);
					}
				}
			}
		}

		ViewPagerStyle1Activity activity = Robolectric.buildActivity(ViewPagerStyle1Activity.class).setup().get();
		// Runs work posted during setup so the picture shows the settled screen.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File png = new File("target/app-start.png");
		try (OutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(png.length() > 0);
	}
}
