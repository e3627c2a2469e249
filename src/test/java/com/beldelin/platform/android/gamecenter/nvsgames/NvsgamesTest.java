package com.beldelin.platform.android.gamecenter.nvsgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinConf;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.bytedance.ttgame.rocketapi.RocketCn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BeldelinApplication4Nvsgames.class)
public class NvsgamesTest {
	@After
	public void tearDown() {
		RocketCn.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void login() throws Exception {
		ChannelRun run = new ChannelRun("nvsgames");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("nvsgames_"));
	}

	@Test
	public void loginFailsWhenTheServerIsUnreachable() throws Exception {
		ChannelRun run = new ChannelRun("nvsgames");
		// The domain is changed after the run is built, so init has already used the normal
		// configuration and only login meets the unreachable address.
		BeldelinConf.setParam("domain", "beldelin.test:1");
		try {
			assertEquals(-2, run.login()[0]);
		} finally {
			// Restored in finally, so a failed assertion still leaves the default configuration
			// for later tests.
			BeldelinConf.initConf();
		}
	}

	@Test
	public void purchaseIsUnpaidUntilTheSdkPays() throws Exception {
		ChannelRun run = new ChannelRun("nvsgames");
		run.login();
		assertEquals(-2, run.purchase("gem", 600)[0]);
		// As in most channels here, no purchased result comes back for an unpaid purchase; after
		// payment it is 0.
		assertNull(run.purchased[0]);
		RocketCn.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		assertEquals(0, run.purchased[0]);
	}
}
