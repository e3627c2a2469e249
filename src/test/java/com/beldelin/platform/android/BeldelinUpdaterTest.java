/*
 * Runs BeldelinUpdater against the versions and messages set on BeldelinServerStandIn.
 * startAutoUpdate fetches update information and, for a newer version, shows a BeldelinDialog; its
 * buttons and checkUpdate both report through a Callback. The updater is shared, so tearDown
 * resets the server's update data and updateTarget after each test.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.gamecenter.ChannelRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldelin.platform.widget.BeldelinDialog;
import com.beldelin.standin.BeldelinServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BeldelinUpdaterTest {
	private Activity activity;
	private final BeldelinUpdater updater = BeldelinUpdater.getInstance();

	@Before
	public void setUp() throws Exception {
		BeldelinServerStandIn.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Beldelin.initMetaData(activity);
		// Auto update is switched on through the autoUpdate parameter before any test starts it.
		BeldelinConf.setParam("autoUpdate", "true");
	}

	@After
	public void tearDown() {
		BeldelinServerStandIn.setUpdate("", false, 0, "");
		updater.updateTarget = null;
	}

	@Test
	public void forceUpdateOpensTheUrlAndKeepsTheDialog() throws Exception {
		// The second argument marks the update as forced.
		BeldelinServerStandIn.setUpdate("99.0", true, 0, "Version 99 is required");
		updater.startAutoUpdate(activity);
		Dialog dialog = awaitDialog();
		assertTrue(dialog instanceof BeldelinDialog);
		// A forced update shows no cancel button; the button is looked for by its localized text.
		assertNull(find(dialog.getWindow().getDecorView(), BeldelinLang.getInstance().cancel()));
		find(dialog.getWindow().getDecorView(), activity.getString(android.R.string.ok)).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The download URL is files/<package name>.apk under the API host.
		assertEquals("http://sdk.api.beldelin.test:18080/files/" + activity.getPackageName() + ".apk", view.getDataString());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void optionalUpdateCanBeDeclinedAndAnOlderVersionNeedsNone() throws Exception {
		BeldelinServerStandIn.setUpdate("99.0", false, 0, "Version 99 is out");
		updater.startAutoUpdate(activity);
		Dialog dialog = awaitDialog();
		final String[] result = new String[1];
		BeldelinUpdater.Callback callback = new BeldelinUpdater.Callback() {
			@Override
			public void onComplete(int retCode, String retMsg) {
				result[0] = retCode + ":" + retMsg;
			}
		};
		// The callback is set on the field after the dialog appears, and the cancel button reports
		// through it.
		updater.callback = callback;
		find(dialog.getWindow().getDecorView(), BeldelinLang.getInstance().cancel()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("0:Update canceled", result[0]);

		// The server now offers 1.0, so checkUpdate reports that no update is needed.
		BeldelinServerStandIn.setUpdate("1.0", false, 0, "");
		result[0] = null;
		updater.checkUpdate(activity, callback);
		until(() -> result[0] != null);
		assertEquals("0:Don't need update", result[0]);
	}

	@Test
	public void aCheckDuringTheAutoUpdateRequestReportsOnce() throws Exception {
		BeldelinServerStandIn.setUpdate("1.0", false, 0, "");
		final int[] calls = new int[1];
		updater.startAutoUpdate(activity);
		// checkUpdate starts while the auto-update request may still be running, and only one
		// report is allowed.
		updater.checkUpdate(activity, (retCode, retMsg) -> calls[0]++);
		until(() -> calls[0] > 0);
		// The pause and extra idle give any late second report time to arrive before the count is
		// checked.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls[0]);
	}

	private Dialog awaitDialog() throws InterruptedException {
		// Polls up to 100 times, 50 ms apart (about 5 seconds), idling the main looper each time
		// because the dialog is shown from posted work.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			if (d instanceof BeldelinDialog && d.isShowing()) {
				return d;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no update dialog");
	}

	/**
	 * Depth-first search, in child order, for the first visible TextView whose text matches
	 * exactly. Returns null when nothing matches.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
