package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Preset effect 13 of the effect gallery (FilterFactory id 13). */
public class PresetFilter13 extends GPUImageFilter {
	public PresetFilter13(Context context) {
	}
}
