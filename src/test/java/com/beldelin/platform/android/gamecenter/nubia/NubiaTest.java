/*
 * Checks the "nubia" channel, including the order request the channel sends to the server. Login
 * must give a "nubia_" user name. An unpaid purchase of 650 returns -1, and the order request
 * recorded at "/nubia/getorderid.php" must carry, in its customDataExt1 JSON, the amount "6.5":
 * the 650 divided by 100 with the fraction kept. After GameSdk pays, a purchase of 600 and
 * purchased[0] both report 0.
 */
package com.beldelin.platform.android.gamecenter.nubia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.beldelin.standin.BeldelinServerStandIn;
import cn.nubia.nbgame.sdk.GameSdk;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NubiaTest {
	@After
	public void tearDown() {
		// Resets the static paid flag so that the next test starts unpaid.
		GameSdk.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void login() throws Exception {
		ChannelRun run = new ChannelRun("nubia");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("nubia_"));
	}

	@Test
	public void purchaseIsUnpaidUntilTheSdkPays() throws Exception {
		ChannelRun run = new ChannelRun("nubia");
		run.login();
		assertEquals(-1, run.purchase("gem", 650)[0]);
		// Each recorded request is a map of its parameters.
		List<Map<String, String>> orders = BeldelinServerStandIn.getRequests("/nubia/getorderid.php");
		// The last entry belongs to this purchase. An empty list would make the index -1 and
		// throw.
		assertTrue(orders.get(orders.size() - 1).get("customDataExt1").contains("\"amount\":\"6.5\""));
		assertNull(run.purchased[0]);
		GameSdk.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		assertEquals(0, run.purchased[0]);
	}
}
