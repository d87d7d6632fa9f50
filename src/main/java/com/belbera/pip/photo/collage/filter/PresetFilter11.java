package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 11 of the effect gallery (FilterFactory id 11). */
public class PresetFilter11 extends GPUImageFilter {
	public PresetFilter11(Context context) {
	}
}
