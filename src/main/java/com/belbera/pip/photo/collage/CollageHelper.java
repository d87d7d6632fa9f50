package com.belbera.pip.photo.collage;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The full-screen ad shown between a screen's actions. An ad is asked for when the helper is made
 * and again on resume while none is loaded; a loaded one shows once an action has finished.
 */
public class CollageHelper {

	private InterstitialAd interstitialAd;

	public CollageHelper(Activity activity) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public void resume() {
		if (interstitialAd != null && !interstitialAd.isLoaded()) {
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}

	public void onActionFinished() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/** The screen's work is done: same as a finished action. */
	public void complete() {
		onActionFinished();
	}

	/** Drops the ad; after this the helper asks for and shows nothing. */
	public void release() {
		interstitialAd = null;
	}
}
