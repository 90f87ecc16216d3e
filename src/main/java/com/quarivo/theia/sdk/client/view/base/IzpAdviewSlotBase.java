/*
 * Interstitial slot view that registers itself as the engine's lifecycle callback. It relays the
 * received and closed events to an optional owner set through setAdHasReceivedAndParsedCallBack;
 * rendered events are ignored.
 */
package com.quarivo.theia.sdk.client.view.base;

import android.content.Context;

import com.quarivo.theia.sdk.client.callback.IInnerAdLifeCycleCallBack;
import com.quarivo.theia.sdk.common.RequestAdVO;

/**
 * The interstitial's slot. It is its own lifecycle callback and passes the received and closed
 * events on to its owner.
 */
public class IzpAdviewSlotBase extends IzpViewNewBase implements IInnerAdLifeCycleCallBack {

	private IAdHasReceivedAndParsed adHasReceivedAndParsedCallBack = null;

	public IzpAdviewSlotBase(Context context) {
		super(context);
	}

	public void setAdHasReceivedAndParsedCallBack(IAdHasReceivedAndParsed callBack) {
		this.adHasReceivedAndParsedCallBack = callBack;
	}

	@Override
	public void setAdRequestParams(Context context, RequestAdVO requestAdVO) {
		super.setAdRequestParams(context, requestAdVO);
		// Registers after the params call, so each time params are set this slot becomes the
		// callback in the config, and on the engine when one is loaded. A later
		// setInnerAdLifeCycleCallBack from elsewhere would replace it.
		super.setInnerAdLifeCycleCallBack(this);
	}

	@Override
	public void adHasReceivedAndParsed() {
		// With no owner set, the event is dropped.
		if (null != this.adHasReceivedAndParsedCallBack) {
			this.adHasReceivedAndParsedCallBack.adHasReceivedAndParsed();
		}
	}

	@Override
	public void adHasRendered() {
	}

	@Override
	public void adClosedEvent() {
		// Reached from closeFullScreenAd, after the slot has already stopped its own ad.
		if (null != this.adHasReceivedAndParsedCallBack) {
			this.adHasReceivedAndParsedCallBack.adClosedEvent();
		}
	}

	public interface IAdHasReceivedAndParsed {
		public void adHasReceivedAndParsed();
		public void adClosedEvent();
	}
}
