package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.v;

/** Preset effect 12 of the effect gallery (FilterFactory id 12). */
public class PresetFilter12 extends v {
	public PresetFilter12(Context context) {
	}
}
