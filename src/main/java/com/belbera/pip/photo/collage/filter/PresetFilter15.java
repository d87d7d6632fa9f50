package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.v;

/** Preset effect 15 of the effect gallery (FilterFactory id 15). */
public class PresetFilter15 extends v {
	public PresetFilter15(Context context) {
	}
}
