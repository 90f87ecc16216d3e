package com.adsmogo.controller.adsmogoconfigsource;

/**
 * Stand-in for the AdsMogo SDK: the ad type and size that the host asks an adapter for.
 */
public class AdsMogoConfigCenter {
	private int adType;
	private int adSize;

	public AdsMogoConfigCenter(int adType, int adSize) {
		this.adType = adType;
		this.adSize = adSize;
	}

	public int getAdType() {
		return this.adType;
	}

	public int getAdSize() {
		return this.adSize;
	}
}
