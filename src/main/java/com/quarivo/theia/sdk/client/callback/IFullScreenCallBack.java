/*
 * Declares a timed jump to a full-screen activity; JUMPTIME equals 10000.
 */
package com.quarivo.theia.sdk.client.callback;

import android.content.Context;

public interface IFullScreenCallBack {
	public void jumpFromTo(Context context,Class fullActivityClass,int pauseTimeByMilliSeconds);
	public static final long JUMPTIME = 10*1000;

}
