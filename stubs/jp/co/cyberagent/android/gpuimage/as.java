// Stand-in for a GPUImage filter: applies nothing.
package jp.co.cyberagent.android.gpuimage;

public class as extends v {
	public as(float value) {
	}
}
