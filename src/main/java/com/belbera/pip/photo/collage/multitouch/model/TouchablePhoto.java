package com.belbera.pip.photo.collage.multitouch.model;

import android.content.res.Resources;
import android.graphics.Bitmap;

/** A photo that can tell whether a screen point falls on it as drawn. */
public class TouchablePhoto extends Photo {

	public TouchablePhoto(Bitmap bitmap, Resources resources) {
		super(bitmap, resources);
	}

	/** Turns (x, y) back by the angle and undoes the scale, then tests it against the bitmap's bounds. */
	public boolean containsPoint(float x, float y) {
		double dx = x - getCenterX();
		double dy = y - getCenterY();
		double cos = Math.cos(getAngle());
		double sin = Math.sin(getAngle());
		double localX = (dx * cos + dy * sin) / getScaleX();
		double localY = (dy * cos - dx * sin) / getScaleY();
		return Math.abs(localX) <= width / 2f && Math.abs(localY) <= height / 2f;
	}
}
