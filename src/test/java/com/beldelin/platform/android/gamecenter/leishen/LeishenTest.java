/*
 * Drives the "leishen" channel through ChannelRun, building a fresh run in each test and ending it
 * afterwards. Login must report 0 and carry a BeldelinEntity in slot 2 whose user name starts
 * "leishen_". A purchase returns -2 while RSDKPlatform's static paid flag is off and 0 once it is
 * on. The last test reads the price back from the "RSDKPlatform" log tag: an amount of 650 must
 * appear there as price=6.5, not as 6 or 650.
 */
package com.beldelin.platform.android.gamecenter.leishen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.rsdk.framework.controller.impl.RSDKPlatform;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LeishenTest {
	@After
	public void tearDown() {
		// The paid flag is static, so it is reset after every test; left on, the next test's first
		// purchase would already count as paid.
		RSDKPlatform.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void login() throws Exception {
		ChannelRun run = new ChannelRun("leishen");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("leishen_"));
	}

	@Test
	public void purchaseIsUnpaidUntilTheSdkPays() throws Exception {
		ChannelRun run = new ChannelRun("leishen");
		// These purchases follow enterServer, not login.
		run.enterServer();
		assertEquals(-2, run.purchase("gem", 600)[0]);
		// purchased[0] stays null both before and after the SDK pays, so only the purchase call's
		// own result tells the two cases apart here.
		assertNull(run.purchased[0]);
		RSDKPlatform.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		assertNull(run.purchased[0]);
	}

	/** The SDK payment is priced in yuan with the fen kept. */
	@Test
	public void purchasePriceKeepsTheFen() throws Exception {
		ChannelRun run = new ChannelRun("leishen");
		run.enterServer();
		run.purchase("gem", 650);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("RSDKPlatform");
		// Of the messages starting "pay request ", reduce keeps the last one, which is this
		// purchase's; get() throws if none was logged.
		String request = logs.stream().filter(l -> l.msg.startsWith("pay request ")).reduce((a, b) -> b).get().msg;
		// The \b on each side rejects longer matches such as price=6.55 or xprice=6.5, and the
		// request text is the failure message.
		assertTrue(request, request.matches(".*\\bprice=6\\.5\\b.*"));
	}
}
