package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 15 of the effect gallery (FilterFactory id 15). */
public class PresetFilter15 extends GPUImageFilter {
	public PresetFilter15(Context context) {
	}
}
