package com.beldelin.platform.android.gamecenter.leyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.arkgames.loginsdk.AGPayApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeyouTest {
	@After
	public void tearDown() {
		AGPayApi.setPaid(false);
	}

	@Test
	public void login() throws Exception {
		ChannelRun run = new ChannelRun("taptap");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(run.proxy.stub instanceof BeldelinProxyStubImpl4leyou);
		assertTrue(((BeldelinEntity) login[2]).getUname().endsWith("@mobile"));
	}

	@Test
	public void purchaseIsUnpaidUntilTheSdkPays() throws Exception {
		ChannelRun run = new ChannelRun("taptap");
		run.login();
		assertEquals(1, run.purchase("gem", 600)[0]);
		assertNull(run.purchased[0]);
		AGPayApi.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		assertNull(run.purchased[0]);
	}
}
