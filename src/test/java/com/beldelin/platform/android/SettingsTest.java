/*
 * Checks that Beldelin's setters store the game's settings as the values later sent with requests,
 * and that device values are read from the configuration. Under a zh-rTW locale, setLocation("US")
 * must read back as world-na, setLang("zh_HK") as zh-tw, and a null gamecode as an empty string.
 * The system language must follow a later change of locale, and getOpenUDID must return the same
 * 32-character id on both calls.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Locale;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game's settings and the device values the SDK reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	@Config(qualifiers = "zh-rTW")
	public void settingsAreKeptForRequestsAndDeviceValuesAreRead() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Beldelin.initMetaData(activity);
		Beldelin.initSdk(activity);
		Beldelin.setLocation("US");
		Beldelin.setLang("zh_HK");
		Beldelin.setCompany("beldelin");
		Beldelin.setLogId("af-1");
		Beldelin.setGamecode(null);
		assertEquals("world-na|zh-tw|beldelin|af-1|", Beldelin.getLocation() + "|" + Beldelin.getLang() + "|"
				+ BeldelinConf.getParam("company") + "|" + BeldelinConf.getParam("Beldelin_afid") + "|" + BeldelinConf.getParam("gamecode"));
		assertEquals("zh-tw", Beldelin.getSystemLang(activity));
		assertEquals("TW", Beldelin.getSystemLocation(activity));
		activity.getResources().getConfiguration().setLocale(new Locale("in", "ID"));
		assertEquals("id", Beldelin.getSystemLang(activity));
		String udid = Beldelin.getOpenUDID(activity);
		assertEquals(32, udid.length());
		assertEquals(udid, Beldelin.getOpenUDID(activity));
		// Clears the stored params so that other tests do not see these settings.
		BeldelinConf.getBundle("").clear();
	}
}
