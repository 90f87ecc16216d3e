/*
 * Mutable holder for one ad view's settings: context, request parameters, flags, delegate and
 * lifecycle callback all start null, and the view starts visible (hidden false) and active.
 */
package com.quarivo.theia.sdk.error;

import android.content.Context;

import com.quarivo.theia.sdk.client.callback.IInnerAdLifeCycleCallBack;
import com.quarivo.theia.sdk.common.IzpAdDelegate;
import com.quarivo.theia.sdk.common.RequestAdVO;

public class AdConfig {
	public Context context = null; 
	public RequestAdVO requestParams = null;
	public AdFlags flags = null;
	public IzpAdDelegate delegate = null;
	public IInnerAdLifeCycleCallBack lifeCycleCallback = null;
	public boolean hidden = false;
	public boolean active = true;
	
	public AdConfig(){};
}
