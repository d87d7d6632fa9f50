// Stand-in for the GPUImage filter group: applies nothing.
package jp.co.cyberagent.android.gpuimage;

import java.util.List;

public class w extends v {
	public w(List<v> filters) {
	}
}
