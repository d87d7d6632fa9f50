package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 3 of the effect gallery (FilterFactory id 3). */
public class PresetFilter3 extends GPUImageFilter {
	public PresetFilter3(Context context) {
	}
}
