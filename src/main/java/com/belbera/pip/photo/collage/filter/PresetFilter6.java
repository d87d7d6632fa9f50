package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 6 of the effect gallery (FilterFactory id 6). */
public class PresetFilter6 extends GPUImageFilter {
	public PresetFilter6(Context context) {
	}
}
