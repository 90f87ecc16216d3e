/*
 * Requests one 300x250 interstitial through IzpAdViewIntersitial and passes the SDK's events
 * (loaded, failed, shown, clicked, closed) to the base adapter's interstitial reporting methods.
 * handle() resolves the same weak-referenced config interface, activity and config center, acts
 * only for ad type 128, starts the full timer, configures the view and starts the request. Showing
 * is a separate step: showInterstitialAd() makes the loaded view visible. Both errorReport
 * overloads and requestTimeOut report failure.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.quarivo.theia.sdk.client.view.IzpAdViewIntersitial;
import com.quarivo.theia.sdk.common.IzpAdDelegate;
import com.quarivo.theia.sdk.common.RequestAdVO;

import java.lang.ref.WeakReference;

public class BeiJingMoblieAdInterstitialAdapter extends AdsMogoAdapter {

	public BeiJingMoblieAdInterstitialAdapter(
			AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}
	private IzpAdViewIntersitial adViewIntersitial;//视图对象
	private Activity activity;//当前应用Activity
	private AdsMogoConfigInterface adsMogoConfigInterface;//广告控制类
	private AdsMogoConfigCenter configCenter;//广告配置类
    
	@Override
	public void handle() {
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
		// Any other ad type leaves the adapter idle, with nothing requested and nothing reported.
		if (configCenter.getAdType() == 128) {
			startFullTimer();
			RequestAdVO request = new RequestAdVO(getRation().key,getRation().testmodel, RequestAdVO.AD_SIZE_INTERSITIAL_300_250, RequestAdVO.AD_ANIMATION_TYPE_NONE);	
			adViewIntersitial = new IzpAdViewIntersitial(activity);
			adViewIntersitial.setAdRequestParams(activity, request);//设置广告默认请求参数
			// Unlike the banner, the interstitial keeps its close button enabled so the user can
			// dismiss it.
			adViewIntersitial.setIzpCloseViewClickListenter(true);//设置广告关闭按钮是否可用
			
			//设置广告回调监听
			adViewIntersitial.setIzpDelegate(new IzpAdDelegate() {
	
				@Override
				public void startAdRequest() {
					L.d("AdsMOGO SDK", "BeiJingMoblie Intersitial startAdRequest");//广告开始请求
				}
				
				@Override
				public void receiveAdData() {
					L.d_developer("AdsMOGO SDK", "BeiJingMoblie Intersitial receiveAdData");
					// Success only means the ad loaded; it is not displayed until
					// showInterstitialAd runs.
					sendInterstitialRequestResult(true);
				}
			
				@Override
				public void errorReport(int errorCode, String error) {
					// The failure is reported before it is logged.
					sendInterstitialRequestResult(false);
					L.e("AdsMOGO SDK", "BeiJingMoblie Intersitial errorReport code:" + errorCode );//处理错误信息
				}
	
				@Override
				public void errorReport(String errorCode) {
					sendInterstitialRequestResult(false);
					L.e("AdsMOGO SDK", "BeiJingMoblie Intersitial errorReport code:" + errorCode );
				}		
	
				@Override
				public void adClick() {
					L.d("AdsMOGO SDK", "BeiJingMoblie Intersitial adClick");//点击广告
					// Clicks are counted here, which is why click() has no ration to return.
					sendInterstitialClickCount();//发送广告点击统计
				}
				
				@Override
				public void adClosedClick() {
					L.d("AdsMOGO SDK", "BeiJingMoblie Intersitial adClosedClick");//点击关闭按钮
			     	sendInterstitialCloseed(false);
				}
				
				@Override
				public void adShowOnScreen() {
					L.d("AdsMOGO SDK", "BeiJingMoblie Intersitial adShowOnScreen");//广告显示
					sendInterstitialShowSucceed();
				}
				
			});
			
			// The request starts after the delegate is set, so no callback is lost.
			adViewIntersitial.startAdRequest();//开始广告请求
				
		}
	}

	@Override
	public void requestTimeOut() {
		// The base timeout handling runs first, then the failure is reported.
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "BeiJingMoblie Intersitial TimeOut");
		sendInterstitialRequestResult(false);
	}
	@Override
	public Ration click() {
		return null;
	}


	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "BeiJingMoblie Intersitial finish");
	}
	
	@Override
	public void showInterstitialAd() {		
		// activity is set only by handle(), so a call before handle() does nothing at all, not
		// even the base show.
		if (activity == null) return;
		if (activity.isFinishing()) return;
		super.showInterstitialAd();
		// The view stays null when handle() never reached the type-128 branch.
		if ( this.adViewIntersitial != null ){
			L.d("AdsMOGO SDK", "BeiJingMoblie Intersitial setAdShow");
			adViewIntersitial.setAdShow();//设置广告显示
		}
	}

}
