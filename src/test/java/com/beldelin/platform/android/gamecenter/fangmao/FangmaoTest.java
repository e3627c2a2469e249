/*
 * Runs the fangmao channel through ChannelRun with GZCubeCat's static paid flag. It checks both
 * the purchase callback and the proxy's purchaseListener, which ChannelRun copies into
 * run.purchased.
 */
package com.beldelin.platform.android.gamecenter.fangmao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.zecek.gzcubecatlib.GZCubeCat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FangmaoTest {
	@After
	public void tearDown() {
		GZCubeCat.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void loginAndLogoutInUserCenter() throws Exception {
		ChannelRun run = new ChannelRun("fangmao");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("fangmao_"));
		Object[] relogin = new Object[3];
		run.proxy.reLogin(run.activity, (code, msg, entity) -> relogin[0] = code);
		ChannelRun.await(relogin);
		// Logging out hands success to the logout listener, and the relogin then reports 0.
		assertEquals("success", run.logout[0]);
		assertEquals(0, relogin[0]);
	}

	/** Unpaid is -101; paid tells the purchase listener the order id with the package after "___". */
	@Test
	public void purchaseErrorThenPaid() throws Exception {
		ChannelRun run = new ChannelRun("fangmao");
		run.login();
		assertEquals(-101, run.purchase("gem", 600)[0]);
		// A failed purchase returns -101 to its own callback but never reaches the purchase
		// listener.
		assertEquals(null, run.purchased[0]);
		GZCubeCat.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		// Only the paid purchase reaches the purchase listener, with code 0.
		assertEquals(0, run.purchased[0]);
		assertTrue((String) run.purchased[1], ((String) run.purchased[1]).endsWith("___" + run.activity.getPackageName()));
	}
}
