package com.beldelin.platform.android.gamecenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpJobsTest {
	@Test
	public void t() throws Exception {
		for (String c : new String[] {"intouch", "jugame", "kwai", "leishen", "hykb", "maowan", "moge", "nubia", "yinhu", "nvsgames", "qihoo"}) {
			ChannelRun run = new ChannelRun(c);
			Object[] l = run.login();
			Object relog = null;
			if (!c.equals("nubia")) {
				relog = run.relogin();
			}
			run.proxy.onStart(run.activity);
			run.proxy.onNewIntent(run.activity, new android.content.Intent());
			Object[] e = run.exit();
			System.out.println("JOBS " + c + " stub=" + run.proxy.stub.getClass().getSimpleName() + " login=" + l[0] + " relogin-logout=" + relog + " exit=" + e[0]);
		}
	}
}
