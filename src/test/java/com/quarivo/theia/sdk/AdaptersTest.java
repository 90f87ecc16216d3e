/*
 * Robolectric tests that run the two BeiJingMoblieAd adapters, banner and interstitial, against
 * this class, which plays both the AdsMogo config interface and the core listener. Each test
 * assigns `center` before calling `handle`, because the adapter reads its ad type and size through
 * `getAdsMogoConfigCenter`. Every listener callback appends one string to `reports`, so the
 * assertions check both which callbacks ran and the order they ran in.
 */
package com.quarivo.theia.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoCoreListener;
import com.adsmogo.adapters.sdk.BeiJingMoblieAdAdapter;
import com.adsmogo.adapters.sdk.BeiJingMoblieAdInterstitialAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.quarivo.theia.sdk.client.config.CCC;
import com.quarivo.theia.sdk.client.view.IzpAdViewBanner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The AdsMogo host's part: it hands the adapters its activity and config and hears their reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest extends AdRun implements AdsMogoConfigInterface, AdsMogoCoreListener {

	/**
	 * The adapters only get weak references to this activity, so this strong field is what keeps
	 * it reachable for the whole test.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	/**
	 * Returned as-is by getAdsMogoConfigCenter, so it must be set before handle for the adapter to
	 * see that test's type and size.
	 */
	private AdsMogoConfigCenter center;
	/**
	 * Stays null until an adapter calls addMogoView.
	 */
	private ViewGroup mogoView;
	/**
	 * One entry per listener callback, in arrival order.
	 */
	private final List<String> reports = new ArrayList<String>();

	/**
	 * The listener is set before handle so that reports sent during handle are not dropped. The
	 * adapter is returned so a test can call requestTimeOut or showInterstitialAd on it later.
	 */
	private <T extends AdsMogoAdapter> T handle(T adapter) {
		adapter.setAdsMogoCoreListener(this);
		adapter.handle();
		return adapter;
	}

	/**
	 * The key becomes the ap id, which is why the banner text starts with "ap-mogo".
	 */
	private Ration ration() {
		Ration ration = new Ration();
		ration.key = "ap-mogo";
		ration.testmodel = true;
		return ration;
	}

	@Test
	public void bannerAdapterReportsSuccessWithTheBannerInTheHostView() throws Exception {
		// With this type and size, the test expects the report "success 115" and a banner placed
		// in the host view.
		center = new AdsMogoConfigCenter(2, 1);
		handle(new BeiJingMoblieAdAdapter(this, ration()));
		// Success arrives asynchronously, after handle has returned.
		waitFor(() -> reports.size() > 0);
		assertEquals(Arrays.asList("success 115"), reports);
		// The host view's first child is the banner, and the banner's first child is the ad's text
		// view.
		IzpAdViewBanner banner = (IzpAdViewBanner) mogoView.getChildAt(0);
		assertEquals("ap-mogo 468*60", ((TextView) banner.getChildAt(0)).getText().toString());
	}

	@Test
	public void bannerAdapterReportsFailureForAnOtherSizeAndOnTimeOut() {
		CCC.IZP_SDK_CONFIG_URL = "";
		center = new AdsMogoConfigCenter(2, 3);
		handle(new BeiJingMoblieAdAdapter(this, ration()));
		// This size fails synchronously: the report is already there when handle returns, with no
		// waiting.
		assertEquals(Arrays.asList("fail"), reports);

		center = new AdsMogoConfigCenter(2, 0);
		BeiJingMoblieAdAdapter adapter = handle(new BeiJingMoblieAdAdapter(this, ration()));
		// The stub's timers do nothing, so the timeout is triggered by hand, and it adds a second
		// "fail".
		adapter.requestTimeOut();
		assertEquals(Arrays.asList("fail", "fail"), reports);
	}

	@Test
	public void interstitialAdapterReportsResultShowAndClose() throws Exception {
		center = new AdsMogoConfigCenter(128, 0);
		BeiJingMoblieAdInterstitialAdapter adapter = handle(new BeiJingMoblieAdInterstitialAdapter(this, ration()));
		waitFor(() -> reports.size() > 0);
		// Showing is only tried after the request result has arrived.
		adapter.showInterstitialAd();
		assertEquals(Arrays.asList("result true", "show"), reports);

		ArrayList<View> close = new ArrayList<View>();
		// The close button is found by its text in the most recent dialog's window.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
		close.get(0).performClick();
		// Runs the work posted to the main thread by the click. After closing, the adapter reports
		// a non-automatic close followed by a fresh request result.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("result true", "show", "closed false", "result true"), reports);
	}

	public WeakReference<Activity> getActivityReference() { return new WeakReference<Activity>(activity); }
	public AdsMogoConfigCenter getAdsMogoConfigCenter() { return center; }
	public boolean getIsOtherSizes() { return false; }
	/**
	 * Only the view is kept; the layout params are ignored.
	 */
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) { mogoView = view; }

	public void requestAdSuccess(ViewGroup adView, int adType) { reports.add("success " + adType); }
	public void requestAdFail(ViewGroup adView) { reports.add("fail"); }
	public void interstitialRequestResult(boolean isSucceed) { reports.add("result " + isSucceed); }
	public void interstitialClick() { reports.add("click"); }
	public void interstitialClosed(boolean isAuto) { reports.add("closed " + isAuto); }
	public void interstitialShowSucceed() { reports.add("show"); }
}
