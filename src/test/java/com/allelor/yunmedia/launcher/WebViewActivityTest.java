/*
 * Checks the portal web screen under Robolectric: the first load and its loading image, what a
 * return from the background reloads, and the "H2J" JavaScript bridge whose code "1" starts a QR
 * scan and code "2" wipes the app's files. Each test gets a freshly set-up activity. Bridge tests
 * first report a finished page, because the bridge acts only for pages on the portal's own scheme,
 * host and port.
 */
package com.allelor.yunmedia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allelor.yunmedia.R;
import com.allelor.yunmedia.interf.Html2javaInterface;
import com.allelor.yunmedia.utils.Contants;
import com.zxing.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HexFormat;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/**
	 * Portal base on which the expected binding URL and the pushed history entries are built.
	 */
	private static final String PORTAL_FOLDER = "http://www.media-portal.example:8060/cloudmedia/entry";

	private ActivityController<WebViewActivity> controller;
	private WebViewActivity activity;
	private WebView webView;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(WebViewActivity.class).setup();
		activity = controller.get();
		webView = (WebView) activity.findViewById(R.id.WebView);
	}

	/**
	 * Reports the page as finished before fetching the bridge, so whatever the activity keeps
	 * about the finished page is already set when the test calls playJava.
	 */
	private Html2javaInterface finishPage(String url) {
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
		return (Html2javaInterface) shadowOf(webView).getJavascriptInterface("H2J");
	}

	@Test
	public void startShowsThePortalUntilItHasLoaded() {
		assertEquals(Contants.YUNPHONE, shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(shadowOf(webView).getJavascriptInterface("H2J") instanceof Html2javaInterface);
		// The whole combined flag value is compared, so adding or dropping any system UI flag
		// fails here.
		assertEquals(1798 | 0x1000, activity.getWindow().getDecorView().getSystemUiVisibility());
		View loading = activity.findViewById(R.id.loadingImg);
		assertEquals(View.VISIBLE, loading.getVisibility());

		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, Contants.YUNPHONE, null);
		// Network images are blocked while a page loads and are unblocked when it finishes;
		// finishing also hides the loading image.
		assertTrue(webView.getSettings().getBlockNetworkImage());
		client.onPageFinished(webView, Contants.YUNPHONE);
		assertFalse(webView.getSettings().getBlockNetworkImage());
		assertEquals(View.GONE, loading.getVisibility());
	}

	@Test
	public void returningReloadsAnOrdinaryPage() {
		String page = PORTAL_FOLDER + "/index.html";
		shadowOf(webView).pushEntryToHistory(page);
		// There is no resume here, so the current history entry must already be reloaded by the
		// time restart returns.
		controller.pause().stop().restart();
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void returningKeepsLiveAndVodDetailPages() {
		for (String page : new String[] {"/live_detail.html?id=7", "/vod_detail.html?id=8"}) {
			shadowOf(webView).pushEntryToHistory(PORTAL_FOLDER + page);
			// The last load staying at the start URL from setUp shows that neither detail page was
			// reloaded; the second pass checks a return made on top of the first.
			controller.pause().stop().restart().resume();
			assertEquals(Contants.YUNPHONE, shadowOf(webView).getLastLoadedUrl());
		}
	}

	@Test
	public void scanBindsTheDeviceWithItsMac() throws Exception {
		finishPage(Contants.YUNPHONE).playJava("1");
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "QR42"));
		String prefix = PORTAL_FOLDER + "/binding.html?Qcode=QR42&uuid=";
		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith(prefix));
		// The rest of the URL must be the device MAC as lower-case hex bytes joined by colons; for
		// example, bytes 0x0A and 0x1B give "0a:1b".
		assertEquals(firstHardwareAddress(), url.substring(prefix.length()));
	}

	/** The MAC of the first interface that has one, as aa:bb:cc:dd:ee:ff; "" where none has. */
	private static String firstHardwareAddress() throws Exception {
		// Interfaces are taken in the order the JVM lists them, so the activity must pick the same
		// first interface that has an address.
		for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			byte[] address = networkInterface.getHardwareAddress();
			if (address != null && address.length > 0) {
				return HexFormat.ofDelimiter(":").formatHex(address);
			}
		}
		return "";
	}

	@Test
	public void cancelledScanLoadsNothing() {
		finishPage(Contants.YUNPHONE).playJava("1");
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A cancelled scan delivers no data Intent, and no binding page may load.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertEquals(Contants.YUNPHONE, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void clearRemovesAllTheAppsFiles() throws Exception {
		File folder = new File(activity.getFilesDir(), "media");
		// The nested folder makes the wipe prove that it recurses rather than removing only
		// top-level files.
		assertTrue(folder.mkdirs());
		new FileOutputStream(new File(folder, "a.dat")).close();
		new FileOutputStream(new File(activity.getFilesDir(), "b.dat")).close();
		new FileOutputStream(new File(activity.getCacheDir(), "c.tmp")).close();

		finishPage(Contants.YUNPHONE).playJava("2");
		// list() returns null for a missing folder, so these counts also require both folders to
		// survive the wipe.
		assertEquals(0, activity.getFilesDir().list().length);
		assertEquals(0, activity.getCacheDir().list().length);
		assertEquals(activity.getString(R.string.msg_rom_clear), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pagesElsewhereGetNoBridge() {
		// These URLs leave the portal by host, by port and by scheme in turn.
		for (String url : new String[] {"http://other.example/x.html", "http://www.media-portal.example:8061/x.html",
				"https://www.media-portal.example:8060/x.html"}) {
			finishPage(url).playJava("1");
			assertNull(shadowOf(activity).getNextStartedActivityForResult());
		}
	}

	@Test
	public void emptyOrUnknownCodeDoesNothing() {
		Html2javaInterface bridge = finishPage(Contants.YUNPHONE);
		// A null code, an empty code and an unknown code must each be ignored without throwing,
		// starting a scan or showing a toast.
		for (String code : new String[] {null, "", "3"}) {
			bridge.playJava(code);
		}
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertNull(ShadowToast.getLatestToast());
	}
}
