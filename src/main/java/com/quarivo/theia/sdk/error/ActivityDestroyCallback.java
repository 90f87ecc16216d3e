/*
 * Keeps a reference to a full-screen ad activity for the full-screen view's destroy callback;
 * destroy() has an empty body, so calling it has no effect on that activity.
 */
package com.quarivo.theia.sdk.error;

import com.quarivo.theia.sdk.client.view.IzpAdViewBaseActivity;
import com.quarivo.theia.sdk.client.view.base.IzpAdViewFullScreen.FullAdViewDestroyCallBack;

public class ActivityDestroyCallback implements FullAdViewDestroyCallBack {
	final IzpAdViewBaseActivity activity;
	
	public ActivityDestroyCallback( IzpAdViewBaseActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void destroy(){
	}			
}
