package com.belbera.pip.photo.collage.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Scales a bitmap into a box, keeping its aspect ratio. The source is left as it is.
 */
public class BitmapScaler {

	/** FIT: the whole picture inside the box. CROP: the box filled, the overflow cut, centred. */
	public enum ScalingLogic {
		FIT, CROP
	}

	public static Bitmap createScaledBitmap(Bitmap source, int dstWidth, int dstHeight, ScalingLogic logic) {
		int w = source.getWidth();
		int h = source.getHeight();
		Rect src = new Rect(0, 0, w, h);
		Rect dst = new Rect(0, 0, dstWidth, dstHeight);
		// Is the source wider than the box, in proportion?
		boolean wider = (long) w * dstHeight > (long) h * dstWidth;
		if (logic == ScalingLogic.FIT) {
			if (wider) {
				dst.bottom = Math.max(1, h * dstWidth / w);
			} else {
				dst.right = Math.max(1, w * dstHeight / h);
			}
		} else if (wider) {
			int cropWidth = h * dstWidth / dstHeight;
			src.left = (w - cropWidth) / 2;
			src.right = src.left + cropWidth;
		} else {
			int cropHeight = w * dstHeight / dstWidth;
			src.top = (h - cropHeight) / 2;
			src.bottom = src.top + cropHeight;
		}
		Bitmap scaled = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
		new Canvas(scaled).drawBitmap(source, src, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaled;
	}
}
