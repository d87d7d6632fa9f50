// Stand-in for a GPUImage filter: applies nothing.
package jp.co.cyberagent.android.gpuimage;

public class m extends v {
	public m() {
	}

	public m(float value) {
	}
}
