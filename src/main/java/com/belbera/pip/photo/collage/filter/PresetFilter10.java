package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 10 of the effect gallery (FilterFactory id 10). */
public class PresetFilter10 extends GPUImageFilter {
	public PresetFilter10(Context context) {
	}
}
