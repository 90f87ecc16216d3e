/*
 * Handler for one IzpViewNewBase owner: message 52481 launches the owner's component, 52482 shows
 * its ad, and other codes are ignored. Because it is built without a Looper argument, it handles
 * messages on the looper of the thread that created it.
 */
package com.quarivo.theia.sdk.error;

import android.os.Handler;
import android.os.Message;

import com.quarivo.theia.sdk.client.view.base.IzpViewNewBase;

public class ViewHandler extends Handler{
	final IzpViewNewBase owner;
	
	public ViewHandler( IzpViewNewBase owner ){
		this.owner = owner;
	}
	
	@Override
	public void  handleMessage(Message message){
		super.handleMessage(message);
		switch( message.what ){
		case 52481:
			IzpViewNewBase.launchComponent(this.owner);
			break;
		case 52482:
			IzpViewNewBase.showAdOf(this.owner);
			break;
		default:
			break;
		}
	}
}
