/*
 * Drives the account-transfer calls of Beldelin against BeldelinServerStandIn, using the
 * AccountRun helpers newUser, login and await. In the first test the client fetches a captcha, and
 * its code is read from the server by device id. That code gets an eight-character inherit
 * password, and after a logout the password logs the same account back in. In the second test the
 * account sets its own inherit password and then logs in by name with it.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.beldelin.standin.BeldelinServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account transfer: captcha, inherit password from the server, and logging in with it on another start. */
@RunWith(RobolectricTestRunner.class)
public class InheritTest extends AccountRun {

	@Test
	public void captchaGetsTheInheritPasswordThatLogsTheAccountInAgain() throws Exception {
		String user = newUser();
		// The three-slot arrays hold the code at index 0 and the payload at index 2, while the
		// one-slot arrays hold only the code.
		Object[] image = new Object[3], wrong = new Object[1], pwd = new Object[3], bad = new Object[1], in = new Object[3];
		Beldelin.getUserCode(activity, (c, m, b) -> { image[0] = c; image[2] = b; });
		assertEquals(0, await(image)[0]);
		assertNotNull(image[2]);
		// the captcha is issued to the device id the client sends RSA-encrypted
		String code = BeldelinServerStandIn.getCode(BeldelinUtil.getAutoId(activity));
		// The wrong captcha "1" answers 3, and only the code the server issued answers 0.
		assertEquals(3, login(user, "pw1", "1")[0]);
		assertEquals(0, login(user, "pw1", code)[0]);
		Beldelin.getInheritPwd(activity, "1", (c, m, e) -> wrong[0] = c);
		assertEquals(3, await(wrong)[0]);
		Beldelin.getInheritPwd(activity, code, (c, m, e) -> { pwd[0] = c; pwd[2] = e; });
		assertEquals(0, await(pwd)[0]);
		String randpwd = ((BeldelinDataEntity) pwd[2]).getData();
		assertEquals(8, randpwd.length());

		Beldelin.logout(activity);
		// The two-argument form with a wrong password answers 1.
		Beldelin.setInheritByPwd(activity, "nope", (c, m, e) -> bad[0] = c);
		assertEquals(1, await(bad)[0]);
		Beldelin.setInheritByPwd(activity, randpwd, code, (c, m, e) -> { in[0] = c; in[2] = e; });
		assertEquals(0, await(in)[0]);
		assertEquals(user, Beldelin.getUname());
	}

	@Test
	public void ownInheritPasswordLogsInByName() throws Exception {
		Object[] out = new Object[1], set = new Object[1], in = new Object[3];
		// No user is logged in yet, so setInherit answers -100 straight away, and the test asserts
		// it without await.
		Beldelin.setInherit(activity, "", "inh1", (c, m, e) -> out[0] = c);
		assertEquals(-100, out[0]);
		String user = newUser();
		Beldelin.setInherit(activity, "", "inh1", (c, m, e) -> set[0] = c);
		assertEquals(0, await(set)[0]);
		Beldelin.logout(activity);
		Beldelin.inheritLogin(activity, user, "inh1", (c, m, e) -> { in[0] = c; in[2] = e; });
		assertEquals(0, await(in)[0]);
		assertEquals(user, ((BeldelinEntity) in[2]).getUname());
	}
}
