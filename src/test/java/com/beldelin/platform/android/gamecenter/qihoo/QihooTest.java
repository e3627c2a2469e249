/*
 * Checks the "qihoo" channel. Its user names must start "360_", not with the channel name. A
 * purchase returns 1 until Matrix is paid, then 0, and purchased[0] is set only on success. The
 * last test purchases straight after login, without enterServer, and still expects the payment to
 * open and answer 1.
 */
package com.beldelin.platform.android.gamecenter.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QihooTest {
	@After
	public void tearDown() {
		// Matrix's paid flag is static; it is cleared so the next test's purchase starts unpaid.
		Matrix.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void login() throws Exception {
		ChannelRun run = new ChannelRun("qihoo");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("360_"));
	}

	@Test
	public void purchaseIsUnpaidUntilTheSdkPays() throws Exception {
		ChannelRun run = new ChannelRun("qihoo");
		run.enterServer();
		assertEquals(1, run.purchase("gem", 600)[0]);
		assertNull(run.purchased[0]);
		Matrix.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		assertEquals(0, run.purchased[0]);
	}

	@Test
	public void purchaseBeforeAnyRoleInfoOpensThePayment() throws Exception {
		ChannelRun run = new ChannelRun("qihoo");
		// Only login, no enterServer, before the purchase.
		run.login();
		assertEquals(1, run.purchase("gem", 600)[0]);
	}
}
