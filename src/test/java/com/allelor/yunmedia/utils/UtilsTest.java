/*
 * Tests the location and network helpers against Robolectric's shadow system services. It relies
 * on each test getting fresh services, so no location is known unless a test sets one.
 */
package com.allelor.yunmedia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.allelor.yunmedia.launcher.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Stores the location as the given provider's last-known one in the shadow LocationManager,
	 * which getLastKnownLocation then hands back.
	 */
	private void setLastKnown(String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(provider, location);
	}

	@Test
	public void portalStartPrintsTheGpsElseNetworkLocation() {
		setLastKnown(LocationManager.NETWORK_PROVIDER, 31.5, 121.25);
		// Only the network provider has a location yet, so the fallback path supplies it.
		assertEquals("31.5,121.25", new GpsUtils(context).getLocaltion());

		// The network location is still present, so the printed value shows that GPS takes
		// priority.
		setLastKnown(LocationManager.GPS_PROVIDER, 22.5, 114.0);
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Creating the activity must write the location to System.err. The stream is captured here
		// and restored in finally, so a failing create cannot leave later tests writing into this
		// buffer.
		System.setErr(new PrintStream(printed, true));
		try {
			Robolectric.buildActivity(WebViewActivity.class).create();
		} finally {
			System.setErr(err);
		}
		assertTrue(printed.toString(), printed.toString().contains("localtion = 22.5,114.0"));
	}

	@Test
	public void noLocationIsEmpty() {
		// Neither provider has a location here, so the empty string comes back rather than null.
		assertEquals("", new GpsUtils(context).getLocaltion());
	}

	@Test
	public void networkIsAvailableOnlyWhenConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network makes the check pass; with no active network at all it must
		// fail.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(Contants.isNetworkAvailable(context));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(Contants.isNetworkAvailable(context));
	}
}
