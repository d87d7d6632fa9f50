package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 7 of the effect gallery (FilterFactory id 7). */
public class PresetFilter7 extends GPUImageFilter {
	public PresetFilter7(Context context) {
	}
}
