package com.adsmogo.adapters;

import android.view.ViewGroup;

/**
 * Stand-in for the AdsMogo SDK: the host's listener that hears what an adapter reports.
 */
public interface AdsMogoCoreListener {
	public void requestAdSuccess(ViewGroup adView, int adType);
	public void requestAdFail(ViewGroup adView);
	public void interstitialRequestResult(boolean isSucceed);
	public void interstitialClick();
	public void interstitialClosed(boolean isAuto);
	public void interstitialShowSucceed();
}
