// Stand-in for a GPUImage filter: applies nothing.
package jp.co.cyberagent.android.gpuimage;

public class ap extends v {
	public ap(float red, float green, float blue) {
	}
}
