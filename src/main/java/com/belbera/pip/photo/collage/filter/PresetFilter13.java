package com.belbera.pip.photo.collage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.v;

/** Preset effect 13 of the effect gallery (FilterFactory id 13). */
public class PresetFilter13 extends v {
	public PresetFilter13(Context context) {
	}
}
