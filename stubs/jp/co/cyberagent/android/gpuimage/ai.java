// Stand-in for a GPUImage filter: applies nothing.
package jp.co.cyberagent.android.gpuimage;

public class ai extends v {
	public ai(float value, float[] color) {
	}
}
