package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 5 of the effect gallery (FilterFactory id 5). */
public class PresetFilter5 extends GPUImageFilter {
	public PresetFilter5(Context context) {
	}
}
