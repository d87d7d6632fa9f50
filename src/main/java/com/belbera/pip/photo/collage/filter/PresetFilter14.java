package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 14 of the effect gallery (FilterFactory id 14). */
public class PresetFilter14 extends GPUImageFilter {
	public PresetFilter14(Context context) {
	}
}
