/*
 * Runs the jugame channel through ChannelRun with JugameSDK's static paid flag. It checks the stub
 * class, the login name and the purchase results after entering a server with a role.
 */
package com.beldelin.platform.android.gamecenter.jugame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import cn.jugame.sdk.JugameSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JugameTest {
	@After
	public void tearDown() {
		JugameSDK.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void login() throws Exception {
		ChannelRun run = new ChannelRun("jugame");
		// The channel name must select the jugame stub class.
		assertTrue(run.proxy.stub instanceof BeldelinProxyStubImpl4jugame);
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		// The jugame user name starts with 8868_.
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("8868_"));
	}

	@Test
	public void purchaseIsUnpaidUntilTheSdkPays() throws Exception {
		ChannelRun run = new ChannelRun("jugame");
		// The purchase test first enters server 1 with role r1 through enterServer, not just
		// login.
		run.enterServer();
		// Unpaid returns 1 here, and the purchase listener stays null.
		assertEquals(1, run.purchase("gem", 600)[0]);
		assertNull(run.purchased[0]);
		JugameSDK.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		assertEquals(0, run.purchased[0]);
	}
}
