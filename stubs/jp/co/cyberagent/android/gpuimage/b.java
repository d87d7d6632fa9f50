// Stand-in for the GPUImage 3x3 convolution filter: applies nothing.
package jp.co.cyberagent.android.gpuimage;

public class b extends v {
	public void a(float[] kernel) {
	}
}
