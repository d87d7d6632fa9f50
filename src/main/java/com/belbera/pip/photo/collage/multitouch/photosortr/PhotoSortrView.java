package com.belbera.pip.photo.collage.multitouch.photosortr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belbera.pip.photo.collage.multitouch.core.MultiTouchController;
import com.belbera.pip.photo.collage.multitouch.core.MultiTouchController.PhotoTransform;
import com.belbera.pip.photo.collage.multitouch.core.MultiTouchController.TouchCallback;
import com.belbera.pip.photo.collage.multitouch.core.MultiTouchController.TouchState;
import com.belbera.pip.photo.collage.multitouch.model.Photo;
import com.belbera.pip.photo.collage.multitouch.model.TouchablePhoto;

import java.util.ArrayList;

/** This is the main drawing surface for Photo Sortr. It handles rendering of the photos as well as touch events. */
public class PhotoSortrView extends View implements TouchCallback<Photo> {

	/**
	 * Drawn in list order and hit-tested in reverse, so the last element is the photo on top.
	 */
	public ArrayList<Photo> photos = new ArrayList<Photo>();
	private MultiTouchController<Photo> touchController = new MultiTouchController<Photo> (this);
	private MultiTouchController.TouchState touchState = new MultiTouchController.TouchState ();
	private boolean showTouchPoints = false;
	/**
	 * Bit flags read by readTransform: bit 2 picks separate X and Y scaling over averaged
	 * scaling, and bit 1 enables rotation. Starts at 1.
	 */
	private int mode = 1;
	private Paint paint = new Paint ();
	private boolean active = true;
	private int screenWidth;
	private int screenHeight;

	public PhotoSortrView(Context context) {
		this(context, null);
	}

	public PhotoSortrView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
		// onTouchEvent relies on this detector for the double tap that opens the delete prompt.
		gestureDetector = new GestureDetector(context, new DoubleTapListener());
	}

	/**
	 * Returning true makes the detector report the double tap, which onTouchEvent turns into the
	 * delete prompt.
	 */
	private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}
	}
	
	public PhotoSortrView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupScreenSize(context);
	}

	private void drawTouchPoints(Canvas canvas) {
		if (touchState.isDown()) {
			float[] xVals = touchState.getXs();
			float[] yVals = touchState.getYs();
			float[] pressureVals = touchState.getPressures();
			int nPoints = Math.min(touchState.getPointCount(), 2); // Only draw up to two
														// points.
			float radius = 50;
			// With radius 50 the circle spans 50 px at pressure 0 and 130 px at pressure 1.
			for (int i = 0; i < nPoints; i++) {
				// Assume pressure value (0..1) is related to diameter, so let's
				// translate that into a radius.
				canvas.drawCircle(xVals[i], yVals[i], radius + pressureVals[i]
						* (radius * 1.6f), paint);
			}
			// The connecting line needs both points, so it is drawn only when two are down.
			if (nPoints == 2)
				canvas.drawLine(xVals[0], yVals[0], xVals[1], yVals[1], paint);
		}
	}
	
	private void showDeleteConfirmation() {
		// Create an alert dialog to have the user confirm the delete.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());

		builder.setTitle("Delete");
		builder.setMessage("Are you sure you want to delete").setCancelable(true).setPositiveButton("Yes",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The photo is looked up from the latest touch state when Yes is pressed. If
					// no photo is under it, remove gets null and no photo is removed.
					photos.remove(findPhotoAt(touchState));
					invalidate();
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
			}
		});

		builder.create().show();
	}

	@Override
	public Photo getTouchedPhoto(MultiTouchController.TouchState touchState) {
		return findPhotoAt(touchState);
	}

	/**
	 * Cycles 1, 2, 0, 1 and so on. The modulo keeps mode in 0..2, so both flag bits are never set
	 * together.
	 */
	public void cycleMode() {
		mode++;
		mode %= 3;
		invalidate();
	}

	/**
	 * Besides the screen size, this sets up the yellow stroke paint used for touch points.
	 */
	public void setupScreenSize(Context context) {
		Resources resources = context.getResources();
		paint.setColor(Color.YELLOW);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		// Width takes the longer side in landscape and the shorter in portrait, whatever order the
		// metrics report. Metrics of 1080x1920 in landscape give 1920 wide and 1080 high.
		DisplayMetrics metrics = resources.getDisplayMetrics();

		// Screen width and height for the current orientation
		screenWidth = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? Math.max(metrics.widthPixels, metrics.heightPixels)
				: Math.min(metrics.widthPixels, metrics.heightPixels);
		screenHeight = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? Math.min(metrics.widthPixels, metrics.heightPixels)
				: Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	public void setPhotos(Context context, ArrayList<Photo> photos) {
		// The view keeps the caller's list itself, so later reorders and deletes show up in it.
		this.photos = photos;

		// Set the positions of the images
		Log.d("PhotoSortrView", "Width: " + getWidth());
		Log.d("PhotoSortrView", "Height: " + getHeight());

		int nPhotos = photos.size();
		// A single photo is loaded at the screen centre, for example 540,960 on a 1080x1920 portrait
		// screen (integer division drops an odd pixel); several are scattered at random, at least
		// 100 px from each edge.
		if (nPhotos == 1)
			photos.get(0).load(context, screenWidth / 2 , screenHeight / 2);
		else {
			for (int c = 0; c < nPhotos; c++) {
				float x = (float) (Math.random() * (screenWidth - 200.0F)) + 100.0F;
				float y = (float) (Math.random() * (screenHeight - 200.0F)) + 100.0F;
				photos.get(c).load(context, x, y);
			}
		}
	}

	GestureDetector gestureDetector;
	
	@Override
	public void bindTouch(Photo photo, TouchState touchState) {
		// Kept in this view's own touch state, which drawTouchPoints and the delete prompt read.
		this.touchState.set(touchState);
		if (photo != null) {
			// Moving the grabbed photo to the end of the list draws it on top and makes
			// findPhotoAt test it first.
			photos.remove(photo);
			photos.add(photo);
		}
		invalidate();
	}

	@Override
	public void readTransform(Photo photo, PhotoTransform photoTransform) {
		// With bit 2 clear the averaged scale is passed, and with it set the separate X and Y
		// scales are passed. Bit 1 passes the angle. Mode 1 gives averaged scale with angle, and
		// mode 2 gives separate scales without angle.
		photoTransform.set(photo.getCenterX(), photo.getCenterY(),
			(mode & 2) == 0, (photo.getScaleX() + photo.getScaleY()) / 2,
			(mode & 2) != 0, photo.getScaleX(),
			photo.getScaleY(), (mode & 1) != 0,
			photo.getAngle());
	}

	@Override
	public boolean canTransform(TouchState touchState,
			Photo photo) {
		// Always false, whatever touch state and photo are given.
		return false;
	}

	@Override
	public boolean transform(Photo photo, PhotoTransform photoTransform,
			TouchState touchState) {
		this.touchState.set(touchState);
		// Redraws only when the photo reports a change, and the result goes back to the
		// controller.
		boolean changed = photo.setTransform(photoTransform);
		if (changed)
			invalidate();
		return changed;
	}

	/**
	 * Returns the topmost photo containing the touch point, or null. Every element must be a
	 * TouchablePhoto or the cast throws.
	 */
	public Photo findPhotoAt(TouchState touchState) {
		float x = touchState.getX();
		float y = touchState.getY();
		// Hit-detect using the reverse of the order the images were drawn,
		// so that the ones on top are tested first.
		for (int i = photos.size() - 1; i >= 0; i--) {
			TouchablePhoto photo = (TouchablePhoto) photos.get(i);
			if (photo.containsPoint(x, y))
				return photo;
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int nPhotos = photos.size();
		for (int i = 0; i < nPhotos; i++) {
			photos.get(i).draw(canvas);
		}
		if (showTouchPoints)
			drawTouchPoints(canvas);
	}

	@Override 
	public boolean onTouchEvent (MotionEvent event) {
		boolean retVal = false;

		// While inactive, every event returns false and the touch controller sees nothing.
		if (active) {
			// A double tap opens the delete prompt only when a photo exists. The event still goes
			// on to the touch controller.
			if (gestureDetector.onTouchEvent(event)) {
				if (photos.size() > 0)
					showDeleteConfirmation();
			}
			retVal = touchController.onTouchEvent(event);
		}
		return retVal;
	}
	
	public void setPhotoSorterActive(boolean isActive) {
		active = isActive;
	}
}
