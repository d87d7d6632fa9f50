// Stand-in for a GPUImage filter: applies nothing.
package jp.co.cyberagent.android.gpuimage;

public class bd extends v {
	public bd(float first, float second) {
	}
}
