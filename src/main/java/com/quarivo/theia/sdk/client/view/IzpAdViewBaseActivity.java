/*
 * Full-screen ad Activity base. onCreate builds an IzpAdViewFullScreen, gives it a destroy
 * callback bound to this Activity, makes the window title-less and full-screen, and installs the
 * view as content. The public setup methods (request parameters, close button, delegate, show,
 * jump, start) all forward to that view. onPause and onDestroy pause, stop and tear it down. The
 * content and title setters are final no-ops, so subclasses cannot replace the ad view or set a
 * title.
 */
package com.quarivo.theia.sdk.client.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quarivo.theia.sdk.error.ActivityDestroyCallback;
import com.quarivo.theia.sdk.client.view.base.IzpAdViewFullScreen;
import com.quarivo.theia.sdk.client.view.base.IzpAdViewFullScreen.FullAdViewDestroyCallBack;
import com.quarivo.theia.sdk.common.IzpAdDelegate;
import com.quarivo.theia.sdk.common.RequestAdVO;
import com.quarivo.theia.sdk.common.RequestAdVO.ClientAdType;

/**
 * 全屏广告的Activity基类，子类不能设置内容视图和标题。
 */
public abstract class IzpAdViewBaseActivity extends Activity {

	// 全屏广告view.
	private IzpAdViewFullScreen fullScreenView = null;
	// 全屏广告view销毁时的回调。
	private FullAdViewDestroyCallBack destroyCallBack = new ActivityDestroyCallback(this);

	/**
	 * 初始化以下属性：
	 * <li>fullScreenView</li>
	 * <li>LayoutParams</li>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		{
			super.onCreate(savedInstanceState);

			// The view exists only from here on, so any forwarding method called before onCreate
			// would dereference null.
			this.fullScreenView = new IzpAdViewFullScreen(this);

			// 设置销毁回调接口
			this.fullScreenView.setDestroyCallBack(this.destroyCallBack);

			// 全屏播放广告
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// requestWindowFeature must run before any content is set, which is why the window is
			// configured before the view is attached below.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// 本类的setContentView已被禁用，这里显式调用父类方法
			super.setContentView(this.fullScreenView);
		}
	}

	/**
	 * 不允许调用
	 */
	@Override
	public final void setContentView(int layoutResID) {
	}

	/**
	 * 不允许调用
	 */
	@Override
	public final void setContentView(View view) {
	}

	/**
	 * 不允许调用
	 */
	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
	}

	/**
	 * 不允许调用
	 * 
	 * @param title
	 */
	@Override
	public final void setTitle(CharSequence title) {
	}

	/**
	 * 不允许调用
	 * 
	 * @param titleId
	 */
	@Override
	public final void setTitle(int titleId) {
	}

	public void setAdRequestParams(Context context, RequestAdVO requestAdVO) {
		// The caller's space type is overwritten with FULLSCREEN before the request reaches the
		// view.
		requestAdVO.setAdSpaceType(ClientAdType.FULLSCREEN.value);
		this.fullScreenView.setAdRequestParams(context, requestAdVO);
	}

	public void setIzpCloseViewClickListenter(boolean has) {
		this.fullScreenView.setIzpCloseViewClickListenter(has);
	}

	public void setIzpDelegate(IzpAdDelegate listener) {
		this.fullScreenView.setIzpDelegate(listener);
	}

	public void setAdShow() {
		this.fullScreenView.setAdShow();
	}

	public void jumpFromTo(Context context, Class targetActivityClass,
			int pauseTimeByMilliSeconds) {
		this.fullScreenView.jumpFromTo(context, targetActivityClass,
				pauseTimeByMilliSeconds);
	}

	@Override
	protected void onPause() {
		this.fullScreenView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Outstanding ad requests are stopped before the view itself is stopped, and both happen
		// before the Activity's own destroy.
		this.fullScreenView.stopAndDestroyAdRequest();
		this.fullScreenView.stop();
		super.onDestroy();
	}

	public void startAdRequest() {
		this.fullScreenView.startAdRequest();
	}

}
