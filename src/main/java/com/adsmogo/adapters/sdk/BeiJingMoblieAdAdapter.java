/*
 * Loads one banner ad through the IzpAdViewBanner SDK view for the mediation layer and reports a
 * single success or failure back to it. handle() resolves the config interface, activity and
 * config center from weak references, and returns without reporting if any of them is gone. It
 * acts only for ad type 2: it starts the timer, maps the configured size index to a banner size,
 * wraps the view in a centered RelativeLayout, adds it to the layout and starts the request. The
 * delegate callbacks, requestTimeOut and any exception all pass through sendResult, which clears
 * adsMogoCoreListener, so only the first outcome is reported.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.quarivo.theia.sdk.client.view.IzpAdViewBanner;
import com.quarivo.theia.sdk.common.IzpAdDelegate;
import com.quarivo.theia.sdk.common.RequestAdVO;

import java.lang.ref.WeakReference;

public class BeiJingMoblieAdAdapter extends AdsMogoAdapter  {

	public BeiJingMoblieAdAdapter(AdsMogoConfigInterface adsMogoLayout,
			Ration ration) {
		super(adsMogoLayout, ration);
	}
	private IzpAdViewBanner adView;
	private Activity activity;
	private AdsMogoConfigInterface adsMogoConfigInterface;
	private AdsMogoConfigCenter configCenter;
	@Override
	public void handle() {
		// adsMogoConfigInterfaceReference is inherited; once the layout has been collected the
		// adapter requests nothing and reports nothing.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {
			return;
		}
		
		WeakReference<Activity> activityWeakReference = adsMogoConfigInterface
				.getActivityReference();
		if (activityWeakReference == null) {
			return;
		}
		activity = activityWeakReference.get();
		if (activity == null) {
			return;
		}
		configCenter = adsMogoConfigInterface
				.getAdsMogoConfigCenter();
		if (configCenter == null) {
			return;
		}		
		try {
			if (configCenter.getAdType() == 2) {
				// The timer starts before the view is built; sendResult shuts it down on every
				// outcome.
				startTimer(); 
				adView = new IzpAdViewBanner(activity);
				// 320x50 is the default for index 0 and for any index outside 0–3; for example,
				// getAdSize() of 5 matches no branch and requests 320x50.
				int adSize = RequestAdVO.AD_SIZE_BANNER_320_50;
				if (configCenter.getAdSize() == 0) {
					adSize = RequestAdVO.AD_SIZE_BANNER_320_50;
				} else if (configCenter.getAdSize() == 1) {
					adSize = RequestAdVO.AD_SIZE_BANNER_468_60;
				} else if (configCenter.getAdSize() == 2) {
					adSize = RequestAdVO.AD_SIZE_BANNER_728_90;
				} else if (configCenter.getAdSize() == 3) {
					// Index 3 fails right away unless getIsOtherSizes() is true, and in that case
					// it keeps the 320x50 default.
					if (!adsMogoConfigInterface.getIsOtherSizes()) {
						sendResult(false, adView); 
						return;
					}
				}
				RequestAdVO request = new RequestAdVO(getRation().key,getRation().testmodel, adSize, RequestAdVO.AD_ANIMATION_TYPE_NONE);		
				adView.setAdRequestParams(activity, request);//设置广告默认请求参数
				adView.setIzpCloseViewClickListenter(false);//设置广告关闭按钮是否可用
				
				//设置广告回调监听
				adView.setIzpDelegate(new IzpAdDelegate() {
		
					@Override
					public void startAdRequest() {
						L.i("AdsMOGO SDK", "BeiJingMoblie startAdRequest");//开始广告请求
					}
					
					@Override
					public void receiveAdData() {
						L.d_developer("AdsMOGO SDK", "BeiJingMoblie receiveAdData");
						// sendResult reads the adView field at callback time, which is the view
						// created above.
						sendResult(true, adView);
					}
				
					@Override
					public void errorReport(int errorCode, String error) {
						L.e("AdsMOGO SDK", "BeiJingMoblie errorReport error:" + error + "," +errorCode);//处理错误信息
						sendResult(false, adView);
					}
		
					@Override
					public void errorReport(String errorCode) {
						L.e("AdsMOGO SDK", "BeiJingMoblie errorReport error :" + errorCode);
						sendResult(false, adView);
					}		
		
					@Override
					public void adClick() {
									
					}
					
					@Override
					public void adClosedClick() {
			
					}
					
					@Override
					public void adShowOnScreen() {
					
					}
				});
				
				// The ad view goes into its own RelativeLayout, centered horizontally, and that
				// wrapper is then centered in the mogo layout.
				RelativeLayout parentLayout = new RelativeLayout(activity);//设置广告容器父布局
				RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				parentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				parentLayout.addView(adView, parentLayoutParams);
				
				RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				adViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				adsMogoConfigInterface.addMogoView(parentLayout, adViewLayoutParams);//将父布局添加到广告控制类中
				
				// The request starts only after the delegate is set and the view is attached, so
				// every callback reaches sendResult.
				adView.startAdRequest();//开始广告请求
				adView.setAdShow();//设置广告显示
				adView.onWindowFocusChanged(true);
				adView.dispatchWindowFocusChanged(true);	
			} else {
				// For any other ad type nothing is requested and no result is sent.
				configCenter.getAdType();
			}
		} catch (Exception e) {
			// If the exception happens before the view is created, the failure is reported with a
			// null view.
			sendResult(false, adView); 
		}
				
	}
	
	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK", "BeiJingMoblie clearCache");	
		if (adView != null) {
			// Stops and destroys the SDK request of the last created view; this does nothing if
			// handle() never built one.
			adView.stopAndDestroyAdRequest();//销毁广告请求
		}
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "BeiJingMoblie finish");	
		// With the listener cleared, any late SDK callback stops at the null check in sendResult.
		this.adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		// Returning the ration attributes a click on the banner to this ration.
		return getRation();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "BeiJingMoblie time out");//处理错误信息
		sendResult(false, adView);
	}
	
	//发送广告请求成功或失败的通知
	private void sendResult(boolean isSucceed, ViewGroup adView) {
		// The timer stops first, even when the result is then dropped because the activity is gone
		// or finishing.
		shoutdownTimer();
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
		if (adsMogoCoreListener == null) {
			return;
		}
		if (!isSucceed) {
			adsMogoCoreListener.requestAdFail(adView);
		} else {
			adsMogoCoreListener.requestAdSuccess(adView, 115);
		}
		// Clearing the listener makes reporting one-shot: an error after a success, or a timeout
		// after an error, is ignored.
		adsMogoCoreListener = null;
	}
}
