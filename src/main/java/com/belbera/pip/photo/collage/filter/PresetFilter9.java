package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.v;

/** Preset effect 9 of the effect gallery (FilterFactory id 9). */
public class PresetFilter9 extends v {
	public PresetFilter9(Context context) {
	}
}
