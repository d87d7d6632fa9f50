// Stand-in for a GPUImage filter: applies nothing.
package jp.co.cyberagent.android.gpuimage;

public class aa extends v {
	public aa(float first, float second) {
	}
}
