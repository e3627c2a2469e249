/*
 * Tests the "xianlai" channel, whose login goes through WeChat and whose purchase goes through the
 * channel's own payment dialogs. The weixinLogin helper is shared by two tests. It starts
 * Beldelin.weixinLogin4xl, expects the first callback to report -100, then hands a WeChat auth
 * reply to BaseWXEntryActivity4xianlai.onResp and returns the entity from the second callback. An
 * auth error in that reply ends the login with the WeChat error code itself. The purchase test
 * finds the options dialog, checks the web-pay URL it builds for channel "2", opens the payment
 * dialog, and expects code 2 after backing out.
 */
package com.beldelin.platform.android.gamecenter.xianlai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.beldelin.platform.android.BeldeLinPaymentDialog;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class XianlaiTest {
	@After
	public void tearDown() {
		ChannelRun.end();
	}

	/** WeChat is not installed under Robolectric (-100); its auth reply, as WXEntryActivity hands it on, logs in. */
	static BeldelinEntity weixinLogin(ChannelRun run) throws Exception {
		List<Object> results = new ArrayList<Object>();
		// Each callback adds two entries, a code and an entity, so the list holds 2 entries after
		// the first callback and 4 after the second.
		Beldelin.weixinLogin4xl(run.activity, (code, msg, entity) -> { results.add(code); results.add(entity); });
		ChannelRun.until(() -> results.size() == 2);
		assertEquals(-100, results.get(0));
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "wx-code-1";
		// The reply's state is rebuilt from WeixinSdk4xianlai's lastLoginTime: "weixin_sdk_"
		// followed by that time, hashed with md5, so it belongs to the login just started.
		resp.state = BeldelinUtil.md5("weixin_sdk_" + WeixinSdk4xianlai.instance().lastLoginTime);
		// onResp is called on a new instance directly, without starting it as an activity.
		new BaseWXEntryActivity4xianlai().onResp(resp);
		ChannelRun.until(() -> results.size() == 4);
		// Slot 2 is the code of the second callback and slot 3 is its entity.
		assertEquals(0, results.get(2));
		return (BeldelinEntity) results.get(3);
	}

	@Test
	public void weixinLogin() throws Exception {
		ChannelRun run = new ChannelRun("xianlai");
		assertEquals(0, run.init[0]);
		assertTrue(weixinLogin(run).getUname().startsWith("xianlai_"));
	}

	@Test
	public void weixinAuthErrorEndsLogin() throws Exception {
		ChannelRun run = new ChannelRun("xianlai");
		List<Object> results = new ArrayList<Object>();
		// This listener adds only the code, so each callback adds one entry.
		Beldelin.weixinLogin4xl(run.activity, (code, msg, entity) -> results.add(code));
		ChannelRun.until(() -> results.size() == 1);
		SendAuth.Resp resp = new SendAuth.Resp();
		// No code or state is set; only the error code is.
		resp.errCode = BaseResp.ErrCode.ERR_COMM;
		new BaseWXEntryActivity4xianlai().onResp(resp);
		ChannelRun.until(() -> results.size() == 2);
		// The WeChat error code is passed through unchanged as the login result.
		assertEquals(BaseResp.ErrCode.ERR_COMM, results.get(1));
	}

	@Test
	public void purchaseShowsPayOptionsThenWebPay() throws Exception {
		ChannelRun run = new ChannelRun("xianlai");
		weixinLogin(run);
		Object[] result = new Object[2];
		run.proxy.purchase(run.activity, "gem", 600, 1, "cp600", (code, msg) -> result[0] = code);
		// Waits until at least one dialog has been shown.
		ChannelRun.until(() -> !ShadowDialog.getShownDialogs().isEmpty());
		BeldelinProxyStubImpl4xianlai.PaymentDialog options = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// If several payment dialogs were shown, the loop keeps the last one. If none was,
			// options stays null and the next line throws NullPointerException.
			if (d instanceof BeldelinProxyStubImpl4xianlai.PaymentDialog) options = (BeldelinProxyStubImpl4xianlai.PaymentDialog) d;
		}
		String url = options.getPaymentUrl("2");
		// The amount goes into totalFee as 600, unchanged, and the product name becomes body.
		assertTrue(url, url.startsWith("http://pay.beldelin.test:18080/xianlai/index.php?payChannel=2&appid=xl-app&body=gem&totalFee=600"));
		// gId is the logged-in user's id, and poid is the order id given to purchase, here cp600.
		assertTrue(url, url.contains("&gId=" + Beldelin.getUserId() + "&") && url.contains("&poid=cp600&"));
		// Clicking the first option on the options dialog must bring up a BeldeLinPaymentDialog.
		new PayOptionOneListener(options).onClick(null);
		assertTrue(ShadowDialog.getLatestDialog() instanceof BeldeLinPaymentDialog);
		options.onBackPressed();
		// Backing out of the options dialog reports 2 to the purchase callback.
		assertEquals(2, result[0]);
	}
}
