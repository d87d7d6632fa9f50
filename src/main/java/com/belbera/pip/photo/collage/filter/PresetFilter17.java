package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 17 of the effect gallery (FilterFactory id 17). */
public class PresetFilter17 extends GPUImageFilter {
	public PresetFilter17(Context context) {
	}
}
