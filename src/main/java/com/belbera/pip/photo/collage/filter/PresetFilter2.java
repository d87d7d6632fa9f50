package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 2 of the effect gallery (FilterFactory id 2). */
public class PresetFilter2 extends GPUImageFilter {
	public PresetFilter2(Context context) {
	}
}
