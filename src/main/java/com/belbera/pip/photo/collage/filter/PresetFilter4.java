package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 4 of the effect gallery (FilterFactory id 4). */
public class PresetFilter4 extends GPUImageFilter {
	public PresetFilter4(Context context) {
	}
}
