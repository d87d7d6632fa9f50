// Stand-in for the GPUImage vignette filter: applies nothing.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class bc extends v {
	public bc(PointF center, float[] color, float start, float end) {
	}
}
