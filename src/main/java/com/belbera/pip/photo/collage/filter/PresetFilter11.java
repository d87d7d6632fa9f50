package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.v;

/** Preset effect 11 of the effect gallery (FilterFactory id 11). */
public class PresetFilter11 extends v {
	public PresetFilter11(Context context) {
	}
}
