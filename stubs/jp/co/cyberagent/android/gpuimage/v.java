// Stand-in for the GPUImage filter base class: applies nothing.
package jp.co.cyberagent.android.gpuimage;

public class v {
	public v() {
	}
}
