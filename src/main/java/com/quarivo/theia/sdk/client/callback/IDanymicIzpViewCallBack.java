/*
 * Declares the controls a dynamic ad view offers: starting, pausing and destroying ad requests,
 * supplying request parameters, a delegate and a lifecycle callback, and on-screen, show,
 * close-view and preload settings. It also inherits the size and animation codes and the root-view
 * setter.
 */
package com.quarivo.theia.sdk.client.callback;

import android.content.Context;

import com.quarivo.theia.sdk.client.view.base.IzpViewNewBase;
import com.quarivo.theia.sdk.common.IzpAdDelegate;
import com.quarivo.theia.sdk.common.RequestAdVO;

public interface IDanymicIzpViewCallBack extends IRequestAdParams, ISetRootIzpViewAnisCallBack {
	public void startAdRequest(boolean preload,IzpViewNewBase izpViewBase);
	public void startAdRequest();
	public void pauseAdRequest();
	public void stopAndDestroyAdRequest();
	public void setAdRequestParams(Context context,RequestAdVO requestAdVO);
	public void setIzpDelegate(IzpAdDelegate delegate);
	public  void setIzpViewIsOnScreen(boolean isOn);//设置Izp视图Gone状态
	public void setInnerAdLifeCycleCallBack(IInnerAdLifeCycleCallBack lifeCycleCallBack);//设置广告生命周期回调接口
	public void setAdShow();
	public void setIzpCloseViewClickListenter(boolean closeViewEnabled);
	public void setIzpAdPreload();
}
