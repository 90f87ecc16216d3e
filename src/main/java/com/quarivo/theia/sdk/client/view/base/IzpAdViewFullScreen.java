/*
 * Full-screen ad view that adds a delayed jump to another activity on top of the inherited
 * dispatcher behaviour. jumpFromTo keeps the source context and target class in public fields,
 * builds a FullScreenLauncher around this view and posts it on the view's handler. stop removes
 * that launcher if it has not run yet.
 */
package com.quarivo.theia.sdk.client.view.base;

import android.content.Context;

import com.quarivo.theia.sdk.client.callback.IFullScreenCallBack;
import com.quarivo.theia.sdk.error.FullScreenLauncher;

/**
 * The full-screen ad view. jumpFromTo starts another activity after a pause.
 */
public class IzpAdViewFullScreen extends IzpViewNewBase implements IFullScreenCallBack {

	public Context context = null;
	public Class targetClass = null;
	private FullAdViewDestroyCallBack destroyCallBack = null;
	private FullScreenLauncher launcher = null;

	public IzpAdViewFullScreen(Context context) {
		super(context);
	}

	public void setDestroyCallBack(FullAdViewDestroyCallBack callBack) {
		this.destroyCallBack = callBack;
	}

	public static FullAdViewDestroyCallBack getDestroyCallBackOf(IzpAdViewFullScreen screen) {
		return screen.destroyCallBack;
	}

	@Override
	public void jumpFromTo(Context context, Class fullActivityClass, int pauseTimeByMilliSeconds) {
		// Stored before the launcher is posted, in public fields that the launcher, built with
		// this view, can reach.
		this.context = context;
		this.targetClass = fullActivityClass;
		this.launcher = new FullScreenLauncher(this);
		getHandlerOf(this).postDelayed(this.launcher, pauseTimeByMilliSeconds);
	}

	public void pause() {
		// Reaches the engine only when one is loaded; otherwise the pause is dropped.
		this.pauseAdRequest();
	}

	/**
	 * Removes a launcher that has not run yet.
	 */
	public void stop() {
		// Null until jumpFromTo runs, so stop before any jump does nothing; only the latest
		// launcher is kept.
		if (null != this.launcher) {
			getHandlerOf(this).removeCallbacks(this.launcher);
		}
	}

	public interface FullAdViewDestroyCallBack {
		public void destroy();
	}
}
