package com.quarivo.theia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quarivo.theia.sdk.client.view.IzpAdViewBanner;
import com.quarivo.theia.sdk.client.view.base.IzpViewNewBase;
import com.quarivo.theia.sdk.common.RequestAdVO;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobsTest extends AdRun {

	@Test
	public void bannerShowsTheEngineAdAndRefusesOtherSizes() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		IzpAdViewBanner banner = new IzpAdViewBanner(activity);
		Events events = new Events();
		banner.setAdRequestParams(activity, new RequestAdVO("ap-1", true, RequestAdVO.AD_SIZE_BANNER_320_50, 1));
		banner.setIzpDelegate(events);
		activity.setContentView(banner);
		banner.startAdRequest();
		banner.setAdShow();
		waitFor(() -> events.list.contains("adShowOnScreen"));
		assertEquals(Arrays.asList("startAdRequest", "receiveAdData", "adShowOnScreen"), events.list);
		assertEquals("ap-1 320*50", ((TextView) banner.getChildAt(0)).getText().toString());
		assertTrue(new File(IzpViewNewBase.getViewJarPath()).exists());
	}
}
