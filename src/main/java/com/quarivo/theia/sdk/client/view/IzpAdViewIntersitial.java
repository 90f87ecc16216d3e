/*
 * Interstitial ad: a slot view shown centred in an AlertDialog. The constructor creates the slot
 * and registers this object as its receive/close callback. The setters store their values locally
 * and forward them to the slot. setAdShow builds the dialog and shows the slot in it, and the
 * slot's close event dismisses that dialog. The static accessors let other classes read the stored
 * request, delegate, context and close-button flag, and replace the slot with a fresh one.
 */
package com.quarivo.theia.sdk.client.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.quarivo.theia.sdk.error.AdViewDismissListener;
import com.quarivo.theia.sdk.client.view.base.IzpAdviewSlotBase;
import com.quarivo.theia.sdk.client.view.base.IzpAdviewSlotBase.IAdHasReceivedAndParsed;
import com.quarivo.theia.sdk.common.IzpAdDelegate;
import com.quarivo.theia.sdk.common.RequestAdVO;
import com.quarivo.theia.sdk.common.RequestAdVO.ClientAdType;

/**
 * 插屏实现类。 包含：
 * <li>{@link IzpAdDelegate}<ul>委托回调接口</ul>
 * <li>{@link IzpAdviewSlotBase}<ul>广告槽，显示在AlertDialog中</ul>
 * <li>{@link IAdHasReceivedAndParsed}<ul>广告接收与关闭的回调</ul>
 * <li>{@link AdViewDismissListener}<ul>
 * 当AlertDialog close时回调</ul>
 * 
 */
public class IzpAdViewIntersitial implements IAdHasReceivedAndParsed {

	private Context context = null;
	private IzpAdviewSlotBase slot = null;
	private AlertDialog dialog = null;

	RelativeLayout layout = null;
	RelativeLayout.LayoutParams layoutParams = null;

	public IzpAdViewIntersitial(Context context) {
		this.context = context;
		this.createSlot();
	}

	private void createSlot() {
		this.slot = new IzpAdviewSlotBase(this.context);
		// Each new slot reports its received and closed events back to this object, including
		// slots created through resetSlot.
		this.slot.setAdHasReceivedAndParsedCallBack(this);
	}

	/**
	 * Initialised with this object during construction, so the listener can reach the fields
	 * through the static accessors.
	 */
	private DialogInterface.OnDismissListener dismissListener = new AdViewDismissListener(this);

	/**
	 * 初始化RequestVO
	 * 
	 * @param requestAdVO
	 */
	public void setAdRequestParams(Context context, RequestAdVO requestAdVO) {
		// Kept so other code can read it back through getRequestVOOf, for example after the slot
		// is replaced.
		this.requestVO = requestAdVO;
		requestAdVO.setAdSpaceType(ClientAdType.INTERSTITIAL.value);
		this.slot.setAdRequestParams(context, requestAdVO);
	}

	/**
	 * 是否显示X.
	 * 
	 * @param has
	 */
	public void setIzpCloseViewClickListenter(boolean has) {
		this.closeViewEnabled = has;
		this.slot.setIzpCloseViewClickListenter(has);
	}

	/**
	 * 设置代理。
	 * 
	 * @param listener
	 */
	public void setIzpDelegate(IzpAdDelegate listener) {
		this.delegate = listener;
		this.slot.setIzpDelegate(listener);
	}

	/**
	 * 开始广告请求。
	 */
	public void startAdRequest() {
		this.slot.startAdRequest();
	}

	@Override
	public void adHasReceivedAndParsed() {
	}

	public void setAdShow() {

		// Every call builds a new layout and a new dialog; the previous dialog reference is simply
		// replaced.
		layout = new RelativeLayout(context);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		RelativeLayout.LayoutParams slotParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		slotParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// addView throws if the slot already has a parent, so the slot must not be attached
		// anywhere else when this runs.
		layout.addView(slot, slotParams);

		dialog = new AlertDialog.Builder(this.context).create();
		// The dialog is shown before its window attributes and content are changed; those changes
		// are applied to the window that is already showing.
		dialog.show();
		// 窗口内容完全不透明，窗口以外区域不变暗。
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.alpha = 1.0f;
		lp.dimAmount = 0.0f;
		dialog.getWindow().setAttributes(lp);

		dialog.setOnDismissListener(this.dismissListener);

		dialog.setContentView(layout, layoutParams);

		// The slot is asked to display only after it sits inside the dialog's content.
		this.slot.setAdShow();
	}

	/**
	 * 广告关闭时回调。
	 */
	@Override
	public void adClosedEvent() {
		// The dialog exists only after setAdShow, so a close event before showing does nothing.
		if (null != this.dialog) {
			this.dialog.dismiss();
		}
	}

	// ----------------------------------------------------------- getter and
	// setter --------------------------------------------------------

	public static IzpAdviewSlotBase getSlotOf(IzpAdViewIntersitial viewIntersitial) {
		return viewIntersitial.slot;
	}

	public static void resetSlot(IzpAdViewIntersitial viewIntersitial) {
		// The new slot gets this object as its callback but none of the stored request, delegate
		// or close settings; those stay readable through the getters below.
		viewIntersitial.createSlot();
	}

	public static Context getContextOf(IzpAdViewIntersitial viewIntersitial) {
		return viewIntersitial.context;
	}

	public static RequestAdVO getRequestVOOf(IzpAdViewIntersitial viewIntersitial) {
		return viewIntersitial.requestVO;
	}

	public static IzpAdDelegate getDelegateOf(
			IzpAdViewIntersitial viewIntersitial) {
		return viewIntersitial.delegate;
	}

	public static boolean isCloseViewEnabledOf(
			IzpAdViewIntersitial viewIntersitial) {
		return viewIntersitial.closeViewEnabled;
	}

	private RequestAdVO requestVO;
	private IzpAdDelegate delegate;
	private boolean closeViewEnabled;

}
