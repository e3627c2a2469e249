/*
 * Drives the "taptap" channel, which must be served by this package's BeldelinProxyStubImpl4leyou.
 * Login must reach two places: the run's own login result and the global user-info listener
 * registered on Beldelin. The listener must get code 0, and as userinfo the same id that the
 * returned entity reports. A purchase returns 1 until AGPayApi's static paid flag is set, then 0,
 * and the purchased result stays null in both cases.
 */
package com.beldelin.platform.android.gamecenter.leyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.Beldelin;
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
		// The listener is a static registration on Beldelin, so it is cleared here to keep it from
		// seeing the next test's logins.
		Beldelin.setBeldelinLoginUserInfoListener(null);
		ChannelRun.end();
	}

	/** The login also reaches the game's user-info listener. */
	@Test
	public void login() throws Exception {
		// An array lets the anonymous listener write results back. Only slots 0 and 2 are filled,
		// matching the layout of login[].
		Object[] info = new Object[3];
		Beldelin.setBeldelinLoginUserInfoListener(new Beldelin.BeldelinLoginUserInfoListener() {
			public void callBack(int code, String msg, String userinfo) {
				info[0] = code;
				info[2] = userinfo;
			}

			public void payStateCallBack(int retCode, String retMsg, String partnersOrderId, String goodsId, int price, String paydata) {
			}
		});
		// The run is named "taptap", yet the assertion on the stub expects the leyou
		// implementation.
		ChannelRun run = new ChannelRun("taptap");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(run.proxy.stub instanceof BeldelinProxyStubImpl4leyou);
		assertTrue(((BeldelinEntity) login[2]).getUname().endsWith("@mobile"));
		assertEquals(0, info[0]);
		// The listener's userinfo string must equal the entity's user id, not its user name.
		assertEquals(((BeldelinEntity) login[2]).getUserId(), info[2]);
	}

	@Test
	public void purchaseIsUnpaidUntilTheSdkPays() throws Exception {
		ChannelRun run = new ChannelRun("taptap");
		run.login();
		// Unpaid, this channel answers 1, not a negative code.
		assertEquals(1, run.purchase("gem", 600)[0]);
		assertNull(run.purchased[0]);
		AGPayApi.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		assertNull(run.purchased[0]);
	}
}
