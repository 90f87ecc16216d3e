/*
 * Base view of every ad view. It stores the request params, delegate, lifecycle callback,
 * visibility and close-button flag in an AdConfig, and forwards each to an engine object loaded by
 * DexClassLoader from a jar in the app's private directory. Calls made before the engine is loaded
 * are kept and replayed by launchComponent, with the request and the show held as pending flags.
 * startAdRequest also checks the jar's presence and the stored update time to decide whether to
 * schedule a ConfigDownloadTask on a background Timer. The static downloadConfigTaskList lets one
 * such update run across all views, and views without an engine wait in waitingViewList for the
 * jar it installs.
 */
package com.quarivo.theia.sdk.client.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quarivo.theia.sdk.client.callback.IDanymicIzpViewCallBack;
import com.quarivo.theia.sdk.client.callback.IIzpCloseViewCallBack;
import com.quarivo.theia.sdk.client.callback.IInnerAdLifeCycleCallBack;
import com.quarivo.theia.sdk.client.config.CCC;
import com.quarivo.theia.sdk.client.handler.IzpSdkVersionConfigHandler;
import com.quarivo.theia.sdk.client.net.NetType;
import com.quarivo.theia.sdk.client.vo.SdkVO;
import com.quarivo.theia.sdk.common.IzpAdDelegate;
import com.quarivo.theia.sdk.common.IzpCloseViewOnClickListener;
import com.quarivo.theia.sdk.common.RequestAdVO;
import com.quarivo.theia.sdk.error.AdConfig;
import com.quarivo.theia.sdk.error.AdFlags;
import com.quarivo.theia.sdk.error.ConfigDownloadTask;
import com.quarivo.theia.sdk.error.DateUtils;
import com.quarivo.theia.sdk.error.JarDownloadTask;
import com.quarivo.theia.sdk.error.PrefsHelper;
import com.quarivo.theia.sdk.error.ViewHandler;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dispatcher view of every ad view. The ad engine is loaded from the downloaded jar; this view
 * keeps what it is handed and passes it on to the engine.
 */
public class IzpViewNewBase extends RelativeLayout implements IDanymicIzpViewCallBack,
		IzpSdkVersionConfigHandler.IzpSdkVersionConfigCallBack, IIzpCloseViewCallBack {

	public static final List<Integer> AD_SIZE_BANNER_ARRAY = Arrays.asList(AD_SIZE_BANNER_320_50,
			AD_SIZE_BANNER_468_60, AD_SIZE_BANNER_640_100, AD_SIZE_BANNER_728_90,
			AD_SIZE_BANNER_936_120, AD_SIZE_BANNER_1456_180);

	// pending download tasks; a task clears the list when it runs
	public static List<TimerTask> downloadConfigTaskList = Collections.synchronizedList(new ArrayList<TimerTask>());

	// views whose request waits for the engine that another view's update installs
	private static List<IzpViewNewBase> waitingViewList = Collections.synchronizedList(new ArrayList<IzpViewNewBase>());

	private static final String COMPONENT_CLASS = "com.quarivo.theia.sdk.engine.render.views.IzpViewLogic";
	/**
	 * Static, and rewritten by every view's init from getDir with an empty name in private mode.
	 * The jar, new-jar and dex paths are all built from it, so they need a view to have been
	 * constructed first.
	 */
	private static String sdkBasePath = null;

	public SdkVO sdkVO = null;

	/**
	 * Keeps every setting handed to the view, so launchComponent can pass it to an engine that is
	 * loaded later.
	 */
	private AdConfig config = new AdConfig();
	private ViewHandler handler = null;
	private Timer timer = null;
	// the engine loaded from the view jar
	private IDanymicIzpViewCallBack component = null;
	/**
	 * Set when a request arrives with no engine, or when an update drops the engine;
	 * launchComponent replays it once and clears it.
	 */
	private boolean requestPending = false;
	/**
	 * Preload flag of the last request, reused when the pending request is replayed.
	 */
	private boolean preload = true;
	private boolean showPending = false;
	/**
	 * Set once the engine has been told to show; deleteAndRenameOf copies it into showPending so a
	 * replaced engine shows again.
	 */
	private boolean shown = false;
	/**
	 * The Close button, added at most once and removed by stopAndDestroyAdRequest.
	 */
	private View closeView = null;

	public IzpViewNewBase(Context context) {
		super(context);
		this.init(context);
	}

	public IzpViewNewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	private void init(Context context) {
		this.config.context = context;
		this.config.flags = new AdFlags(false, false);
		// This handler carries the delayed launcher, the old engine's stop and the replayed show.
		this.handler = new ViewHandler(this);
		sdkBasePath = context.getDir("", Context.MODE_PRIVATE) + File.separator;
	}

	// ----------------------------------------------------------- paths

	public static String getSdkBasePath() {
		return sdkBasePath;
	}

	public static String getViewJarPath() {
		return getSdkBasePath() + "IzpViewServer.jar";
	}

	public static String getNewJarPath() {
		return getSdkBasePath() + "IzpView_newJar.jar";
	}

	public static String getNewDexPath() {
		return getSdkBasePath() + "IzpViewServer.dex";
	}

	// ----------------------------------------------------------- helpers' access

	public static Context getContextOf(IzpViewNewBase owner) {
		return owner.config.context;
	}

	public static ViewHandler getHandlerOf(IzpViewNewBase owner) {
		return owner.handler;
	}

	/**
	 * Stops and drops the loaded engine, deletes the old jar and its dex and renames the new jar to
	 * the view jar. The dropped engine's request and show wait for the next one.
	 */
	public static void deleteAndRenameOf(IzpViewNewBase owner) {
		final IDanymicIzpViewCallBack old = owner.component;
		// Cleared first, so calls made from here on go into the config and pending flags instead
		// of the engine being retired.
		owner.component = null;
		if (null != old) {
			owner.requestPending = true;
			owner.showPending = owner.shown;
			// The old engine is stopped later through the handler, not inside this call.
			owner.handler.post(new Runnable() {
				public void run() {
					old.stopAndDestroyAdRequest();
				}
			});
		}
		// The old jar and its dex are deleted before the rename, because the new jar takes the
		// view jar's name.
		new File(getViewJarPath()).delete();
		new File(getNewDexPath()).delete();
		new File(getNewJarPath()).renameTo(new File(getViewJarPath()));
	}

	/**
	 * Loads the engine from the view jar, hands it the view's state, then starts a pending request,
	 * its own and those of the views that wait for the engine.
	 */
	public static void launchComponent(IzpViewNewBase owner) {
		// Returns for a stopped view, when an engine is already loaded, or before any jar is
		// installed; in the last case a request stays pending.
		if (false == owner.config.active || null != owner.component || false == new File(getViewJarPath()).exists()) {
			return;
		}
		try {
			DexClassLoader classLoader = new DexClassLoader(getViewJarPath(), getSdkBasePath(), null,
					IzpViewNewBase.class.getClassLoader());
			// Loads COMPONENT_CLASS from the jar and builds it with the view's context. A failure
			// is printed and leaves the engine null, with any request still pending.
			owner.component = (IDanymicIzpViewCallBack) classLoader.loadClass(COMPONENT_CLASS)
					.getConstructor(Context.class).newInstance(owner.getContext());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		AdConfig config = owner.config;
		if (null != config.requestParams) {
			owner.component.setAdRequestParams(config.context, config.requestParams);
		}
		owner.component.setIzpDelegate(config.delegate);
		owner.component.setInnerAdLifeCycleCallBack(config.lifeCycleCallback);
		// The stored hidden flag is inverted back into the on-screen value the engine takes.
		owner.component.setIzpViewIsOnScreen(false == config.hidden);
		owner.component.setIzpCloseViewClickListenter(config.flags.closeViewEnabled);
		owner.component.setIzpRootView(owner);
		if (owner.requestPending) {
			// Cleared before the call, so the request is replayed once.
			owner.requestPending = false;
			owner.component.startAdRequest(owner.preload, owner);
		}
		if (owner.showPending) {
			owner.showPending = false;
			// The pending show is sent through the handler rather than called here.
			owner.handler.sendEmptyMessage(52482);
		}
		// The list is copied and cleared before the loop, so the nested launchComponent calls,
		// which reach this step too, find it empty. Each waiting view then loads its own engine
		// from the jar just installed.
		IzpViewNewBase[] waiting = waitingViewList.toArray(new IzpViewNewBase[0]);
		waitingViewList.clear();
		for (IzpViewNewBase view : waiting) {
			launchComponent(view);
		}
	}

	/**
	 * Shows the ad, or once the engine is loaded when it is not there yet.
	 */
	public static void showAdOf(IzpViewNewBase owner) {
		// Without an engine the show is only remembered; launchComponent sends it once an engine
		// is loaded.
		if (null == owner.component) {
			owner.showPending = true;
			return;
		}
		owner.component.setAdShow();
		owner.shown = true;
		// The button is added after the engine's show, so it becomes the view's last child,
		// aligned top right. The closeView check keeps a second show from adding another.
		if (owner.config.flags.closeViewEnabled && null == owner.closeView) {
			Button close = new Button(owner.getContext());
			close.setText("Close");
			IzpCloseViewOnClickListener listener = new IzpCloseViewOnClickListener(
					owner.config.requestParams.getAdSpaceType());
			// The controller is this view, which implements the close callback that ends in
			// closeFullScreenAd.
			listener.setIzpController(owner);
			close.setOnClickListener(listener);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			owner.addView(close, params);
			owner.closeView = close;
		}
	}

	// ----------------------------------------------------------- update

	private boolean isUpdateDue() {
		// A missing jar makes the update due whatever the stored time.
		if (false == new File(getViewJarPath()).exists()) {
			return true;
		}
		// The stored time defaults to 0, so a view that never finished an update measures from the
		// epoch; the tests write a time one cycle back to force the next update.
		long last = PrefsHelper.getInstance(this.config.context, Context.MODE_PRIVATE).open(CCC.IZP_SDK_SP)
				.getLong(CCC.IZP_SDK_UPDATE_TIME_NODE, 0);
		return DateUtils.daysBetween(last, System.currentTimeMillis()) >= CCC.IZP_SDK_UPDATE_CYCLE;
	}

	private synchronized void schedule(TimerTask task) {
		// A stopped view schedules nothing.
		if (false == this.config.active) {
			return;
		}
		if (null == this.timer) {
			// One daemon timer per view, created on first use, so its thread does not keep the
			// process alive.
			this.timer = new Timer(true);
		}
		// The task is listed before it is scheduled, so other views checking the list already see
		// the update under way.
		downloadConfigTaskList.add(task);
		this.timer.schedule(task, 0);
	}

	@Override
	public void didSdkVersionOk(SdkVO sdkVO) {
		this.sdkVO = sdkVO;
		String url = sdkVO.getUrl();
		// A null or blank jar URL ends the update here, though sdkVO is still kept.
		if (null == url || url.trim().length() == 0) {
			return;
		}
		NetType.AC ac = NetType.getAc(this.config.context);
		// On 2G or 3G the jar is downloaded only if the version config allows it; other network
		// types go ahead.
		if ((ac == NetType.AC._2G || ac == NetType.AC._3G) && false == sdkVO.isNet2g3g()) {
			return;
		}
		this.schedule(new JarDownloadTask(this, url));
	}

	// ----------------------------------------------------------- IDanymicIzpViewCallBack

	@Override
	public void startAdRequest(boolean preload, IzpViewNewBase izpViewBase) {
		// Without params, or once stopped, nothing happens, not even the update check.
		if (null == this.config.requestParams || false == this.config.active) {
			return;
		}
		this.preload = preload;
		if (null != this.component) {
			this.component.startAdRequest(preload, this);
		} else {
			// With no engine, the request is marked pending and a load from an installed jar is
			// tried. If no jar is there, the view waits for another view's update to install one.
			this.requestPending = true;
			launchComponent(this);
			if (null == this.component) {
				waitingViewList.add(this);
			}
		}
		String url = CCC.IZP_SDK_CONFIG_URL;
		// Runs with or without an engine, but is skipped while any config task is listed, so views
		// that request during an update share it; an empty address skips it too.
		if (null != url && url.length() > 0 && downloadConfigTaskList.isEmpty() && this.isUpdateDue()) {
			this.schedule(new ConfigDownloadTask(this, url));
		}
	}

	@Override
	public void startAdRequest() {
		this.startAdRequest(true, this);
	}

	@Override
	public void pauseAdRequest() {
		if (null != this.component) {
			this.component.pauseAdRequest();
		}
	}

	@Override
	public synchronized void stopAndDestroyAdRequest() {
		// Once the view is inactive, startAdRequest, schedule and launchComponent return early, so
		// a view left in waitingViewList is skipped.
		this.config.active = false;
		this.requestPending = false;
		this.showPending = false;
		if (null != this.timer) {
			// Cancelling the timer also drops its tasks that have not run yet.
			this.timer.cancel();
		}
		if (null != this.closeView) {
			this.removeView(this.closeView);
			this.closeView = null;
		}
		if (null != this.component) {
			this.component.stopAndDestroyAdRequest();
			this.component = null;
		}
	}

	@Override
	public void setAdRequestParams(Context context, RequestAdVO requestAdVO) {
		this.config.context = context;
		this.config.requestParams = requestAdVO;
		if (null != this.component) {
			this.component.setAdRequestParams(context, requestAdVO);
		}
	}

	@Override
	public void setIzpDelegate(IzpAdDelegate delegate) {
		this.config.delegate = delegate;
		if (null != this.component) {
			this.component.setIzpDelegate(delegate);
		}
	}

	@Override
	public void setIzpViewIsOnScreen(boolean isOn) {
		this.config.hidden = false == isOn;
		if (null != this.component) {
			this.component.setIzpViewIsOnScreen(isOn);
		}
	}

	@Override
	public void setInnerAdLifeCycleCallBack(IInnerAdLifeCycleCallBack lifeCycleCallBack) {
		this.config.lifeCycleCallback = lifeCycleCallBack;
		if (null != this.component) {
			this.component.setInnerAdLifeCycleCallBack(lifeCycleCallBack);
		}
	}

	@Override
	public void setAdShow() {
		showAdOf(this);
	}

	@Override
	public void setIzpCloseViewClickListenter(boolean closeViewEnabled) {
		this.config.flags.closeViewEnabled = closeViewEnabled;
		if (null != this.component) {
			this.component.setIzpCloseViewClickListenter(closeViewEnabled);
		}
	}

	@Override
	public void setIzpAdPreload() {
		if (null != this.component) {
			this.component.setIzpAdPreload();
		}
	}

	@Override
	public void setIzpRootView(View root) {
		// The root is not stored; launchComponent passes the view itself.
		if (null != this.component) {
			this.component.setIzpRootView(root);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Window focus is what marks the view as on screen or not.
		this.setIzpViewIsOnScreen(hasWindowFocus);
	}

	/**
	 * The close button: stops the ad, then tells the lifecycle callback and the delegate.
	 */
	@Override
	public void closeFullScreenAd(int type) {
		// Stops first, so the callbacks see an already stopped view; the type argument is not
		// used.
		this.stopAndDestroyAdRequest();
		if (null != this.config.lifeCycleCallback) {
			this.config.lifeCycleCallback.adClosedEvent();
		}
		if (null != this.config.delegate) {
			this.config.delegate.adClosedClick();
		}
	}
}
