// Stand-in for a GPUImage filter with one setting: applies nothing.
package jp.co.cyberagent.android.gpuimage;

public class av extends v {
	public void a(float value) {
	}
}
