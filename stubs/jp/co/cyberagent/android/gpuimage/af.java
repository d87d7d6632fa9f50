// Stand-in for the GPUImage lookup-table filter: keeps the table (via bb), applies nothing.
package jp.co.cyberagent.android.gpuimage;

public class af extends bb {
}
