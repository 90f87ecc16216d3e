/*
 * Ad size and animation codes, inherited by interfaces that extend this one, such as
 * IDanymicIzpViewCallBack.
 */
package com.quarivo.theia.sdk.client.callback;

public interface IRequestAdParams {
	/**
	 * Banners use codes 1 to 6, interstitials 11 to 13 and full screen 21 and 22. CCC.adSizeMap
	 * turns each of these codes into its width*height string.
	 */
	public static final int AD_SIZE_BANNER_320_50 = 1;
	public static final int AD_SIZE_BANNER_468_60 = 2;
	public static final int AD_SIZE_BANNER_640_100 = 3;
	public static final int AD_SIZE_BANNER_728_90 = 4;
	public static final int AD_SIZE_BANNER_936_120 = 5; 
	public static final int AD_SIZE_BANNER_1456_180 = 6;
	public static final int AD_SIZE_INTERSITIAL_300_250 = 11;
	public static final int AD_SIZE_INTERSITIAL_480_700 = 12;
	public static final int AD_SIZE_INTERSITIAL_780_400 = 13;
	public static final int AD_SIZE_FULLSCREEN_640_1136 = 21;//全屏
	public static final int AD_SIZE_FULLSCREEN_1136_640 = 22;//全屏
	
	/**
	 * Animation types run from 1 to 5, with 0 for AD_ANIMATION_TYPE_RADOM.
	 */
	public static final int AD_ANIMATION_TYPE_NONE = 1;
	public static final int AD_ANIMATION_TYPE_ALPHA = 2;
	public static final int AD_ANIMATION_TYPE_SCALE = 3; 
	public static final int AD_ANIMATION_TYPE_ROTATE = 4;
	public static final int AD_ANIMATION_TYPE_TRANSLATE = 5;
	public static final int AD_ANIMATION_TYPE_RADOM = 0;
	
	
	
	
}
