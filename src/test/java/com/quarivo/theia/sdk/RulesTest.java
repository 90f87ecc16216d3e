/*
 * Robolectric tests of the SDK's rules: network classification from connectivity, APN and
 * telephony state; HTTP GET results and closing the connection; config XML parsing; gating jar
 * downloads on 2G/3G; MD5 checks; storing files; counting calendar days; and RequestAdVO lookup
 * and cloning. The tests use the inherited `app()`, `server`, `setNetwork` and `waitFor`.
 * PreferredApn shares its state through static fields that a test sets before each query.
 */
package com.quarivo.theia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.quarivo.theia.sdk.client.handler.IzpSdkVersionConfigHandler;
import com.quarivo.theia.sdk.client.net.HttpClientRequest;
import com.quarivo.theia.sdk.client.net.NetType;
import com.quarivo.theia.sdk.client.net.NetType.AC;
import com.quarivo.theia.sdk.client.net.NetType.CU_CM_OR_CT_WAP_NET_OR_WIFI;
import com.quarivo.theia.sdk.client.utils.FileUtils;
import com.quarivo.theia.sdk.client.view.IzpAdViewBanner;
import com.quarivo.theia.sdk.client.vo.SdkVO;
import com.quarivo.theia.sdk.common.RequestAdVO;
import com.quarivo.theia.sdk.error.DateUtils;
import com.quarivo.theia.sdk.error.Md5Checker;
import com.quarivo.theia.sdk.error.SdkException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AdRun {

	/**
	 * Wraps the text as a UTF-8 stream, the input that the config parser and storeFileToDir read.
	 */
	private static ByteArrayInputStream text(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void netTypeClassifiesWifiNoNetworkAndApnNames() {
		// The test starts on a network that both classifications report as wifi.
		assertEquals(CU_CM_OR_CT_WAP_NET_OR_WIFI.WIFI, NetType.getCU_CM_OR_CT_WAP_NET_OR_WIFI(app()));
		assertEquals(AC.WIFI, NetType.getAc(app()));

		// With no active network, one classification gives UNKNOWN and the other DISABLE.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(CU_CM_OR_CT_WAP_NET_OR_WIFI.UNKNOWN, NetType.getCU_CM_OR_CT_WAP_NET_OR_WIFI(app()));
		assertEquals(AC.DISABLE, NetType.getAc(app()));

		// The upper-case APN name is still recognised. The AC value is _2G with the telephony type
		// left as it is.
		setNetwork(ConnectivityManager.TYPE_MOBILE, "CMWAP");
		assertEquals(CU_CM_OR_CT_WAP_NET_OR_WIFI.WAP_CU_CM, NetType.getCU_CM_OR_CT_WAP_NET_OR_WIFI(app()));
		assertEquals(AC._2G, NetType.getAc(app()));
		setNetwork(ConnectivityManager.TYPE_MOBILE, "cmnet");
		assertEquals(CU_CM_OR_CT_WAP_NET_OR_WIFI.NET, NetType.getCU_CM_OR_CT_WAP_NET_OR_WIFI(app()));
		// Only the telephony network type changes here, yet AC moves from _2G to _3G, so AC
		// follows that type on mobile.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals(AC._3G, NetType.getAc(app()));
		// An APN name carrying a suffix is not taken as cmwap, so both results are UNKNOWN.
		setNetwork(ConnectivityManager.TYPE_MOBILE, "cmwap:gsm");
		assertEquals(CU_CM_OR_CT_WAP_NET_OR_WIFI.UNKNOWN, NetType.getCU_CM_OR_CT_WAP_NET_OR_WIFI(app()));
		assertEquals(AC.UNKNOWN, NetType.getAc(app()));
	}

	/** The telephony provider's preferred APN: one row with this user, or a refusal while it is null. */
	public static class PreferredApn extends ContentProvider {
		/**
		 * The value of the single row returned; while it is null, query refuses with
		 * SecurityException.
		 */
		static String user;
		/**
		 * Kept so that a test can check whether NetType closed the cursor it received.
		 */
		static MatrixCursor cursor;

		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (null == user) throw new SecurityException("No permission to access APN settings");
			cursor = new MatrixCursor(new String[] { "user" });
			cursor.addRow(new Object[] { user });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void netTypeClosesThePreferredApnAndFallsBackToTheApnName() {
		// Registered under the "telephony" authority so that NetType's preferred-APN query reaches
		// this provider.
		Robolectric.setupContentProvider(PreferredApn.class, "telephony");
		setNetwork(ConnectivityManager.TYPE_MOBILE, "cmnet");
		// The preferred APN's user, ctwap, outranks the APN name cmnet and gives WAP_CT. The
		// cursor must be closed afterwards.
		PreferredApn.user = "ctwap";
		assertEquals(CU_CM_OR_CT_WAP_NET_OR_WIFI.WAP_CT, NetType.getCU_CM_OR_CT_WAP_NET_OR_WIFI(app()));
		assertTrue(PreferredApn.cursor.isClosed());
		// The query now throws, and NetType is expected to swallow that and fall back to the APN
		// name, cmnet, which gives NET.
		PreferredApn.user = null;
		assertEquals(CU_CM_OR_CT_WAP_NET_OR_WIFI.NET, NetType.getCU_CM_OR_CT_WAP_NET_OR_WIFI(app()));
	}

	@Test
	public void httpGetGivesTheBodyOnlyFor200AndThrowsWithoutNetwork() throws Exception {
		HttpClientRequest request = HttpClientRequest.newInstance(app());
		// The whole body is read, and it must carry the md5 the server computed from its jar.
		String body = new String(request.httpGetRequest(server.getConfigUrl()).readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(body.contains("<md5>" + server.md5 + "</md5>"));
		// The server answers 404 for any other path, and a non-200 status gives null instead of a
		// stream.
		assertNull(request.httpGetRequest(server.getConfigUrl().replace("config.xml", "missing")));

		// With no active network, the request is expected to throw SdkException rather than return
		// null.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		try {
			HttpClientRequest.newInstance(app()).httpGetRequest(server.getConfigUrl());
			fail();
		} catch (Exception e) {
			assertTrue(e instanceof SdkException);
		}
	}

	@Test
	public void httpGetClosesItsConnectionOnceTheResponseIsRead() throws Exception {
		// A 404 and a 200 response. In both cases the client must close the connection: after a
		// 404 without the caller reading anything, and after a 200 once the caller has read the
		// body.
		for (String response : new String[] { "HTTP/1.1 404 Not Found\r\nContent-Length: 4\r\n\r\nnone",
				"HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: 4\r\n\r\nbody" }) {
			// Port 0 picks a free port, and a backlog of 1 is enough for the single client.
			try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				// The peer reads request lines up to the blank line that ends the headers, writes
				// the raw response, then reads once more to see whether the client has closed.
				FutureTask<Integer> peer = new FutureTask<Integer>(() -> {
					try (Socket socket = listener.accept()) {
						// If the client never closes, the read times out after 3 seconds. peer.get
						// then throws and the test fails instead of hanging.
						socket.setSoTimeout(3000);
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
						while (in.readLine().length() > 0);
						socket.getOutputStream().write(response.getBytes(StandardCharsets.US_ASCII));
						// -1 once the client closes the connection
						return in.read();
					}
				});
				new Thread(peer).start();
				InputStream body = HttpClientRequest.newInstance(app()).httpGetRequest("http://127.0.0.1:" + listener.getLocalPort() + "/");
				// A 404 gives null, so there is only a body to drain for the 200.
				if (null != body) {
					body.readAllBytes();
				}
				assertEquals(-1, (int) peer.get());
			}
		}
	}

	@Test
	public void configHandlerReadsEachAdAtItsClosingTag() {
		List<SdkVO> ads = new ArrayList<SdkVO>();
		// setCallBack returns the handler, and every parsed ad is passed to ads::add.
		IzpSdkVersionConfigHandler handler = IzpSdkVersionConfigHandler.getInstance().setCallBack(ads::add);
		// Three ads: a complete one, one with only net2g3g "yes", and one cut off before </ad>.
		// Only two arrive because an ad is delivered at its closing tag. "0" reads as false, "yes"
		// as true, and a missing url stays null.
		handler.parseSdkVersion(text("<ads><ad><url>http://a/x.jar</url><md5>AB</md5><version_code>7</version_code>"
				+ "<net2g3g>0</net2g3g></ad><ad><net2g3g>yes</net2g3g></ad><ad><url>cut</url>"));
		assertEquals(2, ads.size());
		assertEquals("http://a/x.jar", ads.get(0).getUrl());
		assertEquals("AB", ads.get(0).getFileMD5());
		assertEquals("7", ads.get(0).getVersionCode());
		assertFalse(ads.get(0).isNet2g3g());
		assertTrue(ads.get(1).isNet2g3g());
		assertNull(ads.get(1).getUrl());
	}

	@Test
	public void jarDownloadWaitsOn2gOr3gUnlessTheConfigAllowsIt() throws Exception {
		// The server is shared, so its download count is compared against this baseline rather
		// than zero.
		int downloads = server.jarDownloads.get();
		// On mobile cmnet, AC is a 2G/3G type (see the first test), so the net2g3g flag decides
		// whether the jar is fetched.
		setNetwork(ConnectivityManager.TYPE_MOBILE, "cmnet");
		IzpAdViewBanner banner = new IzpAdViewBanner(app());
		SdkVO vo = new SdkVO();
		vo.setUrl(server.getConfigUrl().replace("config.xml", "IzpViewServer.jar"));
		vo.setNet2g3g(false);
		banner.didSdkVersionOk(vo);
		// A fixed pause leaves a download time to start; the count must still be unchanged
		// afterwards.
		Thread.sleep(200);
		assertEquals(downloads, server.jarDownloads.get());
		vo.setNet2g3g(true);
		banner.didSdkVersionOk(vo);
		// Once the config allows 2G/3G, exactly one download is expected.
		waitFor(() -> server.jarDownloads.get() == downloads + 1);
	}

	@Test
	public void md5CheckerMatchesOnlyTheFilesDigest() throws Exception {
		File file = File.createTempFile("md5", ".txt");
		Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
		Md5Checker checker = Md5Checker.getInstance();
		// The expected value is the upper-case hex digest of the written bytes. Changing its last
		// digit, passing a blank value, or pointing at a missing file must each give false rather
		// than throw.
		assertTrue(checker.verify("900150983CD24FB0D6963F7D28E17F72", file.getPath()));
		assertFalse(checker.verify("900150983CD24FB0D6963F7D28E17F73", file.getPath()));
		assertFalse(checker.verify(" ", file.getPath()));
		assertFalse(checker.verify("900150983CD24FB0D6963F7D28E17F72", file.getPath() + ".missing"));
	}

	@Test
	public void storeFileNeedsADotAndOverwritesOnlyWhenTold() throws Exception {
		String dir = Files.createTempDirectory("store").toString();
		FileUtils files = FileUtils.newInstance();
		// A name without a dot is refused with null and nothing is stored.
		assertNull(files.storeFileToDir(text("x"), dir, "nodot", true));
		String path = files.storeFileToDir(text("one"), dir, "a.jar", true);
		// With overwrite false, an existing file keeps its content ("one") and its path is still
		// returned.
		assertEquals(path, files.storeFileToDir(text("two"), dir, "a.jar", false));
		assertEquals("one", Files.readString(new File(path).toPath()));
		// With overwrite true, the same name is replaced.
		files.storeFileToDir(text("two"), dir, "a.jar", true);
		assertEquals("two", Files.readString(new File(path).toPath()));
	}

	@Test
	public void daysBetweenCountsCalendarDaysInEitherOrder() {
		// 23:00 and 01:00 the next morning are 2 hours apart but 1 calendar day, in either order.
		// 00:30 and 23:00 on the same day are 22.5 hours apart but 0 days.
		long lateEvening = new GregorianCalendar(2026, 0, 1, 23, 0).getTimeInMillis();
		long nextMorning = new GregorianCalendar(2026, 0, 2, 1, 0).getTimeInMillis();
		long sameMorning = new GregorianCalendar(2026, 0, 1, 0, 30).getTimeInMillis();
		assertEquals(1, DateUtils.daysBetween(lateEvening, nextMorning));
		assertEquals(1, DateUtils.daysBetween(nextMorning, lateEvening));
		assertEquals(0, DateUtils.daysBetween(sameMorning, lateEvening));

		// the spring-forward day is 23 hours long
		TimeZone zone = TimeZone.getDefault();
		// In this zone the two noons are only 47 hours apart because they span the 23-hour day.
		// Counting calendar days still gives 2, where truncating elapsed hours divided by 24 would
		// give 1.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			long beforeChange = new GregorianCalendar(2026, 2, 7, 12, 0).getTimeInMillis();
			long afterChange = new GregorianCalendar(2026, 2, 9, 12, 0).getTimeInMillis();
			assertEquals(2, DateUtils.daysBetween(beforeChange, afterChange));
		} finally {
			// The default zone is restored even if the assertion fails, so later tests see the
			// usual zone.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void requestLooksUpItsSizeAndClonesApart() {
		// The size constant determines both the type string "12" and the size string "480*700". An
		// unknown size code, 99, gives a null size.
		RequestAdVO request = new RequestAdVO("ap", false, RequestAdVO.AD_SIZE_INTERSITIAL_480_700, RequestAdVO.AD_ANIMATION_TYPE_RADOM);
		assertEquals("12", request.getRequestAdType());
		assertEquals("480*700", request.getRequestAdSize());
		assertNull(new RequestAdVO("ap", false, 99, RequestAdVO.AD_ANIMATION_TYPE_RADOM).getRequestAdSize());

		// The copy is independent: changing its size and ap id leaves the original's values
		// unchanged.
		RequestAdVO copy = request.clone();
		copy.setRequestAdSize("1*1");
		copy.setYourApId("other");
		assertEquals("480*700", request.getRequestAdSize());
		assertEquals("ap", request.getYourApId());
	}
}
