/*
 * Checks the "samsung" channel. A login must succeed and give a "samsung_" user name, and exit
 * must then answer "complete". With the stub's appId emptied, login ends with -102. A purchase
 * returns -2 before IAppPay is paid, and 0 for a later, larger purchase once it is.
 */
package com.beldelin.platform.android.gamecenter.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.samsung.sdk.main.IAppPay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SamsungTest {
	@After
	public void tearDown() {
		// Static flag, reset so that each test starts with the SDK unpaid.
		IAppPay.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void loginAsksServerForSignThenLogsIn() throws Exception {
		ChannelRun run = new ChannelRun("samsung");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("samsung_"));
		assertEquals("complete", run.exit()[0]);
	}

	@Test
	public void loginFailsWhenTheServerRefusesTheSign() throws Exception {
		ChannelRun run = new ChannelRun("samsung");
		((BeldelinProxyStubImpl4samsung) run.proxy.stub).appId = "";
		assertEquals(-102, run.login()[0]);
	}

	@Test
	public void purchaseMapsCancelAndPaid() throws Exception {
		ChannelRun run = new ChannelRun("samsung");
		run.login();
		assertEquals(-2, run.purchase("gem", 600)[0]);
		IAppPay.setPaid(true);
		// The paid purchase uses an amount of 3000, not 600.
		assertEquals(0, run.purchase("gem", 3000)[0]);
	}
}
