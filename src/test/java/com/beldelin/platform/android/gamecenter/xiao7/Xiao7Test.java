/*
 * Checks the "xiao7" channel. After login, the user name in the returned entity must equal the
 * guid kept on BeldelinProxyStubImpl4xiao7, and exit must answer "nodialog". The purchase test
 * first submits role info (id, name and level as strings in a Bundle). A purchase then returns -2
 * until SMPlatformManager is paid, and 0 after.
 */
package com.beldelin.platform.android.gamecenter.xiao7;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.smwl.smsdk.app.SMPlatformManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Xiao7Test {
	@After
	public void tearDown() {
		// The paid flag is static; it is reset so that the next test starts unpaid.
		SMPlatformManager.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void loginKeepsGuid() throws Exception {
		ChannelRun run = new ChannelRun("xiao7");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		// The entity's user name and the stub's guid must be the same string.
		assertEquals(((BeldelinEntity) login[2]).getUname(), ((BeldelinProxyStubImpl4xiao7) run.proxy.stub).guid);
		assertEquals("nodialog", run.exit()[0]);
	}

	@Test
	public void purchaseWithRoleInfo() throws Exception {
		ChannelRun run = new ChannelRun("xiao7");
		run.login();
		Bundle role = new Bundle();
		role.putString("roleId", "r1");
		role.putString("roleName", "hero");
		role.putString("roleLevel", "9");
		// Role info is submitted after login and before the first purchase.
		run.proxy.submitRoleInfo(run.activity, role);
		assertEquals(-2, run.purchase("gem", 600)[0]);
		SMPlatformManager.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
	}
}
