// Stand-in for the GPUImage renderer, which needs OpenGL ES: no GPU here, so it hands back an
// unfiltered copy. The filters are the library's own; tools/android-build.sh leaves out its GPUImage class.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
	private GPUImageFilter filter;

	public GPUImage(Context context) {
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap.copy(bitmap.getConfig(), true);
	}

	/** Releases the renderer after use: drops the filter. */
	public void deleteImage() {
		filter = null;
	}
}
