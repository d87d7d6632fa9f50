package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 16 of the effect gallery (FilterFactory id 16). */
public class PresetFilter16 extends GPUImageFilter {
	public PresetFilter16(Context context) {
	}
}
