package com.belbera.pip.photo.collage;

/**
 * The chosen layout, shared app-wide, and the drawables of every layout group.
 */
public class CollageSettings {

	/** The layout group, 10 to 15, written by the chooser before the picker starts. */
	public static int collageType;

	/** The layout's index within its group. */
	public static int templateIndex;

	public static int[] pipFrames1 = { R.drawable.pip1_frame1, R.drawable.pip1_frame2, R.drawable.pip1_frame3,
			R.drawable.pip1_frame4, R.drawable.pip1_frame5, R.drawable.pip1_frame6, R.drawable.pip1_frame7,
			R.drawable.pip1_frame8, R.drawable.pip1_frame9, R.drawable.pip1_frame10, R.drawable.pip1_frame11,
			R.drawable.pip1_frame12 };

	public static int[] pipMasks1 = { R.drawable.pip1_mask1, R.drawable.pip1_mask2, R.drawable.pip1_mask3,
			R.drawable.pip1_mask4, R.drawable.pip1_mask5, R.drawable.pip1_mask6, R.drawable.pip1_mask7,
			R.drawable.pip1_mask8, R.drawable.pip1_mask9, R.drawable.pip1_mask10, R.drawable.pip1_mask11,
			R.drawable.pip1_mask12 };

	public static int[] pipFrames2 = { R.drawable.pip2_frame1, R.drawable.pip2_frame2, R.drawable.pip2_frame3,
			R.drawable.pip2_frame4, R.drawable.pip2_frame5, R.drawable.pip2_frame6, R.drawable.pip2_frame7,
			R.drawable.pip2_frame8, R.drawable.pip2_frame9, R.drawable.pip2_frame10, R.drawable.pip2_frame11,
			R.drawable.pip2_frame12 };

	public static int[] pipMasks2 = { R.drawable.pip2_mask1, R.drawable.pip2_mask2, R.drawable.pip2_mask3,
			R.drawable.pip2_mask4, R.drawable.pip2_mask5, R.drawable.pip2_mask6, R.drawable.pip2_mask7,
			R.drawable.pip2_mask8, R.drawable.pip2_mask9, R.drawable.pip2_mask10, R.drawable.pip2_mask11,
			R.drawable.pip2_mask12 };

	public static int[] pipFrames3 = { R.drawable.pip3_frame1, R.drawable.pip3_frame2, R.drawable.pip3_frame3,
			R.drawable.pip3_frame4, R.drawable.pip3_frame5, R.drawable.pip3_frame6, R.drawable.pip3_frame7,
			R.drawable.pip3_frame8, R.drawable.pip3_frame9, R.drawable.pip3_frame10, R.drawable.pip3_frame11,
			R.drawable.pip3_frame12 };

	public static int[] pipMasks3 = { R.drawable.pip3_mask1, R.drawable.pip3_mask2, R.drawable.pip3_mask3,
			R.drawable.pip3_mask4, R.drawable.pip3_mask5, R.drawable.pip3_mask6, R.drawable.pip3_mask7,
			R.drawable.pip3_mask8, R.drawable.pip3_mask9, R.drawable.pip3_mask10, R.drawable.pip3_mask11,
			R.drawable.pip3_mask12 };

	public static int[] twoImageFrames = { R.drawable.frame2_1, R.drawable.frame2_2, R.drawable.frame2_3,
			R.drawable.frame2_4, R.drawable.frame2_5, R.drawable.frame2_6, R.drawable.frame2_7, R.drawable.frame2_8,
			R.drawable.frame2_9, R.drawable.frame2_10, R.drawable.frame2_11, R.drawable.frame2_12 };

	public static int[] threeImageFrames = { R.drawable.frame3_1, R.drawable.frame3_2, R.drawable.frame3_3,
			R.drawable.frame3_4, R.drawable.frame3_5, R.drawable.frame3_6, R.drawable.frame3_7 };

	public static int[] fourImageFrames = { R.drawable.frame4_1 };

	public static int[] backgrounds = { R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4,
			R.drawable.bg5, R.drawable.bg6 };

	// The chooser's thumbnails are the templates' own frames, one per layout index of each group.
	public static int[] gridImages10 = pipFrames1;
	public static int[] gridImages11 = pipFrames2;
	public static int[] gridImages12 = pipFrames3;
	public static int[] gridImages13 = twoImageFrames;
	public static int[] gridImages14 = threeImageFrames;
	public static int[] gridImages15 = fourImageFrames;
}
