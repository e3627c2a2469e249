/*
 * Drives the account flows end to end through the public Beldelin calls, with each test starting
 * from the setup that AccountRun provides. Each callback fills an Object[] with the code, message
 * and entity, and await idles until the code slot is set. A lambda that fills only slot 1 or slot
 * 2 would therefore never release await. Where a code is asserted without await, the callback has
 * already run before the call returned.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.beldelin.standin.BeldelinServerStandIn;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Login, guest, mobile and device logins, password, logout and relogin against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountRun {

	@Test
	public void guestButtonLogsInTheDeviceAccount() throws Exception {
		Object[] r = new Object[3];
		Beldelin.appLogin(activity, (c, m, e) -> { r[0] = c; r[2] = e; });
		// The login dialog is shown from posted work, so the looper is idled before the latest
		// dialog is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		view(dialog, "guest").performClick();
		assertEquals(0, await(r)[0]);
		// Guest accounts are named after the device's OpenUDID with an @mobile suffix.
		assertEquals(Beldelin.getOpenUDID(activity) + "@mobile", ((BeldelinEntity) r[2]).getUname());
		assertFalse(dialog.isShowing());
		assertTrue(Beldelin.isLogin());
	}

	@Test
	public void autoPlayRegistersOnRetcode4ThenLogsIn() throws Exception {
		// A per-run mark keeps the auto account unique, so the first autoPlay reports a new user
		// and the second logs into that same account.
		String mark = "m" + System.nanoTime();
		Object[] first = new Object[3], again = new Object[3], bad = new Object[3];
		Beldelin.autoPlay(activity, mark, (c, m, e) -> { first[0] = c; first[2] = e; });
		assertEquals(0, await(first)[0]);
		assertTrue(((BeldelinEntity) first[2]).getIsNewUser());
		Beldelin.autoPlay(activity, mark, (c, m, e) -> { again[0] = c; again[2] = e; });
		assertEquals(0, await(again)[0]);
		assertFalse(((BeldelinEntity) again[2]).getIsNewUser());
		String autoId = BeldelinUtil.getAutoId(activity);
		assertEquals(autoId + "_" + mark + "@auto", ((BeldelinEntity) again[2]).getUname());
		List<Map<String, String>> logins = BeldelinServerStandIn.getRequests("user.login");
		// The password sent on the last user.login is the MD5 of the first 10 characters of the
		// auto id. An auto id shorter than 10 characters would make substring throw.
		assertEquals(BeldelinUtil.md5(autoId.substring(0, 10)), logins.get(logins.size() - 1).get("userpass"));
		// An empty mark is refused with -100 before the call returns, so bad[0] is read without
		// await.
		Beldelin.autoPlay(activity, "", (c, m, e) -> bad[0] = c);
		assertEquals(-100, bad[0]);
	}

	@Test
	public void mobileCodeLoginThenDeviceAutoLogin() throws Exception {
		assertTrue(Arrays.asList(BeldelinPhoneCodes.getInstance().getPhonecodes("my")).contains("\uD83C\uDDF2\uD83C\uDDFE+60"));
		String dial = BeldelinPhoneCodes.getInstance().getPhonecodes(Beldelin.getLocation())[0];
		// Keeps the dial code from its '+' onward and then adds 139 plus up to eight digits of
		// nanoTime. An entry with no '+' would give indexOf -1, and substring would throw.
		String mobile = dial.substring(dial.indexOf('+')) + "139" + System.nanoTime() % 100000000;
		Object[] none = new Object[3], sent = new Object[2], wrong = new Object[3], in = new Object[3], token = new Object[2], auto = new Object[3];
		// With no device token stored yet, deviceAutoLogin answers -1002 at once.
		Beldelin.deviceAutoLogin(activity, new Bundle(), (c, m, e) -> none[0] = c);
		assertEquals(-1002, none[0]);
		Beldelin.sendMsg4Reg(activity, mobile, (c, m) -> sent[0] = c);
		assertEquals(0, await(sent)[0]);
		// A wrong code gives retcode 3, and the real code is then read back from
		// BeldelinServerStandIn by the number.
		Beldelin.doMobileLogin(activity, mobile, "1", (c, m, e) -> { wrong[0] = c; wrong[1] = m; });
		assertEquals(3, await(wrong)[0]);
		Beldelin.doMobileLogin(activity, mobile, BeldelinServerStandIn.getCode(mobile), (c, m, e) -> { in[0] = c; in[2] = e; });
		assertEquals(0, await(in)[0]);
		assertEquals(mobile + "@phone", Beldelin.getUname());

		// The device token taken while logged in survives logout, and deviceAutoLogin uses it to
		// sign the phone user back in.
		Beldelin.getDeviceToken(activity, (c, m) -> token[0] = c);
		assertEquals(0, await(token)[0]);
		Beldelin.logout(activity);
		Beldelin.deviceAutoLogin(activity, new Bundle(), (c, m, e) -> { auto[0] = c; auto[2] = e; });
		assertEquals(0, await(auto)[0]);
		assertEquals(mobile + "@phone", ((BeldelinEntity) auto[2]).getUname());
		assertTrue(Beldelin.isLogin());
	}

	@Test
	public void changePasswordTakesTheOldOneAndLoginsUseTheNew() throws Exception {
		String user = newUser();
		Object[] bad = new Object[2], ok = new Object[2];
		// A wrong old password fails with the message "wrong password". bad[0] is also filled so
		// that await can return.
		Beldelin.changePassword(activity, user, "pwX", "pw2", "", (c, m, e) -> { bad[0] = c; bad[1] = m; });
		assertEquals("wrong password", await(bad)[1]);
		Beldelin.changePassword(activity, user, "pw1", "pw2", "", (c, m, e) -> ok[0] = c);
		assertEquals(0, await(ok)[0]);
		// After the change, the old password gets retcode 1 and the new one gets 0.
		assertEquals(1, login(user, "pw1", "")[0]);
		assertEquals(0, login(user, "pw2", "")[0]);
	}

	@Test
	public void proxyLoginWithDefaultStubThenReloginAfterLogout() throws Exception {
		String user = newUser();
		BeldelinProxy proxy = BeldelinProxy.getInstance();
		// BeldelinProxy is a shared instance, so the stub set here stays in place for later tests
		// in the same run.
		proxy.stub = new BeldelinProxyStubImpl();
		Object[] loggedOut = new Object[1], first = new Object[3], second = new Object[3];
		proxy.setLogoutListener(data -> loggedOut[0] = data);
		proxy.doLogin(activity, (c, m, e) -> { first[0] = c; first[2] = e; });
		loginDialog(user);
		assertEquals(0, await(first)[0]);
		assertEquals(user, ((BeldelinEntity) first[2]).getUname());
		// A dialog login stores the typed password where getPsw reads it.
		assertEquals("pw1", Beldelin.getPsw(activity));

		// Seeds an sso cookie on the base URL so the checks after reLogin can show it removed.
		CookieManager.getInstance().setCookie(BeldelinConf.getConf().baseUrl(), "sso=1");
		proxy.reLogin(activity, (c, m, e) -> { second[0] = c; second[2] = e; });
		shadowOf(Looper.getMainLooper()).idle();
		// reLogin calls the logout listener with "reLogin", logs out, empties the saved password
		// and clears the cookie before showing the login dialog again.
		assertEquals("reLogin", loggedOut[0]);
		assertFalse(Beldelin.isLogin());
		assertEquals("", Beldelin.getPsw(activity));
		assertNull(CookieManager.getInstance().getCookie(BeldelinConf.getConf().baseUrl()));
		loginDialog(user);
		assertEquals(0, await(second)[0]);
		assertTrue(Beldelin.isLogin());
	}

	/** Types the account and password into the login dialog now showing, and presses login. */
	private Dialog loginDialog(String user) {
		// The dialog is posted to the main looper, so the looper is idled first, or
		// getLatestDialog may return an older dialog.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog shown again after reLogin must not prefill the account field.
		assertEquals("", ((EditText) view(dialog, "account")).getText().toString());
		type(dialog, "account", user);
		type(dialog, "password", "pw1");
		view(dialog, "login").performClick();
		return dialog;
	}
}
