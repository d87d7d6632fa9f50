package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 1 of the effect gallery (FilterFactory id 1). */
public class PresetFilter1 extends GPUImageFilter {
	public PresetFilter1(Context context) {
	}
}
