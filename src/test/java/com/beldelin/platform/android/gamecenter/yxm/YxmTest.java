/*
 * Checks the "yxm" channel. Its user names start "youximao_", not with the channel name. After
 * login, relogin must answer "success" and exit "complete". A purchase returns -1 before
 * GameCatSDK is paid, and once paid both the purchase and purchased[0] are 0.
 */
package com.beldelin.platform.android.gamecenter.yxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.youximao.sdk.gamecatsdk.GameCatSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YxmTest {
	@After
	public void tearDown() {
		// The paid flag is static and is reset so that it does not carry into other tests.
		GameCatSDK.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void loginReloginExit() throws Exception {
		ChannelRun run = new ChannelRun("yxm");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		// The expected prefix differs from the run's name "yxm".
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("youximao_"));
		assertEquals("success", run.relogin());
		assertEquals("complete", run.exit()[0]);
	}

	@Test
	public void purchaseUnpaidThenPaid() throws Exception {
		ChannelRun run = new ChannelRun("yxm");
		run.login();
		assertEquals(-1, run.purchase("gem", 600)[0]);
		GameCatSDK.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		assertEquals(0, run.purchased[0]);
	}
}
