package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 9 of the effect gallery (FilterFactory id 9). */
public class PresetFilter9 extends GPUImageFilter {
	public PresetFilter9(Context context) {
	}
}
