// Stand-in for the GPUImage renderer: no GPU here, so it hands back an unfiltered copy.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
	private v filter;

	public GPUImage(Context context) {
	}

	public void setFilter(v filter) {
		this.filter = filter;
	}

	public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap.copy(bitmap.getConfig(), true);
	}

	/** Releases the renderer after use: drops the filter. */
	public void a() {
		filter = null;
	}
}
