// Stand-in for the GPUImage tone curve filter: reads the curve file, applies nothing.
package jp.co.cyberagent.android.gpuimage;

import java.io.IOException;
import java.io.InputStream;

public class ba extends v {
	public void a(InputStream input) {
		byte[] buffer = new byte[4096];
		try (InputStream in = input) {
			while (in.read(buffer) != -1) {
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
