package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 8 of the effect gallery (FilterFactory id 8). */
public class PresetFilter8 extends GPUImageFilter {
	public PresetFilter8(Context context) {
	}
}
