package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.v;

/** Preset effect 14 of the effect gallery (FilterFactory id 14). */
public class PresetFilter14 extends v {
	public PresetFilter14(Context context) {
	}
}
