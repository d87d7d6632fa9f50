package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.v;

/** Preset effect 5 of the effect gallery (FilterFactory id 5). */
public class PresetFilter5 extends v {
	public PresetFilter5(Context context) {
	}
}
