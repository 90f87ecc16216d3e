/*
 * Runnable that replaces the current full-screen ad activity with the screen's target activity. It
 * does nothing if the context or the target class is null; otherwise it runs the registered
 * destroy callback if there is one, starts the target and finishes the current activity, which
 * requires the context to be an Activity.
 */
package com.quarivo.theia.sdk.error;

import android.app.Activity;
import android.content.Intent;

import com.quarivo.theia.sdk.client.view.base.IzpAdViewFullScreen;

public class FullScreenLauncher implements Runnable{
	final IzpAdViewFullScreen screen;
	
	public FullScreenLauncher( IzpAdViewFullScreen fullAdView ){
		screen = fullAdView;
	}
	
	@Override
	public void run() {
		if( null == screen.context || null == screen.targetClass ){
			return;
		}else{
			if( null != IzpAdViewFullScreen.getDestroyCallBackOf( screen ) ){
				IzpAdViewFullScreen.getDestroyCallBackOf( screen ).destroy();
			}
			Intent intent = new Intent( screen.context, screen.targetClass );
			screen.context.startActivity(intent);
			((Activity)screen.context).finish();
		}
	}

	
}
