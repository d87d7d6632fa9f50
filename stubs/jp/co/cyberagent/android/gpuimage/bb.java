// Stand-in for the GPUImage two-input filter: keeps its second input, applies nothing.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class bb extends v {
	private Bitmap bitmap;

	public bb() {
	}

	public void a(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
