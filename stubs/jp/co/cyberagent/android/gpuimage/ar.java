// Stand-in for a GPUImage two-input (blend) filter: applies nothing.
package jp.co.cyberagent.android.gpuimage;

public class ar extends bb {
}
