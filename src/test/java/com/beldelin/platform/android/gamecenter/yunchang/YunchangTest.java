/*
 * Checks the "yunchang" channel. Login gives a "yunchang_" user name and leaves on
 * BeldelinProxyStubImpl4yunchang a uid that starts "ss", a value apart from the user name. Relogin
 * must then answer "success". A purchase returns -1 until SuperSDK is paid, and after that it and
 * purchased[0] are 0.
 */
package com.beldelin.platform.android.gamecenter.yunchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.hutong.libsupersdk.SuperSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YunchangTest {
	@After
	public void tearDown() {
		// Static paid flag, reset so that the next test's purchase starts unpaid.
		SuperSDK.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void loginKeepsSuperSdkUidAndRelogin() throws Exception {
		ChannelRun run = new ChannelRun("yunchang");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("yunchang_"));
		// The uid is read from the run's stub, so the stub must be the yunchang implementation or
		// the cast throws.
		assertTrue(((BeldelinProxyStubImpl4yunchang) run.proxy.stub).uid.startsWith("ss"));
		assertEquals("success", run.relogin());
	}

	@Test
	public void purchaseUnpaidThenPaid() throws Exception {
		ChannelRun run = new ChannelRun("yunchang");
		run.login();
		assertEquals(-1, run.purchase("gem", 600)[0]);
		SuperSDK.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		assertEquals(0, run.purchased[0]);
	}
}
