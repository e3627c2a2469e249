/*
 * Starts each channel's Application class through Robolectric's @Config(application) and checks
 * what that startup leaves behind. This is either a ShadowLog line under the SDK's own tag or a
 * BeldelinProxy holding the channel's stub class. assertProxyStarted edits Beldelin.channel in the
 * package meta-data, drops the proxy's cached meta-data and stub, and then calls onCreate again,
 * so the stub comes from the channel just set. The splash tests build the activity and advance the
 * main looper two seconds, after which the activity must be finishing. tearDown calls
 * ChannelRun.end because BeldelinProxy is a single shared instance whose meta-data and stub would
 * otherwise carry into the next test.
 */
package com.beldelin.platform.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStubImpl;
import com.beldelin.platform.android.gamecenter.bbyx.BeldelinProxyStubImpl4bbyx;
import com.beldelin.platform.android.gamecenter.moge.BeldelinProxyStubImpl4moge;
import com.beldelin.platform.android.gamecenter.qianmian.BeldelinApplication4Qianmian;
import com.beldelin.platform.android.gamecenter.quick.BeldelinApplication4Quick;
import com.beldelin.platform.android.gamecenter.quick.BeldelinProxyStubImpl4quick;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The channel Applications and splash activities a channel's manifest names: what each starts. */
@RunWith(RobolectricTestRunner.class)
public class ChannelApplicationsTest {
	@After
	public void tearDown() {
		// Clears the channel meta-data and stub that assertProxyStarted or a channel Application
		// left on the shared proxy.
		ChannelRun.end();
	}

	private static void assertSdkStarted(String tag, String text) {
		// A prefix match lets a log message carry trailing detail, as mohunhui's parameter map
		// does, and still pass.
		assertTrue(ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(text)));
	}

	/** Re-runs the Application's onCreate with Beldelin.channel set: BeldelinProxy loads that channel's stub. */
	private static void assertProxyStarted(String channel, Class<?> stub) {
		Application app = RuntimeEnvironment.getApplication();
		// The internal mutable PackageInfo is the one the package manager hands back, so the
		// edited meta-data is what the proxy reads during onCreate.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("Beldelin.channel", channel);
		// Clearing both fields makes the following onCreate read the meta-data afresh and build a
		// new stub. The assertion then sees this run's choice and not one left from an earlier
		// channel.
		BeldelinProxy.getInstance().getMetaData().clear();
		BeldelinProxy.getInstance().stub = null;
		app.onCreate();
		// The check compares exact classes, so a subclass of the expected stub would fail it.
		assertEquals(stub, BeldelinProxy.getInstance().stub.getClass());
	}

	/** The game's activity resumes before the game calls init: bbyx and moge resume their SDK all the same. */
	@Test
	public void stubsResumeBeforeInit() {
		// The activity is created before any init call, so the onResume calls below reach each
		// stub while it is still uninitialised.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		assertProxyStarted("bbyx", BeldelinProxyStubImpl4bbyx.class);
		// There is no assertion here. The step passes as long as onResume on the bbyx stub does
		// not throw before init.
		BeldelinProxy.getInstance().onResume(game);
		assertProxyStarted("moge", BeldelinProxyStubImpl4moge.class);
		BeldelinProxy.getInstance().onResume(game);
	}

	private static Activity splash(Class<? extends Activity> cls) {
		Activity splash = Robolectric.buildActivity(cls).setup().get();
		// Only posts due within two seconds of looper time run. A splash that finishes later than
		// that fails the isFinishing check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		return splash;
	}

	@Test
	@Config(application = BeldelinApplication4Quick.class)
	public void quickApplicationStartsProxyWithQuickStub() {
		assertProxyStarted("quick", BeldelinProxyStubImpl4quick.class);
	}

	@Test
	@Config(application = com.beldelin.platform.android.gamecenter.luyiba.BeldelinApplication4luyiba.class)
	public void luyibaStartsProxy() {
		// luyiba, and vtc below, are expected to get the base BeldelinProxyStubImpl rather than a
		// channel-specific stub.
		assertProxyStarted("luyiba", BeldelinProxyStubImpl.class);
	}

	@Test
	@Config(application = com.beldelin.platform.android.gamecenter.vtc.BeldelinApplication4vtc.class)
	public void vtcStartsTrackingSdkAndProxy() {
		assertSdkStarted("SDKManager", "VTC tracking SDK started");
		assertProxyStarted("vtc", BeldelinProxyStubImpl.class);
	}

	@Test
	@Config(application = com.beldelin.platform.android.gamecenter.dadatu.GameApplication.class)
	public void dadatuStartsSdk() {
		assertSdkStarted("KLApplication", "dadatu (ddt) SDK started");
	}

	@Test
	@Config(application = com.beldelin.platform.android.gamecenter.downjoy.DownjoyApplication.class)
	public void downjoyStartsSdk() {
		assertSdkStarted("DownjoyApplication", "Downjoy SDK started");
	}

	@Test
	@Config(application = com.beldelin.platform.android.gamecenter.jingyou.BeldelinApplication4jingyou.class)
	public void jingyouStartsSdk() {
		assertSdkStarted("JYSdkApplication", "jingyou (JY) SDK started");
	}

	@Test
	@Config(application = BeldelinApplication4Qianmian.class)
	public void qianmianStartsSdkAndKeepsInstance() {
		assertSdkStarted("RocketApplication", "qianmian (Rocket ugame) SDK started");
		// The static instance must be the very Application object Robolectric created from the
		// @Config class.
		assertSame(RuntimeEnvironment.getApplication(), BeldelinApplication4Qianmian.getInstance());
	}

	@Test
	@Config(application = com.beldelin.platform.android.gamecenter.mohunhui.GameApplication.class)
	public void mohunhuiStartsSdkWithAppParams() {
		assertSdkStarted("ArchlySdkApplication", "Archly SDK started with {");
		// Only the first entry under this tag is read, so the application parameters must appear
		// in the first message logged.
		assertTrue(ShadowLog.getLogsForTag("ArchlySdkApplication").get(0).msg.contains("app_id=1698"));
	}

	@Test
	public void mohunhuiSplashHandsOverToGameActivity() {
		Activity splash = splash(com.beldelin.platform.android.gamecenter.mohunhui.SplashActivity.class);
		// The splash hands over by starting the game's main activity by class name, and that class
		// is what the started intent carries.
		assertEquals("com.beldelin.smsy.MainActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mumuSplashShowsLayoutUntilSdkSplashEnds() {
		Activity splash = splash(com.beldelin.platform.android.gamecenter.mumu.SplashActivity.class);
		View layout = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		// The content frame's first child is the layout the splash set, and its ColorDrawable
		// background colour is what identifies it.
		assertEquals(0xFF1E6FB8, ((ColorDrawable) layout.getBackground()).getColor());
	}
}
