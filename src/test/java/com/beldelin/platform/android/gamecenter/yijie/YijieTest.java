/*
 * Checks the "yijie" channel and its splash screen. Login gives a "yijie_" user name, relogin
 * answers "reLogin", and exit answers "nodialog". A purchase returns -2 until SFOnlineHelper is
 * paid, and 0 after. The splash test starts YijieSplashActivity on its own and advances the main
 * looper by two seconds. By then the splash must have started the game activity named in the
 * assertion and be finishing.
 */
package com.beldelin.platform.android.gamecenter.yijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YijieTest {
	@After
	public void tearDown() {
		// Resets the static paid flag so that the unpaid case holds in any test order.
		SFOnlineHelper.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void loginRelogin() throws Exception {
		ChannelRun run = new ChannelRun("yijie");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("yijie_"));
		assertEquals("reLogin", run.relogin());
		assertEquals("nodialog", run.exit()[0]);
	}

	@Test
	public void purchaseUnpaidThenPaid() throws Exception {
		ChannelRun run = new ChannelRun("yijie");
		run.login();
		assertEquals(-2, run.purchase("gem", 600)[0]);
		SFOnlineHelper.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
	}

	@Test
	public void splashHandsOverToGameActivity() {
		// setup() runs the activity through create, start and resume.
		YijieSplashActivity splash = Robolectric.buildActivity(YijieSplashActivity.class).setup().get();
		// Robolectric's main looper only runs delayed work when told to; idleFor advances its
		// clock two seconds and runs what comes due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// getNextStartedActivity returns null if nothing was started, and the chained call would
		// then throw.
		assertEquals("com.beldelin.smsy.MainActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
