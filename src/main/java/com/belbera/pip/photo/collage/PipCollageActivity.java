/*
 * Builds a picture-in-picture or grid photo collage on one screen. The photos chosen in the picker
 * are decoded at reduced size and placed in masked slots that the user can drag, pinch and rotate.
 * They sit over a blurred background taken from the first photo, a bundled resource or a picked
 * image. CollageSettings.collageType and templateIndex choose both the layout in onCreate and the
 * masks and frame in setupViews; a template click resets them, swaps the layout and runs
 * setupViews again. Loading is chained: setupViews starts ImageLoaderTask, whose onPostExecute
 * starts BackgroundLoaderTask. The mode field routes gallery clicks, activeImageIndex picks the
 * photo a foreground filter changes, and saving renders the collage to JPEG, copies it into the
 * app's DCIM folder, finishes and opens ShareActivity when shareRequested is set.
 */
package com.belbera.pip.photo.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.media.ExifInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belbera.pip.photo.collage.filter.PresetFilter1;
import com.belbera.pip.photo.collage.filter.PresetFilter10;
import com.belbera.pip.photo.collage.filter.PresetFilter11;
import com.belbera.pip.photo.collage.filter.PresetFilter12;
import com.belbera.pip.photo.collage.filter.PresetFilter13;
import com.belbera.pip.photo.collage.filter.PresetFilter14;
import com.belbera.pip.photo.collage.filter.PresetFilter15;
import com.belbera.pip.photo.collage.filter.PresetFilter16;
import com.belbera.pip.photo.collage.filter.PresetFilter17;
import com.belbera.pip.photo.collage.filter.PresetFilter2;
import com.belbera.pip.photo.collage.filter.PresetFilter3;
import com.belbera.pip.photo.collage.filter.PresetFilter4;
import com.belbera.pip.photo.collage.filter.PresetFilter5;
import com.belbera.pip.photo.collage.filter.PresetFilter6;
import com.belbera.pip.photo.collage.filter.PresetFilter7;
import com.belbera.pip.photo.collage.filter.PresetFilter8;
import com.belbera.pip.photo.collage.filter.PresetFilter9;
import com.belbera.pip.photo.collage.multitouch.model.Photo;
import com.belbera.pip.photo.collage.multitouch.model.TouchablePhoto;
import com.belbera.pip.photo.collage.multitouch.photosortr.PhotoSortrView;
import com.belbera.pip.photo.collage.picker.SelectedItems;
import com.belbera.pip.photo.collage.picker.model.PhotoItem;
import com.belbera.pip.photo.collage.text.TextActivity;
import com.belbera.pip.photo.collage.util.BitmapScaler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Implements View.OnClickListener so that one onClick handles every button that setupViews
 * registers, keyed by view id.
 */
public class PipCollageActivity extends Activity implements View.OnClickListener{

	/**
	 * Tool state set in onClick: 22 is the background picker, 23 the background effect, 24 the
	 * foreground effect and 25 the template panel. The gallery listeners in setupViews switch on
	 * it. Inside MatrixTouchListener a field of the same name shadows this one.
	 */
	private int mode;
	/**
	 * The whole list is handed to photoSorterView by addSticker. setupViews replaces it with a new
	 * empty list each time it runs.
	 */
	public ArrayList<Photo> stickerList;
	private CollageHelper collageHelper;
	
	private PhotoSortrView photoSorterView;

	/**
	 * The most recent blurred background, set by BackgroundLoaderTask.applyBackground. Background
	 * effects (mode 23) always filter this bitmap, so a second effect replaces the first rather
	 * than stacking on it.
	 */
	Bitmap bgBitmap;
	private ImageView bgImage;
	private ImageView mainImage;
	
	/**
	 * Set to "img_collage_" by saveCollage and used to build the saved file name.
	 */
	public static String fileNamePrefix;
	/**
	 * Path that the next BackgroundLoaderTask decodes when bgFromResource is false. It holds
	 * either the first selected photo or tempFile after a background image is picked.
	 */
	private String selectedImagePath;

	/**
	 * Holds 1 to 4 for the slot last touched, set by MatrixTouchListener from the view id. It
	 * stays 0 until a slot is touched, and while it is 0 a foreground effect shows the help dialog
	 * instead.
	 */
	public int activeImageIndex;
	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;
	ImageView imageView4;
	/**
	 * Decoded, unfiltered photos for slots 1 to 4. Foreground effects always filter these fields,
	 * not what the ImageView shows. A template switch sets them to null so that ImageLoaderTask
	 * refills them.
	 */
	Bitmap bitmap1;
	Bitmap bitmap2;
	Bitmap bitmap3;
	Bitmap bitmap4;
	
	private MaskableLayout maskLayout2;
	private MaskableLayout maskLayout1;
	private MaskableLayout maskLayout3;
	private MaskableLayout maskLayout4;
	
	private RelativeLayout collageLayout;
	private RecyclerView bgGallery;
	/**
	 * True when the background comes from CollageSettings.backgrounds[bgIndex], false when it is
	 * decoded from selectedImagePath. BackgroundLoaderTask's constructor reads it.
	 */
	private boolean bgFromResource;
	private RecyclerView templateGallery;
	private RecyclerView effectGallery;

	TextView bgEffectButton;
	TextView foregroundEffectButton;

	/**
	 * Display width in pixels from readScreenSize. The collage layout is a screenWidth by
	 * screenWidth square, and photos are scaled against that size.
	 */
	private int screenWidth;
	private int screenHeight;
	private GPUImage gpuImage;
	private FilterFactory filterFactory;

	/**
	 * Position clicked in the background gallery, used as an index into
	 * CollageSettings.backgrounds.
	 */
	int bgIndex;

	/**
	 * Static copy of the collage type taken at the end of onCreate. The template gallery writes it
	 * back into CollageSettings.collageType on each click.
	 */
	static int currentType;

	/**
	 * Created by prepareTempFile. saveCollage writes the JPEG here before copying it, and
	 * onActivityResult copies a picked background image into it, so both flows overwrite the same
	 * file.
	 */
	private File tempFile;
    /**
     * Set by the save button before saveCollage runs; when true, the saved file's path is handed
     * to ShareActivity.
     */
    private boolean shareRequested = false;
    private AdView adView;

	/**
	 * Turns an EXIF orientation code into a Matrix and redraws the bitmap through it. Flip cases
	 * combine a rotation with a horizontal mirror via postScale(-1, 1); TRANSPOSE, for example,
	 * rotates 90 degrees and then mirrors. Codes with no case, such as UNDEFINED and NORMAL,
	 * return the input unchanged. On success the input is recycled, so callers must use only the
	 * returned bitmap. On OutOfMemoryError the trace is printed and null is returned, with the
	 * input left unrecycled.
	 */
	public static Bitmap rotateBitmap(Bitmap rawPhoto, int orientation) {
		Matrix mtx = new Matrix();
		Bitmap rotatedPhoto=null;

		// Each case sets the whole transform for one of the eight EXIF orientations; ROTATE_270 is
		// expressed as -90 degrees.
		switch (orientation) {
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				mtx.setScale(-1.0f, 1.0f);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				mtx.setRotate(180f);
				break;
			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				mtx.setRotate(180f);
				mtx.postScale(-1.0f, 1.0f);
				break;
			case ExifInterface.ORIENTATION_TRANSPOSE:
				mtx.setRotate(90f);
				mtx.postScale(-1.0f, 1.0f);
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				mtx.setRotate(90f);
				break;
			case ExifInterface.ORIENTATION_TRANSVERSE:
				mtx.setRotate(-90f);
				mtx.postScale(-1.0f, 1.0f);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				mtx.setRotate(-90f);
				break;
			default:
				return rawPhoto;
		}
		try {
			rotatedPhoto = Bitmap.createBitmap(rawPhoto, 0, 0, rawPhoto.getWidth(),
					rawPhoto.getHeight(), mtx, true);
			// The input is recycled only after createBitmap succeeds, so it is still valid if
			// createBitmap throws.
			rawPhoto.recycle();
		}catch (OutOfMemoryError e){
			e.printStackTrace();
			return rotatedPhoto;
		}
		return rotatedPhoto;
	}
	
	/**
	 * Decodes an image file for a foreground slot in four steps. A bounds-only decode reads the
	 * size, a subsampled decode loads the pixels, BitmapScaler applies FIT logic against a
	 * screenWidth square, and the EXIF rotation comes last.
	 */
	private Bitmap loadFittedBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int width = options.outWidth;
		int height = options.outHeight;
		int scale = 1;

		// Halves both sides until neither exceeds 900, doubling the sample size each time. For
		// example, 4000x3000 goes to 2000x1500, 1000x750 and 500x375, giving inSampleSize 8. A
		// 1800x1200 image stops at 900x600 with scale 2, since 900 is not above the limit.
		while(width > 900 || height > 900){
			width /= 2;
			height /= 2;
			scale *= 2;
		}

		BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inSampleSize = scale;
		Bitmap overlay = BitmapFactory.decodeFile(path, options2);

		// A file whose EXIF cannot be read keeps ORIENTATION_UNDEFINED, which rotateBitmap treats
		// as no rotation.
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}

		int orientation = ExifInterface.ORIENTATION_UNDEFINED;

		if (exif != null) {
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
		}
		// Scaling happens before rotation, so the target square is applied to the unrotated
		// pixels.
		overlay = BitmapScaler.createScaledBitmap(overlay,screenWidth,screenWidth, BitmapScaler.ScalingLogic.FIT);
		return rotateBitmap(overlay, orientation);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the caller
	 * owns both.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
	
	/**
	 * Same two-pass decode as loadFittedBitmap, but with a 700-pixel cap and CROP logic, and used
	 * for backgrounds. For example, 1400x1000 halves once to 700x500, giving inSampleSize 2.
	 */
	private Bitmap loadCroppedBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int width = options.outWidth;
		int height = options.outHeight;
		int scale = 1;

		while(width > 700 || height > 700){
			width /= 2;
			height /= 2;
			scale *= 2;
		}

		BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inSampleSize = scale;
		Bitmap overlay = BitmapFactory.decodeFile(path, options2);

		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}

		int orientation = ExifInterface.ORIENTATION_UNDEFINED;

		if (exif != null) {
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
		}
		overlay = BitmapScaler.createScaledBitmap(overlay, screenWidth, screenWidth, BitmapScaler.ScalingLogic.CROP);
		return rotateBitmap(overlay, orientation);
	}

	/**
	 * Binds the views of whatever layout setContentView last set and wires every listener. It must
	 * run after each setContentView, because all lookups go to the new view tree. It ends by
	 * starting ImageLoaderTask, so calling it again also reloads photos into whichever bitmap
	 * fields are null.
	 */
	@SuppressLint("ResourceType") 
	private void setupViews() {
	    // An ad request is built and loaded each time the layout is rebuilt.
	    adView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		collageHelper = new CollageHelper(this);
		stickerList = new ArrayList<>();
		bgImage = (ImageView) findViewById(R.id.bgImage);
		mainImage = (ImageView) findViewById(R.id.mainImage);
		collageLayout = (RelativeLayout) findViewById(R.id.mLayout);

		// Types 10 to 12 are single-photo templates: one slot whose mask and frame come from that
		// type's pipMasks and pipFrames arrays at templateIndex.
		if(CollageSettings.collageType == 10){
			imageView1 = (ImageView) findViewById(R.id.image1);
			imageView1.setScaleType(ImageView.ScaleType.MATRIX);
			// The numeric ids 1 to 4 set on the slot views are what MatrixTouchListener.onTouch
			// switches on to set activeImageIndex.
			imageView1.setId(1);
			maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
			maskLayout1.setMask(CollageSettings.pipMasks1[CollageSettings.templateIndex]);
			mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.pipFrames1[CollageSettings.templateIndex]));
		} else if(CollageSettings.collageType == 11){
			imageView1 = (ImageView) findViewById(R.id.image1);
			imageView1.setScaleType(ImageView.ScaleType.MATRIX);
			imageView1.setId(1);
			maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
			maskLayout1.setMask(CollageSettings.pipMasks2[CollageSettings.templateIndex]);
			mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.pipFrames2[CollageSettings.templateIndex]));
		} else if(CollageSettings.collageType == 12){
			imageView1 = (ImageView) findViewById(R.id.image1);
			imageView1.setScaleType(ImageView.ScaleType.MATRIX);
			imageView1.setId(1);
			maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
			maskLayout1.setMask(CollageSettings.pipMasks3[CollageSettings.templateIndex]);
			mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.pipFrames3[CollageSettings.templateIndex]));
		} else if(CollageSettings.collageType == 13) {
			switch(CollageSettings.templateIndex) {
			case 0:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout1.setMask(R.drawable.type2_shape1_1);
				maskLayout2.setMask(R.drawable.type2_shape1_2);
				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.twoImageFrames[CollageSettings.templateIndex]));
				break;
			case 1:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout1.setMask(R.drawable.type2_shape2_1);
				maskLayout2.setMask(R.drawable.type2_shape2_2);
				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.twoImageFrames[CollageSettings.templateIndex]));
				break;
			case 2:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout1.setMask(R.drawable.type2_shape3_1);
				maskLayout2.setMask(R.drawable.type2_shape3_2);
				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.twoImageFrames[CollageSettings.templateIndex]));
				break;
			case 3:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout1.setMask(R.drawable.type2_shape4_1);
				maskLayout2.setMask(R.drawable.type2_shape4_2);
				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.twoImageFrames[CollageSettings.templateIndex]));
				break;
			case 4:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout1.setMask(R.drawable.type2_shape5_1);
				maskLayout2.setMask(R.drawable.type2_shape5_2);
				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.twoImageFrames[CollageSettings.templateIndex]));
				break;
			case 5:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout1.setMask(R.drawable.type2_shape6_1);
				maskLayout2.setMask(R.drawable.type2_shape6_2);
				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.twoImageFrames[CollageSettings.templateIndex]));
				break;
			case 6:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout1.setMask(R.drawable.type2_shape7_1);
				maskLayout2.setMask(R.drawable.type2_shape7_2);
				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.twoImageFrames[CollageSettings.templateIndex]));
				break;
			case 7:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout1.setMask(R.drawable.type2_shape8_1);
				maskLayout2.setMask(R.drawable.type2_shape8_2);
				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.twoImageFrames[CollageSettings.templateIndex]));
				break;
			case 8:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout1.setMask(R.drawable.type2_shape9_1);
				maskLayout2.setMask(R.drawable.type2_shape9_2);
				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.twoImageFrames[CollageSettings.templateIndex]));
				break;
			case 9:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout1.setMask(R.drawable.type2_shape10_1);
				maskLayout2.setMask(R.drawable.type2_shape10_2);
				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.twoImageFrames[CollageSettings.templateIndex]));
				break;
			case 10:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout1.setMask(R.drawable.type2_shape11_1);
				maskLayout2.setMask(R.drawable.type2_shape11_2);
				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.twoImageFrames[CollageSettings.templateIndex]));
				break;
			case 11:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout1.setMask(R.drawable.type2_shape12_1);
				maskLayout2.setMask(R.drawable.type2_shape12_2);
				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.twoImageFrames[CollageSettings.templateIndex]));
				break;
			}
		} else if (CollageSettings.collageType == 14){
			switch(CollageSettings.templateIndex) {
			case 0:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout3 = (MaskableLayout) findViewById(R.id.image3Lyt);
				maskLayout1.setMask(R.drawable.type3_shape1_1);
				maskLayout2.setMask(R.drawable.type3_shape1_2);
				maskLayout3.setMask(R.drawable.type3_shape1_3);

				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				imageView3 = (ImageView) findViewById(R.id.image3);
				imageView3.setId(3);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.threeImageFrames[CollageSettings.templateIndex]));
				break;
			case 1:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout1.setMask(R.drawable.type3_shape2_1);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout2.setMask(R.drawable.type3_shape2_2);
				maskLayout3 = (MaskableLayout) findViewById(R.id.image3Lyt);
				maskLayout3.setMask(R.drawable.type3_shape2_3);

				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				imageView3 = (ImageView) findViewById(R.id.image3);
				imageView3.setId(3);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.threeImageFrames[CollageSettings.templateIndex]));
				break;
			case 2:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout1.setMask(R.drawable.type3_shape3_1);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout2.setMask(R.drawable.type3_shape3_2);
				maskLayout3 = (MaskableLayout) findViewById(R.id.image3Lyt);
				maskLayout3.setMask(R.drawable.type3_shape3_3);

				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				imageView3 = (ImageView) findViewById(R.id.image3);
				imageView3.setId(3);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.threeImageFrames[CollageSettings.templateIndex]));
				break;
			case 3:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout1.setMask(R.drawable.type3_shape4_1);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout2.setMask(R.drawable.type3_shape4_2);
				maskLayout3 = (MaskableLayout) findViewById(R.id.image3Lyt);
				maskLayout3.setMask(R.drawable.type3_shape4_3);

				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				imageView3 = (ImageView) findViewById(R.id.image3);
				imageView3.setId(3);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.threeImageFrames[CollageSettings.templateIndex]));
				break;
			case 4:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout1.setMask(R.drawable.type3_shape5_1);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout2.setMask(R.drawable.type3_shape5_2);
				maskLayout3 = (MaskableLayout) findViewById(R.id.image3Lyt);
				maskLayout3.setMask(R.drawable.type3_shape5_3);

				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				imageView3 = (ImageView) findViewById(R.id.image3);
				imageView3.setId(3);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.threeImageFrames[CollageSettings.templateIndex]));
				break;
			case 5:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout1.setMask(R.drawable.type3_shape6_1);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout2.setMask(R.drawable.type3_shape6_2);
				maskLayout3 = (MaskableLayout) findViewById(R.id.image3Lyt);
				maskLayout3.setMask(R.drawable.type3_shape6_3);

				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				imageView3 = (ImageView) findViewById(R.id.image3);
				imageView3.setId(3);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.threeImageFrames[CollageSettings.templateIndex]));
				break;
			case 6:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout1.setMask(R.drawable.type3_shape7_1);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout2.setMask(R.drawable.type3_shape7_2);
				maskLayout3 = (MaskableLayout) findViewById(R.id.image3Lyt);
				maskLayout3.setMask(R.drawable.type3_shape7_3);

				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				imageView3 = (ImageView) findViewById(R.id.image3);
				imageView3.setId(3);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.threeImageFrames[CollageSettings.templateIndex]));
				break;
			}
		} else if (CollageSettings.collageType == 15){
			switch(CollageSettings.templateIndex) {
			case 0:
				imageView1 = (ImageView) findViewById(R.id.image1);
				imageView1.setScaleType(ImageView.ScaleType.MATRIX);
				imageView1.setId(1);
				maskLayout1 = (MaskableLayout) findViewById(R.id.image1Lyt);
				maskLayout2 = (MaskableLayout) findViewById(R.id.image2Lyt);
				maskLayout3 = (MaskableLayout) findViewById(R.id.image3Lyt);
				maskLayout4 = (MaskableLayout) findViewById(R.id.image4Lyt);
				maskLayout1.setMask(R.drawable.type4_shape1_1);
				maskLayout2.setMask(R.drawable.type4_shape1_2);
				maskLayout3.setMask(R.drawable.type4_shape1_3);
				maskLayout4.setMask(R.drawable.type4_shape1_4);

				imageView2 = (ImageView) findViewById(R.id.image2);
				imageView2.setId(2);
				imageView3 = (ImageView) findViewById(R.id.image3);
				imageView3.setId(3);
				imageView4 = (ImageView) findViewById(R.id.image4);
				imageView4.setId(4);
				mainImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), CollageSettings.fourImageFrames[CollageSettings.templateIndex]));
				break;
			}
		}
		// One GPUImage serves both effect modes. Each use sets a filter, renders a bitmap and then
		// calls deleteImage.
		gpuImage = new GPUImage(this);
		filterFactory = new FilterFactory();
		photoSorterView = (PhotoSortrView) findViewById(R.id.photoSorter);
		photoSorterView.setVisibility(View.VISIBLE);
		// The sticker view starts inactive and is switched on only by the text button.
		photoSorterView.setPhotoSorterActive(false);

		bgEffectButton = (TextView) findViewById(R.id.bgEffect);
		bgEffectButton.setOnClickListener(this);
		foregroundEffectButton = (TextView) findViewById(R.id.foregroundEffect);
		foregroundEffectButton.setOnClickListener(this);

		templateGallery = (RecyclerView) findViewById(R.id.templateGallery);
		LinearLayoutManager linearLayoutManager           = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		templateGallery.setLayoutManager(linearLayoutManager);
		// A template click rebuilds the screen. It stores the position, restores the type from
		// currentType and picks the layout exactly as onCreate does. It then nulls the bitmap
		// fields the type uses and calls setupViews again, which reloads photos and background.
		templateGallery.addOnItemTouchListener(new RecyclerClickListener(this, new RecyclerClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				CollageSettings.templateIndex = position;
				CollageSettings.collageType = currentType;
				if(CollageSettings.collageType == 10){
					setContentView(R.layout.activity_master);
					bitmap1 = null;
					setupViews();
				} else if(CollageSettings.collageType == 11){
					setContentView(R.layout.activity_master);
					bitmap1 = null;
					setupViews();
				} else if(CollageSettings.collageType == 12){
					setContentView(R.layout.activity_master);
					bitmap1 = null;
					setupViews();
				} else if(CollageSettings.collageType == 13) {
					// For type 13, templates 7, 10 and 11 have their own layouts and every other
					// index shares activity_grid2_1.
					if (CollageSettings.templateIndex == 0 || CollageSettings.templateIndex == 1 || CollageSettings.templateIndex == 2 || CollageSettings.templateIndex == 3 || CollageSettings.templateIndex == 4 || CollageSettings.templateIndex == 5 || CollageSettings.templateIndex == 6 || CollageSettings.templateIndex == 8 || CollageSettings.templateIndex == 9) {
						setContentView(R.layout.activity_grid2_1);
					} else if (CollageSettings.templateIndex == 7) {
						setContentView(R.layout.activity_grid2_2);
					} else if (CollageSettings.templateIndex == 10) {
						setContentView(R.layout.activity_grid2_3);
					} else if (CollageSettings.templateIndex == 11) {
						setContentView(R.layout.activity_grid2_4);
					}
					bitmap1 = null;
					bitmap2 = null;
					setupViews();
				} else if (CollageSettings.collageType == 14){
					// Templates 0 and 2 share activity_grid3_1.
					if (CollageSettings.templateIndex == 0){
						setContentView(R.layout.activity_grid3_1);
					}else if (CollageSettings.templateIndex == 1){
						setContentView(R.layout.activity_grid3_2);
					}else if (CollageSettings.templateIndex == 2){
						setContentView(R.layout.activity_grid3_1);
					}else if (CollageSettings.templateIndex == 3){
						setContentView(R.layout.activity_grid3_3);
					}else if (CollageSettings.templateIndex == 4){
						setContentView(R.layout.activity_grid3_4);
					}else if (CollageSettings.templateIndex == 5){
						setContentView(R.layout.activity_grid3_5);
					}else if (CollageSettings.templateIndex == 6){
						setContentView(R.layout.activity_grid3_6);
					}
					bitmap1 = null;
					bitmap2 = null;
					bitmap3 = null;
					setupViews();
				} else if (CollageSettings.collageType == 15){
					if (CollageSettings.templateIndex == 0){
						setContentView(R.layout.activity_grid4_1);
					}
					bitmap1 = null;
					bitmap2 = null;
					bitmap3 = null;
					bitmap4 = null;
					setupViews();
				}
			}
		}));

		effectGallery = (RecyclerView) findViewById(R.id.effectGallery);
		LinearLayoutManager linearLayoutManager1          = new LinearLayoutManager(this);
		linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
		effectGallery.setLayoutManager(linearLayoutManager1);
		// Effect gallery positions map through filterFactory.ids, so position 0 gives filter id 1
		// and position 22 gives id 23.
		effectGallery.addOnItemTouchListener(new RecyclerClickListener(this, new RecyclerClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				switch (mode){
				case 23: // background effect
					// The filtered result becomes the layout background without replacing
					// bgBitmap, so the next effect starts again from the plain blur.
					gpuImage.setFilter(filterFactory.createFilter(filterFactory.ids.get(position)));
					Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(bgBitmap);
					gpuImage.deleteImage();
					collageLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
					// The layout params are reapplied to keep the collage a centered screenWidth
					// square.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
				    params.addRule(RelativeLayout.CENTER_IN_PARENT);
				    collageLayout.setLayoutParams(params);

					break;
				case 24: // foreground effect
					gpuImage.setFilter(filterFactory.createFilter(filterFactory.ids.get(position)));

					// Each slot is filtered from its original bitmap field, so effects replace
					// each other instead of accumulating.
					if(activeImageIndex == 1){
						Bitmap img = gpuImage.getBitmapWithFilterApplied(bitmap1);
						imageView1.setImageBitmap(img);
						gpuImage.deleteImage();
					} else if(activeImageIndex == 2){
						Bitmap bitmapTemp = gpuImage.getBitmapWithFilterApplied(bitmap2);
						imageView2.setImageBitmap(bitmapTemp);
						gpuImage.deleteImage();
					}else if(activeImageIndex == 3){
						Bitmap bitmapTemp = gpuImage.getBitmapWithFilterApplied(bitmap3);
						imageView3.setImageBitmap(bitmapTemp);
						gpuImage.deleteImage();
					}else if(activeImageIndex == 4){
						Bitmap bitmapTemp = gpuImage.getBitmapWithFilterApplied(bitmap4);
						imageView4.setImageBitmap(bitmapTemp);
						gpuImage.deleteImage();
					} else {
						showHelpDialog();
					}
					break;
				}
			}
		}));

		bgGallery = (RecyclerView) findViewById(R.id.bgGallery);
		LinearLayoutManager linearLayoutManager2          = new LinearLayoutManager(this);
		linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		bgGallery.setLayoutManager(linearLayoutManager2);
		// Only mode 22 reacts; taps in any other mode are ignored here.
		bgGallery.addOnItemTouchListener(new RecyclerClickListener(this, new RecyclerClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				switch (mode){
				case 22: // background picker
					bgFromResource = true;
					bgIndex = position;
					// BackgroundLoaderTask decodes the resource in its constructor, on this
					// thread, before execute starts the blur.
					new BackgroundLoaderTask().execute();
					break;
				}
			}
		}));

		findViewById(R.id.btn_Bg).setOnClickListener(this);
		findViewById(R.id.btn_collage).setOnClickListener(this);
		findViewById(R.id.btn_text).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_filter).setOnClickListener(this);
		findViewById(R.id.btn_backgroundImage).setOnClickListener(this);

		// Centers the collage as a screenWidth square; on a display 1080 pixels wide it is
		// 1080x1080.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
	    params.addRule(RelativeLayout.CENTER_IN_PARENT);
	    collageLayout.setLayoutParams(params);

		new ImageLoaderTask().execute();
	}
	
	/**
	 * One instance is created per slot, so each slot keeps its own matrix and gesture state. Each
	 * move rebuilds the matrix from savedMatrix, captured when the gesture phase began, so motion
	 * is measured from that start rather than compounding.
	 */
	class MatrixTouchListener implements View.OnTouchListener {
		
		private float startAngle;
		private Matrix savedMatrix = new Matrix();
		private Matrix matrix = new Matrix();
		/**
		 * Tracks the gesture state (NONE, DRAG or ZOOM) and shadows the activity's mode field
		 * inside this class.
		 */
		int mode = NONE_MODE;
		PointF start = new PointF();
		PointF mid = new PointF();

		float oldDist = 1f;
		float startX,startY,lastX,lastY;
		ImageView imageView;
		
		/**
		 * Euclidean distance between the first two pointers; pointers at (0,0) and (30,40) give
		 * 50. It needs at least two pointers down.
		 */
		private float getPointerDistance(MotionEvent event){
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		/** 计算两个手指之间中间点的坐标 */
		private void getMidPoint(PointF point, MotionEvent event) {
			// 取x轴坐标
			float x = event.getX(0) + event.getX(1);
			// 取y轴坐标
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}
		
		/**
		 * Angle in degrees of the line from pointer 1 to pointer 0, computed with atan2, so it
		 * lies between -180 and 180.
		 */
		private float getPointerAngle(MotionEvent event){
			double deltaX = (event.getX(0) - event.getX(1));
			double deltaY = (event.getY(0) - event.getY(1));
			double radians = Math.atan2(deltaY, deltaX);
			return (float) Math.toDegrees(radians);//convert to degree
		}
		 
		/**
		 * Records which slot was touched, updates the matrix for the current gesture and applies
		 * it to the view. Returning true keeps the rest of the gesture coming to this listener.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			imageView = (ImageView) v;
			// The ids come from the setId calls in setupViews. Ids 5 and 6 are mapped too, though
			// a foreground effect has no bitmap for them.
			switch (v.getId()) {
			case 1:
				activeImageIndex = 1;
				break;
			case 2:
				activeImageIndex = 2;
				break;
			case 3:
				activeImageIndex = 3;
				break;
			case 4:
				activeImageIndex = 4;
				break;
			case 5:
				activeImageIndex = 5;
				break;
			case 6:
				activeImageIndex = 6;
				break;
			}
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 첫번째 손가락 터치(드래그 동작만)
			case MotionEvent.ACTION_DOWN:
				// Snapshotting the matrix here makes the drag offset in ACTION_MOVE start from
				// where the image already sits.
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				startX = event.getX();
				startY = event.getY();
				mode = DRAG_MODE;
				break;

			// 첫번째 손가락을 떼었을 경우
			case MotionEvent.ACTION_UP:
			// Lifting either finger ends the gesture; the remaining finger does nothing until a
			// new ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE_MODE;
				break;

		// 두번째 손가락 터치(손가락 2개를 이용한 줌과 회전 가능)
			case MotionEvent.ACTION_POINTER_DOWN:
				// Start angle, distance and midpoint are captured once, and each move compares
				// against them. For example, fingers 100 pixels apart that spread to 150 scale the
				// image by 1.5.
				startAngle = getPointerAngle(event);
				oldDist = getPointerDistance(event);
				savedMatrix.set(matrix);
				getMidPoint(mid, event);
				mode = ZOOM_MODE;
				break;

			// 손가락을 이동시
			case MotionEvent.ACTION_MOVE:
				lastX = event.getX();
				lastY = event.getY();
				if (mode == DRAG_MODE) {
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
				} else if (mode == ZOOM_MODE) {
					float newDist = getPointerDistance(event);
					matrix.set(savedMatrix);
					// Below 10 pixels of separation the scale step is skipped, so nearly touching
					// fingers cannot produce extreme ratios; rotation still applies.
					if (newDist > 10f) {
						float scale = newDist / oldDist;
						matrix.postScale(scale, scale, mid.x, mid.y);
					}
					// Rotation is the change in finger angle since the second finger landed; going
					// from 30 to 45 degrees rotates by 15. It turns about the view's measured
					// center, not the finger midpoint.
					float angle = getPointerAngle(event) - startAngle;
					matrix.postRotate(angle, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2); //회전
				}
				break;

			}
			imageView.setImageMatrix(matrix);
			return true;
		}
	}

	/**
	 * Gesture states used by MatrixTouchListener's mode field.
	 */
	private final int NONE_MODE = 0, DRAG_MODE = 1, ZOOM_MODE = 2;
	
	
	/**
	 * Chooses the layout from CollageSettings.collageType and templateIndex by the same rules as
	 * the template click. It reads the screen size and prepares tempFile before setupViews,
	 * because setupViews sizes the collage from screenWidth and starts loading work that uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(CollageSettings.collageType == 10){
			setContentView(R.layout.activity_master);
		} else if(CollageSettings.collageType == 11){
			setContentView(R.layout.activity_master);
		} else if(CollageSettings.collageType == 12){
			setContentView(R.layout.activity_master);
		} else if(CollageSettings.collageType == 13) {
			if (CollageSettings.templateIndex == 0 || CollageSettings.templateIndex == 1 || CollageSettings.templateIndex == 2 || CollageSettings.templateIndex == 3 || CollageSettings.templateIndex == 4 || CollageSettings.templateIndex == 5 || CollageSettings.templateIndex == 6 || CollageSettings.templateIndex == 8 || CollageSettings.templateIndex == 9) {
				setContentView(R.layout.activity_grid2_1);
			} else if (CollageSettings.templateIndex == 7) {
				setContentView(R.layout.activity_grid2_2);
			} else if (CollageSettings.templateIndex == 10) {
				setContentView(R.layout.activity_grid2_3);
			} else if (CollageSettings.templateIndex == 11) {
				setContentView(R.layout.activity_grid2_4);
			}
		} else if (CollageSettings.collageType == 14){
			if (CollageSettings.templateIndex == 0){
				setContentView(R.layout.activity_grid3_1);
			}else if (CollageSettings.templateIndex == 1){
				setContentView(R.layout.activity_grid3_2);
			}else if (CollageSettings.templateIndex == 2){
				setContentView(R.layout.activity_grid3_1);
			}else if (CollageSettings.templateIndex == 3){
				setContentView(R.layout.activity_grid3_3);
			}else if (CollageSettings.templateIndex == 4){
				setContentView(R.layout.activity_grid3_4);
			}else if (CollageSettings.templateIndex == 5){
				setContentView(R.layout.activity_grid3_5);
			}else if (CollageSettings.templateIndex == 6){
				setContentView(R.layout.activity_grid3_6);
			}
		} else if (CollageSettings.collageType == 15){
			if (CollageSettings.templateIndex == 0){
				setContentView(R.layout.activity_grid4_1);
			}
		}

		readScreenSize();
		prepareTempFile();
		setupViews();
		// currentType is captured after setup so that later template clicks keep this type.
		currentType = CollageSettings.collageType;
	}
	
	/**
	 * Creates the app's temp folder on external storage and uses img_temp.jpg there when storage
	 * is mounted, otherwise in the app's private files dir. A failure to create the file is only
	 * printed.
	 */
	private void prepareTempFile() {
		String dir = Environment.getExternalStorageDirectory().toString();
		new File(dir + "/" + getString(R.string.app_name) + "/temp").mkdirs();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			tempFile = new File(dir + "/" + getString(R.string.app_name) + "/temp/", "img_temp.jpg");
		} else {
			tempFile = new File(getFilesDir(), "img_temp.jpg");
		}
		if (!tempFile.exists()) {
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the default display's size in pixels into screenWidth and screenHeight.
	 */
	private void readScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		try {
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

    /**
     * Shows a title-less dialog built from help1_dialog whose OK button cancels it. It is shown
     * when a foreground effect has no usable slot.
     */
    public void showHelpDialog() { 
        final Dialog dialog = new Dialog(PipCollageActivity.this,R.style.alert_dialog);     
	 	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	 	dialog.setContentView(R.layout.help1_dialog);
	 	dialog.findViewById(R.id.help1_ok).setOnClickListener(new android.view.View.OnClickListener(){
	 		@Override
			public void onClick(View v){
	 			dialog.cancel();
	 		}
	 	});
	 	dialog.show();
    }  
	
	/**
	 * Opens an image picker; the result arrives in onActivityResult with this request code, and 9
	 * is used for background images.
	 */
	public void pickImage(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Wraps the bitmap as a TouchablePhoto, passes the full list to the sticker view and requests
	 * a redraw.
	 */
	public void addSticker(Bitmap bitmap) {
		stickerList.add(new TouchablePhoto(bitmap, getResources()));
		photoSorterView.setPhotos(this, stickerList);
		photoSorterView.invalidate();
	}
	
	/**
	 * Copies src to dst in 1024-byte chunks, closing both streams after the loop.
	 */
	public void copyFile(File src, File dst) throws IOException {
	    InputStream in = new FileInputStream(src);
	    OutputStream out = new FileOutputStream(dst);
	    
	    byte[] buf = new byte[1024];
	    int len;
	    while ((len = in.read(buf)) > 0) {
	        out.write(buf, 0, len);
	    }
	    in.close();
	    out.close();
	}
	
	/**
	 * Renders collageLayout's drawing cache to tempFile as a JPEG at quality 90, then copies it
	 * into <external storage>/<app_name>/DCIM as img_collage_<millis>.jpg. Any write or copy
	 * failure goes through saveFailed and returns with the activity still open. On success it
	 * starts a media scan, finishes and, when shareRequested is set, starts ShareActivity with the
	 * path.
	 */
	@SuppressWarnings("deprecation")
	protected void saveCollage() {
		fileNamePrefix = "img_collage_";
		
		collageLayout.setDrawingCacheEnabled(true);
		// The drawing cache holds everything drawn inside collageLayout, including its background
		// and masked slots.
		Bitmap bitmap = collageLayout.getDrawingCache(true);

		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(tempFile);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
			outStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			saveFailed();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			saveFailed();
			return;
		}

		String dir = Environment.getExternalStorageDirectory().toString();
		new File(dir + "/" + getString(R.string.app_name) + "/DCIM").mkdirs();
		File destinationFile;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			destinationFile = new File(dir + "/" + getString(R.string.app_name) + "/DCIM/", fileNamePrefix + System.currentTimeMillis() + ".jpg");
		} else {
			// Without mounted storage, the copy goes to the private files dir under the bare
			// prefix, with no timestamp or extension.
			destinationFile = new File(getFilesDir(), fileNamePrefix);
		}
		
		try {
			copyFile(tempFile, destinationFile);
		} catch (IOException e) {
			e.printStackTrace();
			saveFailed();
			return;
		}

		// The cache is released only after the copy has succeeded.
		collageLayout.setDrawingCacheEnabled(false);

		Toast.makeText(this, "Save to : " + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
		try {
			// API 19 and above scan just the new file; older versions broadcast
			// ACTION_MEDIA_MOUNTED for the whole external storage root.
			if(  Build.VERSION.SDK_INT >= 19) {
				MediaScannerConnection.scanFile(getApplicationContext(),
						new String[]{ destinationFile.getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {

							}
						});
			} else {
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        // finish() runs before the share intent starts, so this screen closes whether or not
        // sharing follows.
        finish();
        if(shareRequested){
	        Intent intent = new Intent(PipCollageActivity.this, ShareActivity.class);
	        // ShareActivity receives the absolute file path under the extra key "mImageUri".
	        intent.putExtra("mImageUri", destinationFile.getAbsolutePath());
	        startActivity(intent);
        }else{
        	Toast.makeText(this, "Please Save Your Work First !", Toast.LENGTH_LONG).show();
        }
    }
	
	/** A failed save keeps the screen open, with nothing shared, and says so. */
	private void saveFailed() {
		// Releases the drawing cache, as saveCollage does after a successful copy.
		collageLayout.setDrawingCacheEnabled(false);
		Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Only RESULT_OK results are handled, so a cancelled pick or text screen leaves all state
	 * unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode)
			{
			case 2: { // text sticker
					Bitmap stickerBitmap = null;
					FileInputStream fis = null;
					try {
						// The text sticker is read back from the private file named myImage. If
						// that fails, stickerBitmap stays null and is still passed to addSticker.
						fis = openFileInput("myImage");
						stickerBitmap = BitmapFactory.decodeStream(fis);
						fis.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					addSticker(stickerBitmap);
				break;
			}
			case 9: // background image
				// The picked image is copied into tempFile first, so selectedImagePath points to a
				// local file the decoder can read. Any failure, including missing intent data, is
				// printed and leaves the displayed background unchanged.
				bgFromResource = false;
				try {
					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					
					if (inputStream != null) {
						inputStream.close();
					}
					
					selectedImagePath = tempFile.getPath();
					
					new BackgroundLoaderTask().execute();
					collageHelper.onActionFinished();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

    /**
     * Back closes the first open panel in the order template, background, effect; only when all
     * three are hidden does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.templateOptionLyt).getVisibility() == View.VISIBLE){
        	findViewById(R.id.templateOptionLyt).setVisibility(View.GONE);
        } else if (findViewById(R.id.bgOptionLyt).getVisibility() == View.VISIBLE){
        	findViewById(R.id.bgOptionLyt).setVisibility(View.GONE);
        } else if (findViewById(R.id.optionLyt).getVisibility() == View.VISIBLE){
        	findViewById(R.id.optionLyt).setVisibility(View.GONE);
        } else {
        	super.onBackPressed();
        }
    }
    
	/**
	 * Each panel button shows its own panel, hides the other two, sets mode for the gallery
	 * listeners and gives that gallery a new OptionAdapter. Every branch that touches the sticker
	 * view switches it off, except the text button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_collage:
			mode = 25;
			findViewById(R.id.templateOptionLyt).setVisibility(View.VISIBLE);
        	findViewById(R.id.bgOptionLyt).setVisibility(View.GONE);
        	findViewById(R.id.optionLyt).setVisibility(View.GONE);
        	templateGallery.setAdapter(new OptionAdapter(this, CollageSettings.collageType));
        	photoSorterView.setPhotoSorterActive(false);
			break;
		case R.id.btn_Bg:
			findViewById(R.id.templateOptionLyt).setVisibility(View.GONE);
        	findViewById(R.id.bgOptionLyt).setVisibility(View.VISIBLE);
        	findViewById(R.id.optionLyt).setVisibility(View.GONE);
			// The adapter gets code 22 here, 21 for effects, and the current collage type for
			// templates.
			bgGallery.setAdapter(new OptionAdapter(this, 22));
			
			mode = 22;
			photoSorterView.setPhotoSorterActive(false);
			break;
		case R.id.btn_backgroundImage:
			// Request code 9 is handled in onActivityResult as a background image.
			pickImage(9);
			break;
		case R.id.btn_filter:
			// The filter button defaults to foreground mode; the bgEffect and foregroundEffect
			// buttons then switch between 23 and 24 without changing the panels.
			mode = 24;
			findViewById(R.id.templateOptionLyt).setVisibility(View.GONE);
        	findViewById(R.id.bgOptionLyt).setVisibility(View.GONE);
        	findViewById(R.id.optionLyt).setVisibility(View.VISIBLE);
        	effectGallery.setAdapter(new OptionAdapter(this, 21));
        	foregroundEffectButton.setBackgroundResource(R.mipmap.effect_selected);
        	bgEffectButton.setBackgroundResource(R.mipmap.effect_noselected);
        	photoSorterView.setPhotoSorterActive(false);
			break;
		case R.id.bgEffect:
			mode = 23;
			bgEffectButton.setBackgroundResource(R.mipmap.effect_selected);
			foregroundEffectButton.setBackgroundResource(R.mipmap.effect_noselected);
			break;
		case R.id.foregroundEffect:
			mode = 24;

			foregroundEffectButton.setBackgroundResource(R.mipmap.effect_selected);
			bgEffectButton.setBackgroundResource(R.mipmap.effect_noselected);
			break;
		case R.id.btn_text:
			photoSorterView.setPhotoSorterActive(true);
			// Request code 2 is read back in onActivityResult as a text sticker.
			startActivityForResult(new Intent(this, TextActivity.class),2);
			break;
		case R.id.btn_save:
		    // Set before saving so that saveCollage hands the result to ShareActivity.
		    shareRequested = true;
			saveCollage();
			collageHelper.onActionFinished();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
		        photoSorterView.cycleMode();
		}
		else {
		        result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (collageHelper != null) collageHelper.resume();
		if (adView != null) adView.resume();
	}
	
    @Override
	public void onPause() {
		if (adView != null) adView.pause();
		super.onPause();
	}

	@Override
    public void onDestroy() { 
        if (adView != null) adView.destroy();
        super.onDestroy();
    }
	
	/**
	 * Maps gallery positions to GPUImage filters. ids holds 1 to 23 in order, so from the effect
	 * gallery createFilter only sees those ids, and each call builds a new filter instance.
	 */
	public class FilterFactory {
		public FilterFactory() {
			ids.add(1);
			ids.add(2);
			ids.add(3);
			ids.add(4);
			ids.add(5);
			ids.add(6);
			ids.add(7);
			ids.add(8);
			ids.add(9);
			ids.add(10);
			ids.add(11);
			ids.add(12);
			ids.add(13);
			ids.add(14);
			ids.add(15);
			ids.add(16);
			ids.add(17);
			ids.add(18);
			ids.add(19);
			ids.add(20);
			ids.add(21);
			ids.add(22);
			ids.add(23);
		}
		
		/**
		 * The field initializer runs before the constructor body, so the list exists when the adds
		 * run.
		 */
		public List<Integer> ids = new LinkedList<>();

		/**
		 * Ids 1 to 17 are preset filters built with the base context, and 18 onward configure
		 * library filters with fixed parameters. An id without a case throws
		 * IllegalStateException.
		 */
		private GPUImageFilter createFilter(final int id) {
			switch (id) {
				case 1: return new PresetFilter1(getBaseContext());
				case 2: return new PresetFilter2(getBaseContext());
				case 3: return new PresetFilter3(getBaseContext());
				case 4: return new PresetFilter4(getBaseContext());
				case 5: return new PresetFilter5(getBaseContext());
				case 6: return new PresetFilter6(getBaseContext());
				case 7: return new PresetFilter7(getBaseContext());
				case 8: return new PresetFilter8(getBaseContext());
				case 9: return new PresetFilter9(getBaseContext());
				case 10: return new PresetFilter10(getBaseContext());
				case 11: return new PresetFilter11(getBaseContext());
				case 12: return new PresetFilter12(getBaseContext());
				case 13: return new PresetFilter13(getBaseContext());
				case 14: return new PresetFilter14(getBaseContext());
				case 15: return new PresetFilter15(getBaseContext());
				case 16: return new PresetFilter16(getBaseContext());
				case 17: return new PresetFilter17(getBaseContext());
				case 18: return new GPUImageContrastFilter(2.0f);
				case 19: return new GPUImageBrightnessFilter(0.3f);
				case 20: return new GPUImageSepiaToneFilter();
				// Vignette centered at the image middle (0.5, 0.5) with a black color, starting at
				// 0.3 and ending at 0.75.
				case 21:
					PointF center = new PointF();
					center.x = 0.5f;
					center.y = 0.5f;
					return new GPUImageVignetteFilter(center, new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f);
				case 22:	
					// The tone curve is read from the raw curve resource each time this filter is
					// created.
					GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
					toneCurve.setFromCurveFileInputStream(getResources().openRawResource(R.raw.tone_cuver_sample));
					return toneCurve;
				case 23:
					// The lookup filter uses the lookup_amatorka bitmap as its color table.
					GPUImageLookupFilter amatorka = new GPUImageLookupFilter();
					amatorka.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lookup_amatorka));

					return amatorka;
				case 24: return new GPUImageGammaFilter(2.0f);
				case 25: return new GPUImageColorInvertFilter();
				case 26: return new GPUImagePixelationFilter();
				case 27: return new GPUImageHueFilter(90.0f);
				case 28: return new GPUImageGrayscaleFilter();
				case 29:
					GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
					sharpenFilter.setSharpness(2.0f);

					return sharpenFilter;
				case 30: return new GPUImageSobelEdgeDetectionFilter();
				case 31:
					GPUImage3x3ConvolutionFilter convolution3x3Filter = new GPUImage3x3ConvolutionFilter();
					
					// A horizontal Sobel kernel applied as a 3x3 convolution.
					convolution3x3Filter.setConvolutionKernel(new float[] {
							-1.0f, 0.0f, 1.0f,
							-2.0f, 0.0f, 2.0f,
							-1.0f, 0.0f, 1.0f });
					return convolution3x3Filter;
				case 32: return new GPUImageEmbossFilter();
				case 33: return new GPUImagePosterizeFilter();
				case 34:
					// The group runs contrast, directional Sobel edge detection and grayscale, in
					// that order.
					List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
					filters.add(new GPUImageContrastFilter());
					filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
					filters.add(new GPUImageGrayscaleFilter());
					
					return new GPUImageFilterGroup(filters);
				case 35: return new GPUImageSaturationFilter(1.0f);
				case 36: return new GPUImageExposureFilter(0.0f);
				case 37: return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
				case 38: return new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f });
				case 39: return new GPUImageOpacityFilter(1.0f);
				case 40: return new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
				case 41: return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
				case 42: return instantiateFilter(GPUImageDifferenceBlendFilter.class);
				case 43: return instantiateFilter(GPUImageSourceOverBlendFilter.class);
				case 44: return instantiateFilter(GPUImageColorBurnBlendFilter.class);
				case 45: return instantiateFilter(GPUImageColorDodgeBlendFilter.class);
				case 46: return instantiateFilter(GPUImageDarkenBlendFilter.class);
				case 47: return instantiateFilter(GPUImageDissolveBlendFilter.class);
				case 48: return instantiateFilter(GPUImageExclusionBlendFilter.class);
				case 49: return instantiateFilter(GPUImageHardLightBlendFilter.class);
				case 50: return instantiateFilter(GPUImageLightenBlendFilter.class);
				case 51: return instantiateFilter(GPUImageAddBlendFilter.class);
				case 52: return instantiateFilter(GPUImageDivideBlendFilter.class);
				case 53: return instantiateFilter(GPUImageMultiplyBlendFilter.class);
				case 54: return instantiateFilter(GPUImageOverlayBlendFilter.class);
				case 55: return instantiateFilter(GPUImageScreenBlendFilter.class);
				case 56: return instantiateFilter(GPUImageAlphaBlendFilter.class);
				case 57: return instantiateFilter(GPUImageColorBlendFilter.class);
				case 58: return instantiateFilter(GPUImageHueBlendFilter.class);
				case 59: return instantiateFilter(GPUImageSaturationBlendFilter.class);
				case 60: return instantiateFilter(GPUImageLuminosityBlendFilter.class);
				case 61: return instantiateFilter(GPUImageLinearBurnBlendFilter.class);
				case 62: return instantiateFilter(GPUImageSoftLightBlendFilter.class);
				case 63: return instantiateFilter(GPUImageSubtractBlendFilter.class);
				case 64: return instantiateFilter(GPUImageChromaKeyBlendFilter.class);
				case 65: return instantiateFilter(GPUImageNormalBlendFilter.class);
			}
			
			throw new IllegalStateException("No filter of that type!");
		}
		
		/**
		 * Creates a two-input blend filter by reflection and sets the launcher icon as its second
		 * input. If construction fails, the trace is printed and null is returned.
		 */
		private GPUImageFilter instantiateFilter(final Class<? extends GPUImageTwoInputFilter> filterClass) {
			GPUImageTwoInputFilter filter = null;
			try {
				filter = filterClass.newInstance();
				filter.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return filter;
		}
	}
	
	/**
	 * Decodes the selected photos off the main thread behind a progress dialog, then binds them to
	 * slots and starts the background load.
	 */
	private class ImageLoaderTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(PipCollageActivity.this);
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
		// Each non-null photo goes into the first slot still null, so three photos with empty
		// fields fill bitmap1, bitmap2 and bitmap3. Once all four slots are filled, further photos
		// are skipped.
		for (PhotoItem photoItem : SelectedItems.selected) {
			if (photoItem != null) {
				if (bitmap1 == null){
					bitmap1 = loadFittedBitmap(photoItem.getPath());
					// selectedImagePath is set to the first picked photo unless a background image
					// was picked before a template switch. The BackgroundLoaderTask started in
					// onPostExecute reads it while bgFromResource is false, so the initial
					// background is the blurred, cropped first photo.
					if (selectedImagePath == null) selectedImagePath = photoItem.getPath();
				}else if(bitmap2 == null){
					bitmap2 = loadFittedBitmap(photoItem.getPath());
				}else if(bitmap3 == null){
					bitmap3 = loadFittedBitmap(photoItem.getPath());
				}else if(bitmap4 == null){
					bitmap4 = loadFittedBitmap(photoItem.getPath());
				}
			}
		}
			return null;
		}
			
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// A slot gets its bitmap and a new MatrixTouchListener only when the view exists in
			// this layout and a photo was loaded for it.
			if (imageView1 != null && bitmap1 != null) {
				imageView1.setImageBitmap(bitmap1);
				imageView1.setOnTouchListener(new MatrixTouchListener());
			}
			if (imageView2 != null && bitmap2 != null) {
				imageView2.setImageBitmap(bitmap2);
				imageView2.setOnTouchListener(new MatrixTouchListener());
			}
			if (imageView3 != null && bitmap3 != null) {
				imageView3.setImageBitmap(bitmap3);
				imageView3.setOnTouchListener(new MatrixTouchListener());
			}
			if (imageView4 != null && bitmap4 != null) {
				imageView4.setImageBitmap(bitmap4);
				imageView4.setOnTouchListener(new MatrixTouchListener());
			}
			if(progressDialog.isShowing()) progressDialog.cancel();
			// Started last, so selectedImagePath has already been set by doInBackground.
			new BackgroundLoaderTask().execute();
		}
	}
	
	/**
	 * Decodes its source when constructed, on the calling thread, then blurs it in the background
	 * with radius 25 and applies the result as the collage background. bgFromResource, and either
	 * bgIndex or selectedImagePath, must be set before construction, since the constructor reads
	 * them.
	 */
	private class BackgroundLoaderTask extends AsyncTask<Void, Void, Bitmap> {

		Bitmap source = null;
		
		public BackgroundLoaderTask() {
			if(bgFromResource){
				source = BitmapFactory.decodeResource(getResources(), CollageSettings.backgrounds[bgIndex]);
			}else{
				// Background photos go through loadCroppedBitmap, with its 700-pixel cap and CROP
				// logic.
				source = loadCroppedBitmap(selectedImagePath);
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Bitmap doInBackground(Void... params) {
			return createBackground(params);
		}
		
		protected Bitmap createBackground(Void... params) {
			return BitmapBlur.blur(PipCollageActivity.this,source, 25);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			applyBackground(result);
		}
		
		/**
		 * Runs on the main thread from onPostExecute. Besides setting the background, it reapplies
		 * the square layout params.
		 */
		protected void applyBackground(Bitmap result) {
			super.onPostExecute(result);
			
			// Stored so that background effects filter this blurred version.
			bgBitmap = result;

			collageLayout.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
	
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
		    params.addRule(RelativeLayout.CENTER_IN_PARENT);
		    collageLayout.setLayoutParams(params);
		    
		    // The source is recycled once the blur has been applied, since only the blurred result
		    // is kept.
		    if(source != null){
		    	source.recycle();
		    	source = null;
		    }
		}
	}
}
