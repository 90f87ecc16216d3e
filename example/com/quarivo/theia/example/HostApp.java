/*
 * Runs the SDK's ad views end to end under Robolectric as one JUnit test, and prints what appears
 * instead of asserting it. The run method first points the config address at a local AdServer and
 * reports a Wi-Fi connection. It then drives, in turn, a host activity with a banner and an
 * interstitial, a full-screen activity that jumps onward, the video activity, and the two AdsMogo
 * adapters through MogoHost. Printer and MogoHost record each callback in a list as well as
 * printing it. idleUntil polls those lists while pumping the main looper, because the downloads
 * run on background threads and post their results back.
 */
package com.quarivo.theia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsmogo.adapters.AdsMogoCoreListener;
import com.adsmogo.adapters.sdk.BeiJingMoblieAdAdapter;
import com.adsmogo.adapters.sdk.BeiJingMoblieAdInterstitialAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.quarivo.theia.sdk.client.config.CCC;
import com.quarivo.theia.sdk.client.view.IzpAdViewBanner;
import com.quarivo.theia.sdk.client.view.IzpAdViewBaseActivity;
import com.quarivo.theia.sdk.client.view.IzpAdViewIntersitial;
import com.quarivo.theia.sdk.client.view.VideoViewActivity;
import com.quarivo.theia.sdk.common.IzpAdDelegate;
import com.quarivo.theia.sdk.common.RequestAdVO;
import com.quarivo.theia.sdk.server.AdServer;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The example: plays the part of a host app and of the AdsMogo host under Robolectric, against
 * the ad server stand-in, and prints what a user and the hosts would see.
 */
@RunWith(RobolectricTestRunner.class)
public class HostApp {

	/** Prints each delegate event of one ad. */
	static class Printer implements IzpAdDelegate {
		final String name;
		/**
		 * Each event is appended here as well as printed, so the run's idleUntil conditions can
		 * check which events have arrived and in what order.
		 */
		final ArrayList<String> events = new ArrayList<String>();

		Printer(String name) {
			this.name = name;
		}

		void print(String event) {
			events.add(event);
			System.out.println(name + " delegate: " + event);
		}

		public void startAdRequest() { print("startAdRequest"); }
		public void receiveAdData() { print("receiveAdData"); }
		public void errorReport(int errorCode, String reason) { print("errorReport " + errorCode + " " + reason); }
		public void errorReport(String errorData) { print("errorReport " + errorData); }
		public void adShowOnScreen() { print("adShowOnScreen"); }
		public void adClosedClick() { print("adClosedClick"); }
		public void adClick() { print("adClick"); }
	}

	/** An activity of a host app: a banner at its top and an interstitial shown once it is received. */
	public static class HostActivity extends Activity {
		final Printer bannerEvents = new Printer("banner");
		IzpAdViewIntersitial interstitial;
		Printer interstitialEvents;
		LinearLayout container;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			container = new LinearLayout(this);
			setContentView(container);
			IzpAdViewBanner banner = new IzpAdViewBanner(this);
			banner.setAdRequestParams(this, new RequestAdVO("host-banner", true, RequestAdVO.AD_SIZE_BANNER_320_50, RequestAdVO.AD_ANIMATION_TYPE_NONE));
			banner.setIzpDelegate(bannerEvents);
			container.addView(banner);
			banner.startAdRequest();
			// The show is asked for straight after the request, before any ad has arrived; the run
			// waits for adShowOnScreen to see it appear.
			banner.setAdShow();

			interstitial = new IzpAdViewIntersitial(this);
			interstitial.setAdRequestParams(this, new RequestAdVO("host-interstitial", true, RequestAdVO.AD_SIZE_INTERSITIAL_300_250, RequestAdVO.AD_ANIMATION_TYPE_NONE));
			// Turns on the Close button that the run later finds by its text and clicks.
			interstitial.setIzpCloseViewClickListenter(true);
			// Shows the interstitial from its own receiveAdData, and only the first time. After
			// Close a fresh slot requests and receives again, and the flag keeps that second
			// receipt from calling setAdShow again.
			interstitialEvents = new Printer("interstitial") {
				boolean shown = false;

				public void receiveAdData() {
					super.receiveAdData();
					if (false == shown) {
						shown = true;
						interstitial.setAdShow();
					}
				}
			};
			interstitial.setIzpDelegate(interstitialEvents);
			interstitial.startAdRequest();
		}
	}

	/** A full-screen ad that jumps to the host's activity after a pause. */
	public static class SplashActivity extends IzpAdViewBaseActivity {
		final Printer events = new Printer("full screen");

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setAdRequestParams(this, new RequestAdVO("host-splash", true, RequestAdVO.AD_SIZE_FULLSCREEN_640_1136, RequestAdVO.AD_ANIMATION_TYPE_NONE));
			setIzpDelegate(events);
			startAdRequest();
			setAdShow();
			// Posts the jump 3000 ms ahead; the run advances the main looper by that much to see
			// it happen.
			jumpFromTo(this, HostActivity.class, 3000);
		}
	}

	/** The AdsMogo host: hands an adapter the activity and its config, and hears its reports. */
	static class MogoHost implements AdsMogoConfigInterface, AdsMogoCoreListener {
		final Activity activity;
		final AdsMogoConfigCenter center;
		final ArrayList<String> reports = new ArrayList<String>();
		/**
		 * Set by the adapter through addMogoView; the run prints it once a report has arrived.
		 */
		ViewGroup mogoView;

		MogoHost(Activity activity, int adType) {
			this.activity = activity;
			this.center = new AdsMogoConfigCenter(adType, 0);
		}

		void report(String report) {
			reports.add(report);
			System.out.println("AdsMogo host hears: " + report);
		}

		/**
		 * Builds a new reference on every call, but the field holds the activity strongly, so the
		 * reference is not cleared while this host lives.
		 */
		public WeakReference<Activity> getActivityReference() { return new WeakReference<Activity>(activity); }
		public AdsMogoConfigCenter getAdsMogoConfigCenter() { return center; }
		public boolean getIsOtherSizes() { return false; }
		public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) { mogoView = view; }
		public void requestAdSuccess(ViewGroup adView, int adType) { report("requestAdSuccess " + adType); }
		public void requestAdFail(ViewGroup adView) { report("requestAdFail"); }
		public void interstitialRequestResult(boolean isSucceed) { report("interstitial request result " + isSucceed); }
		public void interstitialClick() { report("interstitial click"); }
		public void interstitialClosed(boolean isAuto) { report("interstitial closed " + isAuto); }
		public void interstitialShowSucceed() { report("interstitial shown"); }
	}

	/**
	 * Polls up to 1000 times, sleeping 10 ms and running the main looper's queued work each time,
	 * so about ten seconds at most. It returns without failing when the condition never holds, and
	 * the run then prints whatever state was reached.
	 */
	static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && false == condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more pass drains work posted by the step that met the condition.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Prints the view tree depth first, two spaces deeper per level, with a TextView's text in
	 * quotes and views that are not visible marked.
	 */
	static void printViews(String indent, View view) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String shown = view.getVisibility() == View.VISIBLE ? "" : " (not visible)";
		System.out.println(indent + view.getClass().getSimpleName() + text + shown);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printViews(indent + "  ", ((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Test
	public void run() throws Exception {
		AdServer server = new AdServer();
		// Set before any view requests, because the dispatcher view reads this static address when
		// it decides whether to download the config.
		CCC.IZP_SDK_CONFIG_URL = server.getConfigUrl();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		Context app = RuntimeEnvironment.getApplication();
		// A connected Wi-Fi network, so the jar download is not skipped the way it is on 2G or 3G
		// without the config's permission.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		System.out.println("ad server stand-in at " + server.getConfigUrl());

		System.out.println("\n== host activity: banner and interstitial");
		// setupActivity runs onCreate through onResume, so both requests have already started when
		// it returns.
		HostActivity host = Robolectric.setupActivity(HostActivity.class);
		// Waits for the banner to reach the screen and for the interstitial's dialog to exist.
		idleUntil(() -> host.bannerEvents.events.contains("adShowOnScreen") && null != ShadowDialog.getLatestDialog());
		System.out.println("host activity's views:");
		printViews("  ", host.container);
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("interstitial dialog showing: " + dialog.isShowing());
		printViews("  ", IzpAdViewIntersitial.getSlotOf(host.interstitial));
		ArrayList<View> close = new ArrayList<View>();
		// Finds the Close button by its text anywhere in the dialog's window; get(0) assumes one
		// was added.
		dialog.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
		System.out.println("user clicks \"Close\"");
		close.get(0).performClick();
		// Done when a receiveAdData comes after the click's adClosedClick, which means the fresh
		// slot has received its ad. For example, events [start, receive, show, closed, start,
		// receive] give lastIndexOf 5, which is greater than indexOf 3.
		idleUntil(() -> host.interstitialEvents.events.lastIndexOf("receiveAdData") > host.interstitialEvents.events.indexOf("adClosedClick"));
		System.out.println("interstitial dialog showing: " + dialog.isShowing() + "; the fresh slot:");
		printViews("  ", IzpAdViewIntersitial.getSlotOf(host.interstitial));

		System.out.println("\n== full-screen activity");
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		idleUntil(() -> splash.events.events.contains("adShowOnScreen"));
		printViews("  ", (View) splash.findViewById(android.R.id.content));
		// Runs the main looper 3000 ms ahead, which fires the launcher that jumpFromTo posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		Intent jump = shadowOf(splash).getNextStartedActivity();
		System.out.println("after the pause it starts " + jump.getComponent().getClassName()
				+ " and finishes: " + splash.isFinishing());

		System.out.println("\n== video activity");
		// Under Robolectric, startActivity only records the intent; the next lines take it back
		// and build the activity from it by hand.
		host.startActivity(new Intent(host, VideoViewActivity.class));
		Intent video = shadowOf(host).getNextStartedActivity();
		ActivityController<VideoViewActivity> videoActivity = Robolectric.buildActivity(VideoViewActivity.class, video).setup();
		printViews("  ", (View) videoActivity.get().findViewById(android.R.id.content));
		videoActivity.get().onBackPressed();
		System.out.println("user pressed back, finishing: " + videoActivity.get().isFinishing());
		// Driving the rest of the lifecycle makes the video logic log each forwarded call under
		// its tag, printed below.
		videoActivity.pause().stop().destroy();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VideoViewActivityLogic")) {
			System.out.println("video logic hears " + item.msg);
		}

		System.out.println("\n== AdsMogo host: banner adapter (ad type 2)");
		Ration ration = new Ration();
		ration.key = "mogo-key";
		MogoHost bannerHost = new MogoHost(host, 2);
		BeiJingMoblieAdAdapter bannerAdapter = new BeiJingMoblieAdAdapter(bannerHost, ration);
		// The listener is set before handle so that the adapter's result reaches this host's
		// reports.
		bannerAdapter.setAdsMogoCoreListener(bannerHost);
		bannerAdapter.handle();
		// Any first report, success or failure, ends the wait.
		idleUntil(() -> false == bannerHost.reports.isEmpty());
		printViews("  ", bannerHost.mogoView);

		System.out.println("\n== AdsMogo host: interstitial adapter (ad type 128)");
		MogoHost interstitialHost = new MogoHost(host, 128);
		BeiJingMoblieAdInterstitialAdapter interstitialAdapter = new BeiJingMoblieAdInterstitialAdapter(interstitialHost, ration);
		interstitialAdapter.setAdsMogoCoreListener(interstitialHost);
		interstitialAdapter.handle();
		idleUntil(() -> false == interstitialHost.reports.isEmpty());
		// Shown only after the request result has been reported; then the content of the latest
		// dialog is printed.
		interstitialAdapter.showInterstitialAd();
		printViews("  ", ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content));
		server.stop();
	}
}
