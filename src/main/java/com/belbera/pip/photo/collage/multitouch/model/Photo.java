package com.belbera.pip.photo.collage.multitouch.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.belbera.pip.photo.collage.multitouch.core.MultiTouchController.PhotoTransform;

/** A bitmap drawn with its centre at a point, scaled on X and Y and turned by an angle in radians. */
public class Photo {

	private final BitmapDrawable drawable;
	protected final int width;
	protected final int height;
	private float centerX, centerY;
	private float scaleX = 1, scaleY = 1;
	private float angle;

	public Photo(Bitmap bitmap, Resources resources) {
		drawable = new BitmapDrawable(resources, bitmap);
		width = drawable.getIntrinsicWidth();
		height = drawable.getIntrinsicHeight();
		drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
	}

	/** Places the photo's centre at (x, y), keeping its scale and angle. */
	public void load(Context context, float x, float y) {
		centerX = x;
		centerY = y;
	}

	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(centerX, centerY);
		canvas.rotate((float) Math.toDegrees(angle));
		canvas.scale(scaleX, scaleY);
		drawable.draw(canvas);
		canvas.restore();
	}

	/** Takes the centre, and the scale and angle where the transform says they change; true if any did. */
	public boolean setTransform(PhotoTransform transform) {
		float newScaleX = scaleX, newScaleY = scaleY, newAngle = angle;
		if (transform.isUpdateScaleXY()) {
			newScaleX = transform.getScaleX();
			newScaleY = transform.getScaleY();
		} else if (transform.isUpdateScale()) {
			newScaleX = newScaleY = transform.getScale();
		}
		if (transform.isUpdateAngle())
			newAngle = transform.getAngle();
		boolean changed = transform.getX() != centerX || transform.getY() != centerY
				|| newScaleX != scaleX || newScaleY != scaleY || newAngle != angle;
		centerX = transform.getX();
		centerY = transform.getY();
		scaleX = newScaleX;
		scaleY = newScaleY;
		angle = newAngle;
		return changed;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getAngle() {
		return angle;
	}
}
