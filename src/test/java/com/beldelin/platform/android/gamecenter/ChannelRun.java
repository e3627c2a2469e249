package com.beldelin.platform.android.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.standin.BeldelinServerStandIn;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs a channel as the app does: Beldelin.channel in the package meta-data, then BeldelinProxy onCreate, init, login, purchase. */
public final class ChannelRun {
	/**
	 * This is the shared singleton, so each run first resets the stub and meta-data it left.
	 */
	public final BeldelinProxy proxy = BeldelinProxy.getInstance();
	public final Activity activity;
	/**
	 * await watches slot 0, so every callback must put its code there.
	 */
	public final Object[] init = new Object[1], logout = new Object[1], purchased = new Object[2];

	public ChannelRun(String channel) throws Exception {
		BeldelinServerStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("Beldelin.channel", channel);
		// Clearing the cached meta-data and the stub lets onCreate read the channel just written
		// and load its stub.
		proxy.getMetaData().clear();
		proxy.stub = null;
		proxy.onCreate(app);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Saved before init so that init reads it.
		BeldelinUtil.savePrefs(activity, "beldelin_policy", "state", "true");
		// The listeners are set before init so that events raised during init or login are caught.
		proxy.setLogoutListener(data -> logout[0] = data);
		proxy.purchaseListener = (code, msg) -> { purchased[0] = code; purchased[1] = msg; };
		proxy.init(activity, (code, data) -> init[0] = code);
		// The constructor returns once init has answered, or once the wait runs out with init[0]
		// still null.
		await(init);
	}

	public Object[] login() throws Exception {
		Object[] r = new Object[3];
		proxy.doLogin(activity, (code, msg, entity) -> { r[0] = code; r[1] = msg; r[2] = entity; });
		return await(r);
	}

	/** Logs in and enters server 1 with role r1 (level 10), which some channels' payments read. */
	public void enterServer() throws Exception {
		login();
		proxy.setBeldelinServerId("1");
		Bundle role = new Bundle();
		role.putString("roleId", "r1");
		role.putString("roleLevel", "10");
		proxy.submitRoleInfo(activity, role);
	}

	/** Relogin: the channel's logout reaches the logout listener. */
	public Object relogin() throws Exception {
		// reLogin's own callback is ignored; the result is what the logout listener got.
		proxy.reLogin(activity, (code, msg, entity) -> { });
		return await(logout)[0];
	}

	public Object[] purchase(String goodsId, int amount) throws Exception {
		Object[] r = new Object[2];
		// The count is 1 and the CP order id is "cp" plus the amount, e.g. "cp600".
		proxy.purchase(activity, goodsId, amount, 1, "cp" + amount, (code, msg) -> { r[0] = code; r[1] = msg; });
		return await(r);
	}

	public Object[] exit() throws Exception {
		Object[] r = new Object[1];
		proxy.exit(activity, new Beldelin.ExitCallback() {
			@Override
			public void onComplete() { r[0] = "complete"; }

			@Override
			public void onNodialog() { r[0] = "nodialog"; }
		});
		return await(r);
	}

	/** Puts back the SDK's static state a run changed: meta-data read again from the manifest, no channel stub. */
	public static void end() {
		BeldelinProxy.getInstance().getMetaData().clear();
		BeldelinProxy.getInstance().stub = null;
	}

	/** Idles the main looper until the first slot is filled (the server stand-in answers on worker threads). */
	public static Object[] await(Object[] r) throws Exception {
		// On timeout r comes back with slot 0 still null rather than throwing.
		until(() -> r[0] != null);
		return r;
	}

	public static void until(BooleanSupplier done) throws Exception {
		// Up to 200 rounds with 25 ms sleeps, about 5 s. A timeout returns silently, so the
		// following assertion is what fails.
		for (int i = 0; i < 200; i++) {
			// Idling before the check runs callbacks the worker threads posted.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			Thread.sleep(25);
		}
	}
}
