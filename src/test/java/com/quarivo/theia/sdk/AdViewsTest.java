/*
 * Robolectric tests of the ad views against the local AdServer. They cover a banner's events and
 * rendered ad, a refused interstitial size, the interstitial's dialog and Close button, the
 * full-screen activity's delayed jump and the video activity's forwarded lifecycle. They also
 * cover the engine update: once per cycle, shared by views that request while it runs, and dropped
 * when the jar's md5 differs from the config. The update is observed through the server's jar
 * download count, the stored update time and the jar files on disk.
 */
package com.quarivo.theia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarivo.theia.sdk.client.config.CCC;
import com.quarivo.theia.sdk.client.view.IzpAdViewBanner;
import com.quarivo.theia.sdk.client.view.IzpAdViewBaseActivity;
import com.quarivo.theia.sdk.client.view.IzpAdViewIntersitial;
import com.quarivo.theia.sdk.client.view.VideoViewActivity;
import com.quarivo.theia.sdk.client.view.base.IzpAdviewSlotBase;
import com.quarivo.theia.sdk.client.view.base.IzpViewNewBase;
import com.quarivo.theia.sdk.common.RequestAdVO;
import com.quarivo.theia.sdk.error.PrefsHelper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest extends AdRun {

	private IzpAdViewBanner banner(Activity activity, int size, Events events) {
		IzpAdViewBanner banner = new IzpAdViewBanner(activity);
		banner.setAdRequestParams(activity, new RequestAdVO("ap-1", true, size, RequestAdVO.AD_ANIMATION_TYPE_NONE));
		banner.setIzpDelegate(events);
		// The banner becomes the activity's whole content, then requests and asks to show at once;
		// the show waits for the ad.
		activity.setContentView(banner);
		banner.startAdRequest();
		banner.setAdShow();
		return banner;
	}

	@Test
	public void bannerShowsTheEngineAd() throws Exception {
		Events events = new Events();
		IzpAdViewBanner banner = banner(Robolectric.setupActivity(Activity.class), RequestAdVO.AD_SIZE_BANNER_320_50, events);
		waitFor(() -> events.list.contains("adShowOnScreen"));
		// The exact list also shows there was no error and no second request.
		assertEquals(Arrays.asList("startAdRequest", "receiveAdData", "adShowOnScreen"), events.list);
		TextView ad = (TextView) banner.getChildAt(0);
		// This text is what the loaded engine renders for this ad place and size.
		assertEquals("ap-1 320*50", ad.getText().toString());
		assertEquals(View.VISIBLE, ad.getVisibility());
	}

	@Test
	public void bannerRefusesAnInterstitialSize() throws Exception {
		Events events = new Events();
		IzpAdViewBanner banner = banner(Robolectric.setupActivity(Activity.class), RequestAdVO.AD_SIZE_INTERSITIAL_300_250, events);
		// Waits a fixed 200 ms instead of a condition, since success here is that nothing happens:
		// no event, no config task and no child view.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.list.isEmpty());
		assertTrue(IzpViewNewBase.downloadConfigTaskList.isEmpty());
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void interstitialShowsInADialogAndClosesToAFreshSlot() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Events events = new Events();
		IzpAdViewIntersitial interstitial = new IzpAdViewIntersitial(activity);
		interstitial.setAdRequestParams(activity, new RequestAdVO("ap-2", true, RequestAdVO.AD_SIZE_INTERSITIAL_300_250, RequestAdVO.AD_ANIMATION_TYPE_NONE));
		interstitial.setIzpCloseViewClickListenter(true);
		interstitial.setIzpDelegate(events);
		interstitial.startAdRequest();
		// The show is asked for only after the ad has arrived.
		waitFor(() -> events.list.contains("receiveAdData"));
		interstitial.setAdShow();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		IzpAdviewSlotBase slot = IzpAdViewIntersitial.getSlotOf(interstitial);
		assertTrue(dialog.isShowing());
		// The slot now sits in the dialog's window.
		assertSame(dialog.getWindow().getDecorView(), slot.getRootView());

		// The Close button is the slot's last child, because showAdOf adds it after the engine's
		// show.
		Button close = (Button) slot.getChildAt(slot.getChildCount() - 1);
		assertEquals("Close", close.getText().toString());
		close.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Closing puts a new slot in place, which requests again; the last two events come from
		// it.
		assertNotSame(slot, IzpAdViewIntersitial.getSlotOf(interstitial));
		assertEquals(Arrays.asList("startAdRequest", "receiveAdData", "adShowOnScreen", "adClosedClick",
				"startAdRequest", "receiveAdData"), events.list);
	}

	public static class FullScreenActivity extends IzpAdViewBaseActivity {
		final Events events = new Events();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setAdRequestParams(this, new RequestAdVO("ap-3", true, RequestAdVO.AD_SIZE_FULLSCREEN_640_1136, RequestAdVO.AD_ANIMATION_TYPE_NONE));
			setIzpDelegate(events);
			startAdRequest();
			setAdShow();
			jumpFromTo(this, VideoViewActivity.class, 3000);
		}
	}

	@Test
	public void fullScreenActivityShowsTheAdThenJumps() throws Exception {
		FullScreenActivity activity = Robolectric.setupActivity(FullScreenActivity.class);
		waitFor(() -> activity.events.list.contains("adShowOnScreen"));
		// No jump yet, because the launcher was posted 3000 ms ahead.
		assertNull(shadowOf(activity).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(VideoViewActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void videoActivityForwardsItsLifecycleToTheLoadedLogic() {
		// setup runs create, start and resume; the rest of the lifecycle is driven below.
		ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		assertEquals("video ad", ((TextView) content.getChildAt(0)).getText().toString());
		controller.pause().stop().destroy();
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VideoViewActivityLogic")) {
			calls.add(item.msg);
		}
		assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"), calls);
	}

	@Test
	public void updateInstallsTheJarOnceACycle() throws Exception {
		// The server's counter is shared by all tests, so counts are taken relative to its current
		// value.
		int downloads = server.jarDownloads.get();
		Activity activity = Robolectric.setupActivity(Activity.class);
		Events events = new Events();
		banner(activity, RequestAdVO.AD_SIZE_BANNER_468_60, events);
		// the update ends by storing its time
		waitFor(() -> events.list.contains("adShowOnScreen")
				&& 0 != PrefsHelper.getInstance(activity, Context.MODE_PRIVATE).open(CCC.IZP_SDK_SP).getLong(CCC.IZP_SDK_UPDATE_TIME_NODE, 0));
		// Exactly one jar download for the first banner.
		assertEquals(downloads + 1, server.jarDownloads.get());
		assertTrue(new File(IzpViewNewBase.getViewJarPath()).exists());

		// within the update cycle the installed engine is used at once
		Events second = new Events();
		banner(activity, RequestAdVO.AD_SIZE_BANNER_468_60, second);
		// Complete as soon as banner returns, with no waiting: the installed engine is loaded from
		// disk and no update is due.
		assertEquals(Arrays.asList("startAdRequest", "receiveAdData", "adShowOnScreen"), second.list);
		assertTrue(IzpViewNewBase.downloadConfigTaskList.isEmpty());

		// a cycle later the engine is downloaded again and replaces the loaded one
		long cycleAgo = System.currentTimeMillis() - CCC.IZP_SDK_UPDATE_CYCLE * 24L * 3600 * 1000;
		// Writes a time one cycle back (cycle days times 24 times 3600 times 1000 ms; a 7-day
		// cycle, for example, gives 604,800,000 ms) so isUpdateDue finds the cycle passed.
		PrefsHelper.getInstance(activity, Context.MODE_PRIVATE).open(CCC.IZP_SDK_SP).putLong(CCC.IZP_SDK_UPDATE_TIME_NODE, cycleAgo);
		Events third = new Events();
		IzpAdViewBanner banner = banner(activity, RequestAdVO.AD_SIZE_BANNER_468_60, third);
		// Six events: three from the first engine, then three more after the update loads the
		// replacement and replays the request and show.
		waitFor(() -> third.list.size() == 6);
		assertEquals(downloads + 2, server.jarDownloads.get());
		assertEquals(Arrays.asList("startAdRequest", "receiveAdData", "adShowOnScreen", "startAdRequest", "receiveAdData", "adShowOnScreen"), third.list);
		// Expects a single child after the engine swap.
		assertEquals(1, banner.getChildCount());
	}

	@Test
	public void viewsThatRequestDuringAnUpdateShareIt() throws Exception {
		int downloads = server.jarDownloads.get();
		Activity activity = Robolectric.setupActivity(Activity.class);
		Events first = new Events();
		Events second = new Events();
		// the first view's config download stays under way until the second view has requested
		server.configHold = new CountDownLatch(1);
		// While the latch holds the first config download, the second banner finds the task listed
		// and schedules none, so it waits in waitingViewList. countDown in finally releases the
		// server even if a banner call throws.
		try {
			banner(activity, RequestAdVO.AD_SIZE_BANNER_320_50, first);
			banner(activity, RequestAdVO.AD_SIZE_BANNER_640_100, second);
		} finally {
			server.configHold.countDown();
			server.configHold = null;
		}
		waitFor(() -> first.list.contains("adShowOnScreen") && second.list.contains("adShowOnScreen"));
		// Both banners were shown from a single jar download.
		assertEquals(downloads + 1, server.jarDownloads.get());
	}

	@Test
	public void updateDropsAJarWhoseMd5DiffersFromTheConfig() throws Exception {
		String md5 = server.md5;
		// The config then announces a digest other than the served jar's; the real one is restored
		// in finally for later tests.
		server.md5 = "0123456789ABCDEF0123456789ABCDEF";
		try {
			int downloads = server.jarDownloads.get();
			Events events = new Events();
			banner(Robolectric.setupActivity(Activity.class), RequestAdVO.AD_SIZE_BANNER_320_50, events);
			// Waits until the jar has been fetched and the task has emptied the list.
			waitFor(() -> server.jarDownloads.get() == downloads + 1 && IzpViewNewBase.downloadConfigTaskList.isEmpty());
			// A further pause and looper pass give any late install time to happen before checking
			// that neither jar file exists and that no event reached the delegate.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(new File(IzpViewNewBase.getNewJarPath()).exists());
			assertFalse(new File(IzpViewNewBase.getViewJarPath()).exists());
			assertTrue(events.list.isEmpty());
		} finally {
			server.md5 = md5;
		}
	}
}
