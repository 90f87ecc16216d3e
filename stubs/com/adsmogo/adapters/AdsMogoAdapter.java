package com.adsmogo.adapters;

import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the AdsMogo SDK, the mediation host that loads the adapters (not served by any
 * registry). It holds what the adapters use and hands what they send to the host's listener.
 */
public abstract class AdsMogoAdapter {

	protected WeakReference<AdsMogoConfigInterface> adsMogoConfigInterfaceReference;
	protected AdsMogoCoreListener adsMogoCoreListener;
	private Ration ration;

	public AdsMogoAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		this.adsMogoConfigInterfaceReference = new WeakReference<AdsMogoConfigInterface>(adsMogoConfigInterface);
		this.ration = ration;
	}

	public void setAdsMogoCoreListener(AdsMogoCoreListener listener) {
		this.adsMogoCoreListener = listener;
	}

	public abstract void handle();

	public abstract Ration click();

	public abstract void finish();

	public void clearCache() {
	}

	public void requestTimeOut() {
	}

	public void showInterstitialAd() {
	}

	public Ration getRation() {
		return this.ration;
	}

	// the host's timers stay plain: the host calls requestTimeOut itself
	public void startTimer() {
	}

	public void startFullTimer() {
	}

	public void shoutdownTimer() {
	}

	public void sendInterstitialRequestResult(boolean isSucceed) {
		if (null != this.adsMogoCoreListener) {
			this.adsMogoCoreListener.interstitialRequestResult(isSucceed);
		}
	}

	public void sendInterstitialClickCount() {
		if (null != this.adsMogoCoreListener) {
			this.adsMogoCoreListener.interstitialClick();
		}
	}

	public void sendInterstitialCloseed(boolean isAuto) {
		if (null != this.adsMogoCoreListener) {
			this.adsMogoCoreListener.interstitialClosed(isAuto);
		}
	}

	public void sendInterstitialShowSucceed() {
		if (null != this.adsMogoCoreListener) {
			this.adsMogoCoreListener.interstitialShowSucceed();
		}
	}
}
