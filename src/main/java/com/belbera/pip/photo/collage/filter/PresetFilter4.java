package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.v;

/** Preset effect 4 of the effect gallery (FilterFactory id 4). */
public class PresetFilter4 extends v {
	public PresetFilter4(Context context) {
	}
}
