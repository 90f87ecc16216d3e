/*
 * Sets up the Robolectric tests. There is one AdServer per test class on the local address. Before
 * each test the config address is pointed at it, the shared download task list is emptied and the
 * network is set to connected Wi-Fi. waitFor pumps the main looper while background downloads run,
 * and fails the test when its condition never holds. Events records each delegate callback by
 * name.
 */
package com.quarivo.theia.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quarivo.theia.sdk.client.config.CCC;
import com.quarivo.theia.sdk.client.view.base.IzpViewNewBase;
import com.quarivo.theia.sdk.common.IzpAdDelegate;
import com.quarivo.theia.sdk.server.AdServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Base of the Robolectric tests: the ad server stand-in on 127.0.0.1, the config address pointed
 * at it and the device on Wi-Fi.
 */
public abstract class AdRun {

	protected static AdServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new AdServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAtServer() {
		CCC.IZP_SDK_CONFIG_URL = server.getConfigUrl();
		// The list is static, so a task left by an earlier test would make startAdRequest skip its
		// config download.
		IzpViewNewBase.downloadConfigTaskList.clear();
		setNetwork(ConnectivityManager.TYPE_WIFI, null);
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static void setNetwork(int type, String apn) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		// The extra info carries the APN, which is null for Wi-Fi.
		shadowOf(info).setExtraInfo(apn);
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(info);
	}

	/** Idles the main looper until the condition holds, while the background downloads run. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of a 10 ms sleep and a looper pass, about five seconds.
		for (int i = 0; i < 500 && false == condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks the condition once more, so a timeout fails the test instead of returning
		// quietly.
		assertTrue(condition.getAsBoolean());
	}

	/** A delegate that records the name of each event. */
	protected static class Events implements IzpAdDelegate {
		public final List<String> list = new ArrayList<String>();

		public void startAdRequest() { list.add("startAdRequest"); }
		public void receiveAdData() { list.add("receiveAdData"); }
		/**
		 * Keeps only the code, not the reason.
		 */
		public void errorReport(int errorCode, String reason) { list.add("errorReport " + errorCode); }
		public void errorReport(String errorData) { list.add("errorReport " + errorData); }
		public void adShowOnScreen() { list.add("adShowOnScreen"); }
		public void adClosedClick() { list.add("adClosedClick"); }
		public void adClick() { list.add("adClick"); }
	}
}
