/*
 * Exercises BeldelinLoginAppDialog, the native login form, and the web login page that
 * Beldelin.doLogin opens, against BeldelinServerStandIn. Each test shows a dialog, fills the
 * tagged EditTexts through AccountRun's type and view helpers, and clicks a tagged button. It then
 * waits with until for the shared listener to store the code, message and entity in result. A
 * registration must save the password and prefill the account in the next dialog. An empty or
 * unknown account must keep the dialog open with a toast and must not call the listener.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.gamecenter.ChannelRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The native login dialog against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest extends AccountRun {
	/**
	 * Stays null until the listener runs, and the tests poll it with until. It must therefore be
	 * reset to null before waiting for a second answer.
	 */
	private Object[] result;
	private final Beldelin.LoginListener listener = new Beldelin.LoginListener() {
		public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
			result = new Object[] {retCode, retMsg, entity};
		}
	};

	@Test
	public void registeredAccountLogsInWithSavedCredentials() throws Exception {
		String user = "u" + System.nanoTime();
		Dialog dialog = show();
		type(dialog, "account", user);
		type(dialog, "password", "secret1");
		view(dialog, "regist").performClick();
		until(() -> result != null);
		assertEquals(0, result[0]);
		assertFalse(dialog.isShowing());
		// The saved password lets the second dialog log in without the password being typed again.
		assertEquals("secret1", Beldelin.getPsw(activity));

		result = null;
		dialog = show();
		assertEquals(user, ((EditText) view(dialog, "account")).getText().toString());
		view(dialog, "login").performClick();
		until(() -> result != null);
		assertEquals(0, result[0]);
		assertEquals(user, ((BeldelinEntity) result[2]).getUname());
	}

	@Test
	public void emptyFieldsAndRefusedLoginKeepTheDialogOpen() throws Exception {
		Dialog dialog = show();
		view(dialog, "login").performClick();
		// The empty-account check answers without contacting the server, so idling the main looper
		// is enough for its toast to appear.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(dialog, "account", "nobody" + System.nanoTime());
		type(dialog, "password", "secret1");
		view(dialog, "login").performClick();
		until(() -> "user not found".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("user not found", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertNull(result);
	}

	@Test
	public void webLoginPageResultReachesTheListener() throws Exception {
		Beldelin.doLogin(activity, listener);
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView webView = (WebView) view(dialog, "webView");
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("act=page.login"));
		// what the page's form does: the stand-in answers with the result URL
		String user = "w" + System.nanoTime();
		// Replays the page form's registration request, with the user name made unique by
		// nanoTime.
		HttpURLConnection page = (HttpURLConnection) new URL(BeldelinConf.getConf().baseUrl()
				+ "?act=page.dologin&do=register&username=" + user + "&password=pw1").openConnection();
		// With redirects turned off, the Location header holds the result URL, which the test then
		// hands to the dialog's client by hand.
		page.setInstanceFollowRedirects(false);
		// A true return means the dialog's client consumed the result URL instead of loading it.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page.getHeaderField("Location")));
		until(() -> result != null);
		assertEquals(0, result[0]);
		assertEquals(user, ((BeldelinEntity) result[2]).getUname());
		assertFalse(dialog.isShowing());
	}

	private Dialog show() {
		BeldelinLoginAppDialog dialog = new BeldelinLoginAppDialog(activity, listener);
		dialog.show();
		return dialog;
	}
}
