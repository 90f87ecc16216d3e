/*
 * Holds the parameters of one ad request: ap id, development flag, requested ad type and its size,
 * animation type, fill flag, a separate client ad type, original dimensions and slot. The
 * constructors derive the type string and the size from one int, clone gives a shallow copy, and
 * the nested enum maps the three client ad type codes to constants.
 */
package com.quarivo.theia.sdk.common;

import com.quarivo.theia.sdk.client.callback.IRequestAdParams;
import com.quarivo.theia.sdk.client.config.CCC;

import java.io.Serializable;
import java.util.HashMap;

public class RequestAdVO implements IRequestAdParams,Serializable,Cloneable{
	private String yourApId;
	private boolean isDevelopeMode = false;
	private String requestAdType;
	private String requestAdSize;
	private int animationType = 0;
	private boolean isBannerFill = false;
	/**
	 * Starts as the BANNER code 301 and is read and written only through getAdSpaceType and
	 * setAdSpaceType, independent of requestAdType.
	 */
	private int clientRequestAdType = ClientAdType.BANNER.value;
	private String adOriginWidth;
	private String adOriginHeight;
	private String slot;
	
	
	/**
	 * The int type is kept as its decimal string, so 301 becomes "301", and its size is looked up
	 * in CCC.adSizeMap under the boxed int; a type with no entry leaves the size null.
	 */
	public RequestAdVO(String yourApId, boolean isDevelopeMode,
			int requestAdType, int animType) {
		super();
		this.yourApId = yourApId;
		this.isDevelopeMode = isDevelopeMode;
		this.requestAdType =  String.valueOf(requestAdType);
		this.requestAdSize = (String) CCC.adSizeMap.get(requestAdType);
		this.animationType = animType;
		
	}

	public RequestAdVO(String yourApId, boolean isDevelopeMode,
			int requestAdType, boolean isBannerFill, int animType) {
		this(yourApId, isDevelopeMode, requestAdType, animType);
		this.isBannerFill = isBannerFill;
	}

	
	/**
	 * Every field is a String or a primitive, so the shallow copy from Object.clone can be changed
	 * without affecting the original.
	 */
	@Override
	public RequestAdVO clone(){
		RequestAdVO vo = null;
		try {
			 vo     = (RequestAdVO)super.clone();  
			} catch (CloneNotSupportedException e) {
			    e.printStackTrace();
			} 
		return vo;
	}
	
	public String getYourApId() {
		return yourApId;
	}

	public void setYourApId(String yourApId) {
		this.yourApId = yourApId;
	}

	public boolean isDevelopeMode() {
		return isDevelopeMode;
	}

	public void setDevelopeMode(boolean isDevelopeMode) {
		this.isDevelopeMode = isDevelopeMode;
	}

	public String getRequestAdType() {
		return requestAdType;
	}

	public void setRequestAdType(String requestAdType) {
		this.requestAdType = requestAdType;
	}

	public String getRequestAdSize() {
		return requestAdSize;
	}

	public void setRequestAdSize(String requestAdSize) {
		this.requestAdSize = requestAdSize;
	}

	public int getAnimationType() {
		return animationType;
	}

	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}

	public boolean isBannerFill() {
		return isBannerFill;
	}

	public void setBannerFill(boolean isBannerFill) {
		this.isBannerFill = isBannerFill;
	}

	public int getAdSpaceType() {
		return clientRequestAdType;
	}

	public void setAdSpaceType(int adSpaceType) {
		this.clientRequestAdType = adSpaceType;
	}

	public String getAdOriginWidth() {
		return adOriginWidth;
	}

	public void setAdOriginWidth(String adOriginWidth) {
		this.adOriginWidth = adOriginWidth;
	}

	public String getAdOriginHeight() {
		return adOriginHeight;
	}

	public void setAdOriginHeight(String adOriginHeight) {
		this.adOriginHeight = adOriginHeight;
	}

	public String getSlot() {
		return slot;
	}

	public void setSlot(String slot) {
		this.slot = slot;
	}

	@Override
	public String toString() {
		return "RequestAdVO [yourApId=" + yourApId + ", isDevelopeMode="
				+ isDevelopeMode + ", requestAdType=" + requestAdType
				+ ", requestAdSize=" + requestAdSize + ", animationType="
				+ animationType + ", isBannerFill=" + isBannerFill
				+ ", clientRequestAdType=" + clientRequestAdType
				+ ", adOriginWidth=" + adOriginWidth + ", adOriginHeight="
				+ adOriginHeight + ", slot=" + slot + "]";
	}


	/**
	 * The static map is filled after the three constants exist, keyed by their codes as strings,
	 * so a code such as "302" resolves to INTERSTITIAL.
	 */
	public enum ClientAdType{
        BANNER(301),INTERSTITIAL(302),FULLSCREEN(303);
		public static HashMap map ;
		static{
			map = new HashMap();
			map.put(String.valueOf(301), BANNER);
			map.put(String.valueOf(302), INTERSTITIAL);
			map.put(String.valueOf(303), FULLSCREEN);
		}
		ClientAdType(int i){
			this.value = i;
		}
        /**
         * The 301 initializer runs before the constructor body, which then overwrites it, so each
         * constant ends up with its own code.
         */
        public int value = 301;
        
    }
	
	
}
