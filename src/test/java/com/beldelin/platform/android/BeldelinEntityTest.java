package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server replies read into the user, data and server-list entities. */
@RunWith(RobolectricTestRunner.class)
public class BeldelinEntityTest {
	@Test
	public void loginReplyBecomesTheCurrentUser() {
		Beldelin.setUser(new BeldelinEntity("{\"retcode\":0,\"retmsg\":\"success\",\"data\":{\"uid\":\"10001\","
				+ "\"uname\":\"bob\",\"klsso\":\"k1\",\"klperson\":\"p1\",\"mark2\":\"1000\",\"third_party_data\":"
				+ "\"{\\\"pi\\\":\\\"pi1\\\"}\",\"idcard\":\"c1\",\"s\":\"s1\",\"indulge\":\"3\",\"is_new_user\":true,"
				+ "\"user_status\":8}}"));
		BeldelinEntity user = Beldelin.getUserEntity();
		assertTrue(Beldelin.isLogin());
		assertEquals("10001", Beldelin.getUserId());
		assertEquals("p1", Beldelin.getKLPERSON());
		assertEquals("pi1", Beldelin.getPi());
		assertTrue(user.getIsNewUser());
		assertEquals(8, user.getUserStatus());
		assertEquals("3", user.getIndulge());
	}

	@Test
	public void errorAndUnreadableRepliesAreNotSuccess() {
		BeldelinEntity refused = new BeldelinEntity("{\"retcode\":4,\"retmsg\":\"user not found\"}");
		assertEquals(4, refused.getRetCode());
		assertEquals("", refused.getKLSSO());
		assertFalse(new BeldelinEntity("<html>").getRetCode() == 0);
		assertFalse(new BeldelinDataEntity("").getRetCode() == 0);
		assertEquals("{\"order_id\":\"7\"}", new BeldelinDataEntity("{\"retcode\":0,\"retmsg\":\"\",\"data\":{\"order_id\":\"7\"}}").getData());
	}

	@Test
	public void serverListKeepsEachServerAndItsRoles() {
		ArrayList<BeldelinServerListEntity> list = new BeldelinServerListEntity().parse("[{\"id\":1,\"server_name\":\"S1\","
				+ "\"role_info\":[{\"roleId\":\"r1\"}]},{\"id\":2,\"server_name\":\"S2\"}]");
		assertEquals(2, list.size());
		assertEquals("S2", list.get(1).getServerName());
		assertEquals("r1", list.get(0).getRoleInfo().optJSONObject(0).optString("roleId"));
		assertNull(list.get(1).getRoleInfo());
	}
}
