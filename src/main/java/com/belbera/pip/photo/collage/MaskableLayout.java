package com.belbera.pip.photo.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows its children only where the mask drawable is opaque. The mask is stretched to the
 * layout's size.
 */
public class MaskableLayout extends FrameLayout {

	private Bitmap mask;
	private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect bounds = new Rect();

	public MaskableLayout(Context context) {
		this(context, null);
	}

	public MaskableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public void setMask(int drawableRes) {
		mask = BitmapFactory.decodeResource(getResources(), drawableRes);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mask == null) {
			super.dispatchDraw(canvas);
			return;
		}
		// The children are drawn into a layer, then the mask keeps only the pixels it covers.
		int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.dispatchDraw(canvas);
		bounds.set(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(mask, null, bounds, maskPaint);
		canvas.restoreToCount(count);
	}
}
