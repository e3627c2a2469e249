/*
 * Checks how BeldelinConf builds server URLs from the domain held in Beldelin.metaData and from
 * the parameter store, and how that store reads values back as text. setUp empties the store,
 * points the domain at beldelin.test:18080, rebuilds the URLs with initConf and then sets
 * location, lang and pid. Each test therefore starts from the same three values.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server URLs and the settings store they are built from. */
@RunWith(RobolectricTestRunner.class)
public class BeldelinConfTest {
	/**
	 * The API host is sdk.api. followed by the configured domain.
	 */
	private static final String API = "http://sdk.api.beldelin.test:18080/";

	@Before
	public void setUp() {
		BeldelinConf.getBundle("").clear();
		Beldelin.metaData.putString("Beldelin.domain", "beldelin.test:18080");
		BeldelinConf.initConf();
		BeldelinConf.setParam("location", "world-na");
		BeldelinConf.setParam("lang", "en");
		BeldelinConf.setParam("pid", 1698);
	}

	@Test
	public void buildExpandsKeyListsAndEncodesValuesAfterLiterals() {
		BeldelinConf conf = BeldelinConf.getConf();
		// A bare comma list expands to key=value pairs taken from the store. The login URL already
		// holds a query, so each pair starts with &.
		assertEquals(API + "?act=user.login&location=world-na&lang=en&pid=1698",
				conf.loginUrl().build("location,lang,pid"));
		assertEquals(API + "?act=User.submitRoleInfo", conf.userApiUrl().build("?act=User.submitRoleInfo"));
		// A piece that follows a literal ending in = is URL-encoded, so a+b/= becomes a%2Bb%2F%3D.
		assertEquals(conf.userCodeUrl().getUrl() + "&r=a%2Bb%2F%3D", conf.userCodeUrl().build("&r=", "a+b/="));
		assertEquals(conf.redirectPageUrl().getUrl() + "&pid=1698&ref=http%3A%2F%2Fx%2F%3Fa%3D1",
				conf.redirectPageUrl().build("pid", "&ref=", "http://x/?a=1"));
		// A piece starting with & is copied unchanged, so &price=5 is not encoded even though it
		// follows &token=.
		assertEquals(conf.paymentUrl().getUrl() + "&lang=en&token=&price=5",
				conf.paymentUrl().build("lang", "&token=" + "", "&price=5"));
	}

	@Test
	public void payUrlTakesChannelNamesAsPathPieces() {
		// The URL has no query yet, so the first pair starts with ?, and the unset key fromweb
		// yields an empty value.
		assertEquals("http://pay.beldelin.test:18080/weixin/getorderid.php?location=world-na&lang=en&pid=1698&fromweb=",
				Beldelin.getPayInterfaceUrl("weixin", "/getorderid.php", "location,lang,pid,fromweb"));
		assertEquals("http://pay.beldelin.test:18080/360/payinterface.php", Beldelin.getPayInterfaceUrl("360/payinterface.php"));
	}

	@Test
	public void paramsAreReadAsTextFromOneLiveStore() {
		// An unset key reads as the empty string, not null.
		assertEquals("", BeldelinConf.getParam("uid"));
		// pid was stored as the int 1698 and reads back as the text "1698".
		assertEquals("1698", Beldelin.getProductId());
		BeldelinConf.setParam("debug", true);
		assertTrue(Beldelin.isDebug());
		BeldelinConf.setParam("autoUpdate", "com.example.game");
		assertEquals("com.example.game", BeldelinConf.getConfValue("autoUpdate"));
		// The subset holds both requested keys, even though uid was never set.
		Bundle subset = BeldelinConf.getBundle("lang,uid");
		assertEquals("en", subset.getString("lang"));
		assertEquals(2, subset.size());
		// Writing null does not change what getLang returns.
		BeldelinConf.setParam("lang", null);
		assertEquals("en", BeldelinConf.getConf().getLang());
		// An empty key list gives the live store itself, so clearing it empties the location.
		BeldelinConf.getBundle("").clear();
		assertEquals("", Beldelin.getLocation());
	}
}
