package com.beldelin.platform.android.gamecenter.leishen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.rsdk.framework.controller.impl.RSDKPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeishenTest {
	@After
	public void tearDown() {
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
		run.enterServer();
		assertEquals(-2, run.purchase("gem", 600)[0]);
		assertNull(run.purchased[0]);
		RSDKPlatform.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		assertNull(run.purchased[0]);
	}
}
