/*
 * Each test starts logged out from AccountRun's setup and walks through a binding, verification or
 * deletion flow in dialogs whose views are found by tag. Phone and e-mail codes are read back from
 * BeldelinServerStandIn by address.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.gamecenter.ChannelRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.beldelin.standin.BeldelinServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding a guest, a phone and an e-mail, real-name verification with the indulge timer, account deletion. */
@RunWith(RobolectricTestRunner.class)
public class BindRealNameTest extends AccountRun {

	@Test
	public void guestBindsAnAccountNameInTheBindDialog() throws Exception {
		Object[] refused = new Object[1], guest = new Object[1], bound = new Object[3];
		// Before any guest login, the bind dialog is refused with -1 at once.
		Beldelin.showBeldelinBindDialog(activity, (c, m, e) -> refused[0] = c);
		assertEquals(-1, refused[0]);
		Beldelin.autoRegist(activity, (c, m, e) -> guest[0] = c);
		assertEquals(0, await(guest)[0]);
		Beldelin.showBeldelinBindDialog(activity, (c, m, e) -> { bound[0] = c; bound[2] = e; });
		Dialog dialog = ShadowDialog.getLatestDialog();
		String user = "b" + System.nanoTime();
		type(dialog, "account", user);
		type(dialog, "password", "pw9");
		// Binding turns the guest into a named account: the typed name and password become the
		// session's, and they work for a normal login.
		view(dialog, "bind").performClick();
		assertEquals(0, await(bound)[0]);
		assertEquals(user, Beldelin.getUname());
		assertEquals("pw9", Beldelin.getPsw(activity));
		assertFalse(dialog.isShowing());
		assertEquals(0, login(user, "pw9", "")[0]);
	}

	@Test
	public void phoneAndEmailBindWithTheirCodesAndClearTheFlags() throws Exception {
		newUser();
		// A freshly registered account has neither a phone nor an e-mail bound, so both flags
		// start true.
		assertTrue(BeldelinUtil.isBindingPhoneForGame());
		assertTrue(BeldelinUtil.isBindingEmailForGame());
		String mobile = "138" + System.nanoTime() % 100000000, email = "e" + System.nanoTime() + "@mail.test";
		Object[] code = new Object[2], wrong = new Object[2], phone = new Object[2], ecode = new Object[2], mail = new Object[2];
		Beldelin.getMobileCode(activity, mobile, (c, m) -> code[0] = c);
		assertEquals(0, await(code)[0]);
		// A wrong phone code gives retcode 3, just as in mobile login.
		Beldelin.bindMobilephone(mobile, "1", (c, m) -> wrong[0] = c);
		assertEquals(3, await(wrong)[0]);
		// On success, the message carries the bound number.
		Beldelin.bindMobilephone(mobile, BeldelinServerStandIn.getCode(mobile), (c, m) -> { phone[0] = c; phone[1] = m; });
		assertEquals(0, await(phone)[0]);
		assertEquals(mobile, phone[1]);
		assertFalse(BeldelinUtil.isBindingPhoneForGame());

		Beldelin.getEmailCode(email, (c, m) -> ecode[0] = c);
		assertEquals(0, await(ecode)[0]);
		Beldelin.bindEmail(email, BeldelinServerStandIn.getCode(email), (c, m) -> { mail[0] = c; mail[1] = m; });
		assertEquals(0, await(mail)[0]);
		assertEquals(email, mail[1]);
		assertFalse(BeldelinUtil.isBindingEmailForGame());
	}

	@Test
	public void realNameDialogVerifiesAMinorAndStartsTheIndulgeTimer() throws Exception {
		// With location cn, a new account needs real-name verification.
		Beldelin.setBeldelinLocation("cn");
		newUser();
		assertTrue(BeldelinUtil.isNeedRealName());
		Dialog dialog = Beldelin.getRealNameDialog(activity);
		Object[] r = new Object[2];
		dialog.show();
		((BeldelinLoginAppDialog) dialog).showRealName((c, m) -> r[0] = c);
		// Submitting with empty fields is refused with a toast.
		view(dialog, "submit").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入姓名和身份证号码", ShadowToast.getTextOfLatestToast());
		type(dialog, "realName", "张三");
		type(dialog, "idNumber", "11010120100101123X");
		// Points the domain at port 1 so that the submit fails with -1. initConf rebuilds the
		// configuration before the retry succeeds.
		BeldelinConf.setParam("domain", "beldelin.test:1");
		view(dialog, "submit").performClick();
		assertEquals(-1, await(r)[0]);
		BeldelinConf.initConf();
		r[0] = null;
		view(dialog, "submit").performClick();
		assertEquals(0, await(r)[0]);
		assertTrue(BeldelinUtil.isCertification());
		assertFalse(BeldelinUtil.isNeedRealName());
		BeldelinEntity user = Beldelin.getUserEntity();
		// After verification, the account's indulge value is "1", and setIndulgeTime acts on that
		// entity next.
		assertEquals("1", user.getIndulge());

		BeldelinProxy.getInstance().setIndulgeTime(user);
		// The indulge time is stored asynchronously as text, and getIndulgeTime returns the same
		// number.
		until(() -> !BeldelinConf.getParam("indulgeTime").isEmpty());
		assertEquals(BeldelinConf.getParam("indulgeTime"), String.valueOf(Beldelin.getIndulgeTime()));
		// The user.indulge request sends the account's ID card in parameter i.
		assertEquals(user.getIdcard(), last("user.indulge").get("i"));
		// onStop is called on the shared proxy with the default stub installed.
		BeldelinProxy.getInstance().stub = new BeldelinProxyStubImpl();
		BeldelinProxy.getInstance().onStop(activity);
	}

	@Test
	public void destroyPageDeletesTheAccountOnlyWithItsPassword() throws Exception {
		String user = newUser();
		Object[] r = new Object[2];
		Beldelin.destoryAccount(activity, (c, m) -> r[0] = c);
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, "password", "bad");
		view(dialog, "destroy").performClick();
		// A wrong password only shows a toast, and the dialog stays open.
		until(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());
		type(dialog, "password", "pw1");
		view(dialog, "destroy").performClick();
		assertEquals(0, await(r)[0]);
		assertFalse(dialog.isShowing());
		// A deleted account gets retcode 4 at login.
		assertEquals(4, login(user, "pw1", "")[0]);
	}

	/**
	 * Returns the last recorded request for act; get throws if none was recorded.
	 */
	private static java.util.Map<String, String> last(String act) {
		java.util.List<java.util.Map<String, String>> list = BeldelinServerStandIn.getRequests(act);
		return list.get(list.size() - 1);
	}
}
