/*
 * Checks that BeldelinProxy passes its exit call and the activity lifecycle calls on to the
 * channel stub it holds. With no stub, exit must answer onNodialog. With HookStub installed,
 * eleven lifecycle calls must each add their tag to the shared calls list, in call order. The test
 * then checks that the Beldelin.notClearInfo flag keeps Beldelin.metaData through one onDestroy
 * and that the next onDestroy empties it. Last, it restores the metadata and clears the stub on
 * the shared proxy singleton.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Exit and the activity lifecycle reaching the channel stub, its optional hooks included. */
@RunWith(RobolectricTestRunner.class)
public class ExitLifecycleTest {
	/**
	 * HookStub and the test both use this list, and the final assertion depends on the order in
	 * which the hooks append to it.
	 */
	static final List<String> calls = new ArrayList<String>();

	/** A channel with every optional hook the proxy looks up. */
	static class HookStub extends BeldelinProxyStubImpl {
		@Override public void onStop(Activity a) { calls.add("stop"); }
		@Override public void onResume(Activity a) { calls.add("resume"); }
		@Override public void onPause(Activity a) { calls.add("pause"); }
		@Override public void onRestart(Activity a) { calls.add("restart"); }
		@Override public void onDestroy(Activity a) { calls.add("destroy"); }
		@Override public void onActivityResult(Activity a, int req, int res, Intent data) { calls.add("result" + req); }
		void onStart(Activity a) { calls.add("start"); }
		void onNewIntent(Activity a, Intent i) { calls.add("intent"); }
		void onRequestPermissionsResult(int req, String[] p, int[] g) { calls.add("permissions" + req); }
		/**
		 * Both permission overloads record "permissions" plus the request code, so requests 3 and
		 * 4 tell the two call forms apart.
		 */
		void onRequestPermissionsResult(Activity a, int req, String[] p, int[] g) { calls.add("permissions" + req); }
		void onConfigurationChanged(Activity a, Configuration c) { calls.add("config"); }
	}

	@Test
	public void exitAndLifecycleReachTheStub() {
		BeldelinProxy proxy = BeldelinProxy.getInstance();
		// With a null stub, exit takes the path that has no channel, and onNodialog is the
		// expected answer.
		proxy.stub = null;
		proxy.onCreate(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String[] exit = new String[1];
		proxy.exit(activity, new Beldelin.ExitCallback() {
			public void onComplete() { exit[0] = "complete"; }
			public void onNodialog() { exit[0] = "nodialog"; }
		});
		// Runs the work posted to the main looper, so the exit callback has fired before the
		// assertion reads exit[0].
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("nodialog", exit[0]);

		proxy.stub = new HookStub();
		// The flag is set before the first onDestroy, which must then leave metaData in place.
		Beldelin.metaData.putBoolean("Beldelin.notClearInfo", true);
		proxy.onStart(activity);
		proxy.onRestart(activity);
		proxy.onResume(activity);
		proxy.onNewIntent(activity, new Intent());
		proxy.onActivityResult(activity, 7, 0, null);
		proxy.onRequestPermissionsResult(activity, 3, new String[0], new int[0]);
		proxy.onRequestPermissionsResult(4, new String[0], new int[0]);
		proxy.onConfigurationChanged(activity, new Configuration());
		proxy.onPause(activity);
		proxy.onStop(activity);
		proxy.onDestroy(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("start", "restart", "resume", "intent", "result7", "permissions3", "permissions4", "config",
				"pause", "stop", "destroy"), calls);
		// notClearInfo keeps the settings through one destroy only
		assertEquals("beldelin.test:18080", Beldelin.metaData.getString("Beldelin.domain"));
		// This second destroy no longer keeps the settings, so metaData ends up with size 0.
		proxy.onDestroy(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, Beldelin.metaData.size());
		// Reloads the metadata from the activity and drops the stub, so later tests on the same
		// proxy start from the usual state.
		Beldelin.initMetaData(activity);
		proxy.stub = null;
	}
}
