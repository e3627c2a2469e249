/*
 * Runs the kwai channel through ChannelRun with AllInSDKClient's static paid flag. It purchases
 * after login only, with no role info submitted.
 */
package com.beldelin.platform.android.gamecenter.kwai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.kwai.opensdk.allin.client.AllInSDKClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KwaiTest {
	@After
	public void tearDown() {
		AllInSDKClient.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void login() throws Exception {
		ChannelRun run = new ChannelRun("kwai");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		// The kwai user name starts with kuaishou_.
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("kuaishou_"));
	}

	@Test
	public void purchaseBeforeRoleInfoIsUnpaidUntilTheSdkPays() throws Exception {
		ChannelRun run = new ChannelRun("kwai");
		run.login();
		// Without role info the unpaid purchase returns 1002.
		assertEquals(1002, run.purchase("gem", 600)[0]);
		assertNull(run.purchased[0]);
		AllInSDKClient.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		// Even the paid purchase, which returns 0, leaves the purchase listener null.
		assertNull(run.purchased[0]);
	}
}
