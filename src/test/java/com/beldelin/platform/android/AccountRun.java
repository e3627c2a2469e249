package com.beldelin.platform.android;

import static com.beldelin.platform.android.gamecenter.ChannelRun.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.beldelin.standin.BeldelinServerStandIn;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Base of the account-job tests: the SDK started on an activity against the server stand-in. */
public abstract class AccountRun {
	protected Activity activity;

	@Before
	public void startSdk() throws Exception {
		BeldelinServerStandIn.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Order used by every account test: meta data, then location, then initSdk.
		Beldelin.initMetaData(activity);
		Beldelin.setBeldelinLocation("world-na");
		Beldelin.initSdk(activity);
	}

	/** A new account, registered and logged in with password "pw1". */
	protected String newUser() throws Exception {
		String user = "u" + System.nanoTime();
		Object[] r = new Object[3];
		Beldelin.regist(activity, user, "pw1", (c, m, e) -> { r[0] = c; r[2] = e; });
		assertEquals(0, await(r)[0]);
		return user;
	}

	/**
	 * Logs in and waits. The slots hold code, message and entity.
	 */
	protected Object[] login(String user, String pwd, String code) throws Exception {
		Object[] r = new Object[3];
		Beldelin.login(activity, user, pwd, code, (c, m, e) -> { r[0] = c; r[1] = m; r[2] = e; });
		return await(r);
	}

	/** Idles the main looper until the first slot is filled (the stand-in answers on other threads). */
	protected static Object[] await(Object[] r) throws Exception {
		// Only slot 0 is watched, so every callback must put its code there.
		until(() -> r[0] != null);
		return r;
	}

	protected static View view(Dialog dialog, String tag) {
		// Views are found by tag inside the dialog's content view. Returns null when the tag is
		// absent.
		return dialog.findViewById(android.R.id.content).findViewWithTag(tag);
	}

	protected static void type(Dialog dialog, String tag, String text) {
		((EditText) view(dialog, tag)).setText(text);
	}
}
