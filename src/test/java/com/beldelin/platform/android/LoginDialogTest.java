package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.beldelin.standin.BeldelinServerStandIn;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The native login dialog against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
	private Activity activity;
	private Object[] result;
	private final Beldelin.LoginListener listener = new Beldelin.LoginListener() {
		public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
			result = new Object[] {retCode, retMsg, entity};
		}
	};

	@Before
	public void setUp() throws Exception {
		BeldelinServerStandIn.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Beldelin.initMetaData(activity);
		Beldelin.initSdk(activity);
	}

	@Test
	public void registeredAccountLogsInWithSavedCredentials() throws Exception {
		String user = "u" + System.nanoTime();
		Dialog dialog = show();
		field(dialog, "account").setText(user);
		field(dialog, "password").setText("secret1");
		view(dialog, "regist").performClick();
		waitUntil(() -> result != null);
		assertEquals(0, result[0]);
		assertFalse(dialog.isShowing());
		assertEquals("secret1", Beldelin.getPsw(activity));

		result = null;
		dialog = show();
		assertEquals(user, field(dialog, "account").getText().toString());
		view(dialog, "login").performClick();
		waitUntil(() -> result != null);
		assertEquals(0, result[0]);
		assertEquals(user, ((BeldelinEntity) result[2]).getUname());
	}

	@Test
	public void emptyFieldsAndRefusedLoginKeepTheDialogOpen() throws Exception {
		Dialog dialog = show();
		view(dialog, "login").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		field(dialog, "account").setText("nobody" + System.nanoTime());
		field(dialog, "password").setText("secret1");
		view(dialog, "login").performClick();
		waitUntil(() -> "user not found".equals(ShadowToast.getTextOfLatestToast()));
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
		HttpURLConnection page = (HttpURLConnection) new URL(BeldelinConf.getConf().baseUrl()
				+ "?act=page.dologin&do=register&username=" + user + "&password=pw1").openConnection();
		page.setInstanceFollowRedirects(false);
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page.getHeaderField("Location")));
		waitUntil(() -> result != null);
		assertEquals(0, result[0]);
		assertEquals(user, ((BeldelinEntity) result[2]).getUname());
		assertFalse(dialog.isShowing());
	}

	private Dialog show() {
		BeldelinLoginAppDialog dialog = new BeldelinLoginAppDialog(activity, listener);
		dialog.show();
		return dialog;
	}

	private static View view(Dialog dialog, String tag) {
		return dialog.findViewById(android.R.id.content).findViewWithTag(tag);
	}

	private static EditText field(Dialog dialog, String tag) {
		return (EditText) view(dialog, tag);
	}

	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
