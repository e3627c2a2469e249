/*
 * Starts BeldelinProxy the way an application would: onCreate picks a stub from the channel in
 * Beldelin.metaData, and init on an activity finishes setting up the SDK. setUp clears both the
 * metadata and the stub on the shared instance, so each test picks the stub again.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.gamecenter.ChannelRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.beldelin.standin.BeldelinServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeldelinProxyStartTest {
	private final BeldelinProxy proxy = BeldelinProxy.getInstance();

	@Before
	public void setUp() throws Exception {
		BeldelinServerStandIn.start();
		Beldelin.metaData.clear();
		proxy.stub = null;
	}

	@Test
	public void onCreateLoadsDefaultStubAlsoForUnknownChannel() {
		Application app = RuntimeEnvironment.getApplication();
		proxy.onCreate(app);
		assertEquals(BeldelinProxyStubImpl.class, proxy.stub.getClass());
		// onCreate with no channel leaves no SMS proxy instance.
		assertNull(BeldelinSmsProxy.getInstance());

		proxy.stub = null;
		// An unknown channel name still falls back to the default stub.
		Beldelin.metaData.putString("Beldelin.channel", "nosuchchannel");
		proxy.onCreate(app);
		assertEquals(BeldelinProxyStubImpl.class, proxy.stub.getClass());
	}

	@Test
	public void initWithAcceptedPolicyStartsSdkAndReachesStubInit() throws Exception {
		proxy.onCreate(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The policy state is saved as "true" before init runs.
		BeldelinUtil.savePrefs(activity, "beldelin_policy", "state", "true");
		final int[] code = {-99};
		proxy.init(activity, new Beldelin.initCallback() {
			@Override
			public void onComplete(int retCode, Object data) {
				code[0] = retCode;
			}
		});
		until(() -> code[0] != -99);
		assertEquals(0, code[0]);
		// init writes v and baseUrl into the parameter store.
		assertEquals("6.310.3117", BeldelinConf.getParam("v"));
		assertEquals("http://sdk.api.beldelin.test:18080/", BeldelinConf.getParam("baseUrl"));
	}
}
