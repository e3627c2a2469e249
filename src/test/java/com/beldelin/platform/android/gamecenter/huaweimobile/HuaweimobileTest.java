/*
 * Runs the huaweimobile channel through ChannelRun with HMSAgent.Pay's static paid flag. It checks
 * the login name and the Huawei pay fields, which the order request to BeldelinServerStandIn
 * carries as JSON in customDataExt1.
 */
package com.beldelin.platform.android.gamecenter.huaweimobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.beldelin.standin.BeldelinServerStandIn;
import com.huawei.android.hms.agent.HMSAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuaweimobileTest {
	@After
	public void tearDown() {
		HMSAgent.Pay.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void login() throws Exception {
		ChannelRun run = new ChannelRun("huaweimobile");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("huaweimobile_"));
	}

	/** The order carries the Huawei pay fields; cancel is -1, paid is 0 with the order id to the purchase listener. */
	@Test
	public void purchaseOrderFieldsAndResults() throws Exception {
		ChannelRun run = new ChannelRun("huaweimobile");
		run.login();
		// With HMSAgent.Pay unpaid, the purchase returns -1.
		assertEquals(-1, run.purchase("gem", 600)[0]);
		List<Map<String, String>> orders = BeldelinServerStandIn.getRequests("/huaweimobile/getorderid.php");
		// The last order request is the one just made; its customDataExt1 is a JSON string parsed
		// here.
		JSONObject ext = new JSONObject(orders.get(orders.size() - 1).get("customDataExt1"));
		assertEquals("gem", ext.getString("productNo"));
		// The merchant and application ids must match these exact strings in the order's JSON.
		assertEquals("890086", ext.getString("merchantId"));
		assertEquals("1698001", ext.getString("applicationID"));
		HMSAgent.Pay.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		// The value handed to the purchase listener must be all digits.
		assertTrue(String.valueOf(run.purchased[1]).matches("\\d+"));
	}
}
