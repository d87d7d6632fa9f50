package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.v;

/** Preset effect 16 of the effect gallery (FilterFactory id 16). */
public class PresetFilter16 extends v {
	public PresetFilter16(Context context) {
	}
}
