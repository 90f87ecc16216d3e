/*
 * Turns a click on a close view into a closeFullScreenAd call carrying the ad position fixed at
 * construction.
 */
package com.quarivo.theia.sdk.common;

import android.view.View;
import android.view.View.OnClickListener;

import com.quarivo.theia.sdk.client.callback.IIzpCloseViewCallBack;

public class IzpCloseViewOnClickListener implements OnClickListener {

	private IIzpCloseViewCallBack closeCallback;
	private int adPosition;

	public IzpCloseViewOnClickListener(int adPosition) {
		this.adPosition = adPosition;
	}

	public void setIzpController(IIzpCloseViewCallBack impl) {
		this.closeCallback = impl;
	}

	/**
	 * setIzpController must be called before any click, since the callback is used here without a
	 * check.
	 */
	public void onClick(View view) {
		this.closeCallback.closeFullScreenAd(adPosition);
	}
}
