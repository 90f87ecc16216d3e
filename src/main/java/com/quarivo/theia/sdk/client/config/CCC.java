/*
 * Holds SDK-wide constants: the update cycle, names of stored update values, the version-config
 * address and a relative directory tree for downloads, jars and caches. It also holds a map from
 * the IRequestAdParams size codes to width*height strings, filled once in the static block when
 * the class loads.
 */
package com.quarivo.theia.sdk.client.config;

import com.quarivo.theia.sdk.client.callback.IRequestAdParams;

import java.util.HashMap;

public class CCC {
	
	public final static String SDK_DISPATCHER_VERSION = "2.1.5"; 
	
	public final static int IZP_AD_CACHE_MAX_SIZE_5M = 5;
	public static final int IZP_SDK_UPDATE_CYCLE = 15;       //定义更新周期
	public final static String IZP_SDK_SP = "IzpSdkSp";
	public final static String IZP_SDK_UPDATE_TIME_NODE = "IzpSdkLastTime";//存储时间节点的key
	public final static String IZP_SDK_UPDATE_NET_NODE = "IzpSdkNet2G3G";//存在低速网络
	/**
	 * Address of the version config. The host app sets it before its first request; while it is
	 * empty no update is looked for.
	 */
	public static String IZP_SDK_CONFIG_URL = "";
	
	public final static String IZP_AD_DIR = "izp_ad_dir";
	/**
	 * Sub-paths build on IZP_AD_DIR, so this one resolves to izp_ad_dir/izp_ad_apk_download/.
	 */
	public final static String IZP_AD_APK_DOWNLOAD = IZP_AD_DIR + "/izp_ad_apk_download/";//存放apk下载的apk广告到SDK容器里面
	public final static String IZP_AD_JAR = IZP_AD_DIR + "/izp_jar/";//存放广告sdk的父目录
	
	/**
	 * This path has no trailing slash, so the cache sub-paths add their own, giving for example
	 * izp_ad_dir/izp_ad_cache/img/.
	 */
	public final static String IZP_AD_CACHE = IZP_AD_DIR + "/izp_ad_cache";
	public final static String IZP_AD_CACHE_IMG = IZP_AD_CACHE + "/img/"; 
	public final static String IZP_AD_CACHE_APK = IZP_AD_CACHE + "/apk/";
	public final static String IZP_AD_CACHE_HTML = IZP_AD_CACHE + "/html/";
	
	
	/**
	 * A raw map with autoboxed Integer keys. For example, get(21) returns "640*1136", and a code
	 * not put below returns null.
	 */
	public static HashMap adSizeMap = new HashMap();

	static{
		adSizeMap.put(IRequestAdParams.AD_SIZE_BANNER_320_50, "320*50");
		adSizeMap.put(IRequestAdParams.AD_SIZE_BANNER_468_60, "468*60");
		adSizeMap.put(IRequestAdParams.AD_SIZE_BANNER_640_100, "640*100");
		adSizeMap.put(IRequestAdParams.AD_SIZE_BANNER_728_90, "728*90");
		adSizeMap.put(IRequestAdParams.AD_SIZE_BANNER_936_120, "936*120");
		adSizeMap.put(IRequestAdParams.AD_SIZE_BANNER_1456_180, "1456*180");
		
		adSizeMap.put(IRequestAdParams.AD_SIZE_INTERSITIAL_300_250, "300*250");
		adSizeMap.put(IRequestAdParams.AD_SIZE_INTERSITIAL_480_700, "480*700");
		adSizeMap.put(IRequestAdParams.AD_SIZE_INTERSITIAL_780_400, "780*400");
		
		
		adSizeMap.put(IRequestAdParams.AD_SIZE_FULLSCREEN_640_1136, "640*1136");
		adSizeMap.put(IRequestAdParams.AD_SIZE_FULLSCREEN_1136_640, "1136*640");
	}
}
