package com.quarivo.theia.sdk.engine.render.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarivo.theia.sdk.client.callback.IDanymicIzpViewCallBack;
import com.quarivo.theia.sdk.client.callback.IInnerAdLifeCycleCallBack;
import com.quarivo.theia.sdk.client.view.base.IzpViewNewBase;
import com.quarivo.theia.sdk.common.IzpAdDelegate;
import com.quarivo.theia.sdk.common.RequestAdVO;

/**
 * Stand-in for the ad engine that the ad server's jar delivers (an ad service and renderer, not
 * rebuilt). An ad is one solid view showing the ap id and the size, sized from the request.
 */
public class IzpViewLogic implements IDanymicIzpViewCallBack, View.OnClickListener {

	private Context context;
	private RequestAdVO requestParams;
	private IzpAdDelegate delegate;
	private IInnerAdLifeCycleCallBack lifeCycleCallBack;
	private View rootView;
	private boolean onScreen;
	private boolean closeViewEnabled;
	private TextView adView;

	public IzpViewLogic(Context context) {
		this.context = context;
	}

	@Override
	public void startAdRequest(boolean preload, IzpViewNewBase izpViewBase) {
		if (null != this.delegate) {
			this.delegate.startAdRequest();
		}
		String size = this.requestParams.getRequestAdSize();
		if (null == size) {
			if (null != this.delegate) {
				this.delegate.errorReport(404, "unknown ad size " + this.requestParams.getRequestAdType());
			}
			return;
		}
		String[] wh = size.split("\\*");
		this.adView = new TextView(this.context);
		this.adView.setText(this.requestParams.getYourApId() + " " + size);
		this.adView.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
		this.adView.setTextColor(Color.WHITE);
		this.adView.setGravity(Gravity.CENTER);
		this.adView.setVisibility(View.INVISIBLE);
		this.adView.setOnClickListener(this);
		izpViewBase.addView(this.adView, 0,
				new ViewGroup.LayoutParams(Integer.parseInt(wh[0]), Integer.parseInt(wh[1])));
		if (null != this.lifeCycleCallBack) {
			this.lifeCycleCallBack.adHasReceivedAndParsed();
		}
		if (null != this.delegate) {
			this.delegate.receiveAdData();
		}
	}

	@Override
	public void setAdShow() {
		if (null == this.adView) {
			return;
		}
		this.adView.setVisibility(View.VISIBLE);
		if (null != this.lifeCycleCallBack) {
			this.lifeCycleCallBack.adHasRendered();
		}
		if (null != this.delegate) {
			this.delegate.adShowOnScreen();
		}
	}

	@Override
	public void onClick(View view) {
		if (null != this.delegate) {
			this.delegate.adClick();
		}
	}

	@Override
	public void stopAndDestroyAdRequest() {
		if (null != this.adView && null != this.adView.getParent()) {
			((ViewGroup) this.adView.getParent()).removeView(this.adView);
		}
		this.adView = null;
	}

	@Override
	public void startAdRequest() {
	}

	@Override
	public void pauseAdRequest() {
	}

	@Override
	public void setAdRequestParams(Context context, RequestAdVO requestAdVO) {
		this.requestParams = requestAdVO;
	}

	@Override
	public void setIzpDelegate(IzpAdDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void setIzpViewIsOnScreen(boolean isOn) {
		this.onScreen = isOn;
	}

	@Override
	public void setInnerAdLifeCycleCallBack(IInnerAdLifeCycleCallBack lifeCycleCallBack) {
		this.lifeCycleCallBack = lifeCycleCallBack;
	}

	@Override
	public void setIzpCloseViewClickListenter(boolean closeViewEnabled) {
		this.closeViewEnabled = closeViewEnabled;
	}

	@Override
	public void setIzpAdPreload() {
	}

	@Override
	public void setIzpRootView(View root) {
		this.rootView = root;
	}
}
