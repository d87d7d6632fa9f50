package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 12 of the effect gallery (FilterFactory id 12). */
public class PresetFilter12 extends GPUImageFilter {
	public PresetFilter12(Context context) {
	}
}
