/*
 * Checks the server list, the choice of a server and the role report against
 * BeldelinServerStandIn. The test logs in through PurchaseJobsTest.login and reads the list
 * through the serverList helper. It then chooses server 2 and submits a createRole bundle. Finally
 * it checks the requests the server recorded, the role saved in the beldelin_user prefs under the
 * user id, and a fresh list that shows the role under the second server.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.gamecenter.ChannelRun.until;
import static com.beldelin.platform.android.gamecenter.ChannelRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.beldelin.standin.BeldelinServerStandIn;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Server list, entering a server and the role the game reports, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerListRoleTest {
	/**
	 * list[0] holds the code, [1] the parsed servers and [2] the raw data. The callback writes the
	 * code last, so once it is set the other two slots are already filled.
	 */
	private final Object[] list = new Object[3];

	@SuppressWarnings("unchecked")
	private ArrayList<BeldelinServerListEntity> serverList(Activity activity) throws Exception {
		// Clearing the code makes the second call wait for a fresh answer rather than the earlier
		// one.
		list[0] = null;
		Beldelin.getServerList(activity, (code, msg, servers, data) -> { list[1] = servers; list[2] = data; list[0] = code; }, true);
		assertEquals(0, await(list)[0]);
		return (ArrayList<BeldelinServerListEntity>) list[1];
	}

	/**
	 * Returns the newest recorded request for the act, and throws IndexOutOfBoundsException when
	 * none was recorded.
	 */
	private static Map<String, String> last(String act) {
		List<Map<String, String>> sent = BeldelinServerStandIn.getRequests(act);
		return sent.get(sent.size() - 1);
	}

	@Test
	public void serverListEnterGameAndRoleInfo() throws Exception {
		BeldelinServerStandIn.start();
		BeldelinProxy proxy = BeldelinProxy.getInstance();
		proxy.stub = null;
		proxy.onCreate(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Hands the proxy the activity directly, without any lifecycle call.
		proxy.activityRef = new WeakReference<Activity>(activity);
		Beldelin.initSdk(activity);
		PurchaseJobsTest.login(activity);

		// the list comes zlib-compressed and Base64-encoded
		ArrayList<BeldelinServerListEntity> servers = serverList(activity);
		assertEquals(2, servers.size());
		assertEquals("S2", servers.get(1).getServerName());
		// The raw data is the decoded text of a JSON array.
		assertTrue((String) list[2], ((String) list[2]).startsWith("[{"));

		proxy.setBeldelinServerId("2");
		Bundle role = new Bundle();
		role.putString("roleId", "r9");
		role.putString("submitType", "createRole");
		proxy.submitRoleInfo(activity, role);
		// submitRoleInfo sends its request in the background, so the test waits until the server
		// has recorded it.
		until(() -> !BeldelinServerStandIn.getRequests("User.submitRoleInfo").isEmpty());
		// After server 2 is chosen, the last User.login request carries rid "2".
		assertEquals("2", last("User.login").get("rid"));
		assertEquals("r9", last("User.submitRoleInfo").get("roleId"));
		assertTrue(BeldelinUtil.readPrefs(activity, "beldelin_user", "role." + Beldelin.getUserId()).contains("r9"));
		assertEquals("r9", serverList(activity).get(1).getRoleInfo().getJSONObject(0).getString("roleId"));
	}
}
