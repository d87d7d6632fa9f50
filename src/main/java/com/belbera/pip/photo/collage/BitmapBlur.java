package com.belbera.pip.photo.collage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs in plain Java: a box blur across the rows, then down the columns.
 */
public class BitmapBlur {

	/** Returns a blurred copy; the source is left as it is. Each pixel averages 2 * radius + 1 per side. */
	public static Bitmap blur(Context context, Bitmap source, int radius) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		int[] rows = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		boxBlur(pixels, rows, w, h, radius, 1, w);
		boxBlur(rows, pixels, h, w, radius, w, 1);
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Averages each of the lines (length pixels, step apart; lines lineStep apart) over a sliding
	 * window. Pixels beyond the ends repeat the end pixel.
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
		int window = 2 * radius + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int[] sum = new int[4];
			for (int i = -radius; i <= radius; i++) {
				add(sum, in[base + clamp(i, length) * step], 1);
			}
			for (int i = 0; i < length; i++) {
				out[base + i * step] = (sum[0] / window) << 24 | (sum[1] / window) << 16
						| (sum[2] / window) << 8 | sum[3] / window;
				add(sum, in[base + clamp(i + radius + 1, length) * step], 1);
				add(sum, in[base + clamp(i - radius, length) * step], -1);
			}
		}
	}

	private static void add(int[] sum, int color, int sign) {
		sum[0] += sign * (color >>> 24);
		sum[1] += sign * ((color >> 16) & 0xff);
		sum[2] += sign * ((color >> 8) & 0xff);
		sum[3] += sign * (color & 0xff);
	}

	private static int clamp(int i, int length) {
		return Math.max(0, Math.min(length - 1, i));
	}
}
