/*
 * Checks login and purchase for the "yinhu" channel. A purchase returns -1 before YinHuPay is
 * paid, with no purchased result. Once paid, the purchase and purchased[0] both report 0.
 */
package com.beldelin.platform.android.gamecenter.yinhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.yinhu.sdk.plugin.YinHuPay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YinhuTest {
	@After
	public void tearDown() {
		// YinHuPay's paid flag is static, so it is cleared for the next test.
		YinHuPay.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void login() throws Exception {
		ChannelRun run = new ChannelRun("yinhu");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("yinhu_"));
	}

	@Test
	public void purchaseIsUnpaidUntilTheSdkPays() throws Exception {
		ChannelRun run = new ChannelRun("yinhu");
		run.login();
		assertEquals(-1, run.purchase("gem", 600)[0]);
		// Nothing reaches the purchased result while the payment fails.
		assertNull(run.purchased[0]);
		YinHuPay.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		assertEquals(0, run.purchased[0]);
	}
}
