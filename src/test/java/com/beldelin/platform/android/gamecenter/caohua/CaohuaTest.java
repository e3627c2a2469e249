/*
 * Runs the caohua channel through ChannelRun with CHSdk's static paid flag. It covers login,
 * account switching, exit and purchase, and tearDown resets the flag and the proxy.
 */
package com.beldelin.platform.android.gamecenter.caohua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.chsdk.api.CHSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaohuaTest {
	@After
	public void tearDown() {
		CHSdk.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void loginSwitchAccountAndExit() throws Exception {
		ChannelRun run = new ChannelRun("caohua");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		String uname = ((BeldelinEntity) login[2]).getUname();
		assertTrue(uname, uname.startsWith("caohua_"));
		Object[] relogin = new Object[3];
		run.proxy.reLogin(run.activity, (code, msg, entity) -> { relogin[0] = code; relogin[2] = entity; });
		ChannelRun.await(relogin);
		// The logout listener receives the string success during the switch.
		assertEquals("success", run.logout[0]);
		// The relogin returns an entity with the same user name as the first login, so the switch
		// lands on the same account.
		assertEquals(uname, ((BeldelinEntity) relogin[2]).getUname());
		// Exit on caohua ends through onComplete.
		assertEquals("complete", run.exit()[0]);
	}

	@Test
	public void purchaseFailedThenPaid() throws Exception {
		ChannelRun run = new ChannelRun("caohua");
		run.login();
		Object[] unpaid = run.purchase("gem", 600);
		assertEquals(-2, unpaid[0]);
		// An unpaid purchase returns -2 with the SDK's message cancel.
		assertEquals("cancel", unpaid[1]);
		CHSdk.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
	}
}
