package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The web dialogs: each loads its page from the stand-in, and the page's result URL reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AccountRun {

	@Test
	public void entrancePageClosedReportsCancelToTheLoginListener() throws Exception {
		Object[] r = new Object[3];
		Beldelin.entrance(activity, (c, m, e) -> { r[0] = c; r[1] = m; });
		WebView web = webView();
		assertTrue(url(web).contains("act=page.entrance") && url(web).contains("pid=1698"));
		// The close URL code=-1&msg=cancel reaches the listener as -1 and "cancel", and true shows
		// the client consumed it.
		assertTrue(result(web, "beldelin://close?code=-1&msg=cancel"));
		assertEquals(-1, await(r)[0]);
		assertEquals("cancel", r[1]);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void userCenterShowsTheLoggedInAccount() throws Exception {
		Object[] out = new Object[2], closed = new Object[2];
		Beldelin.showUserCenter(activity, (c, m) -> out[0] = c);
		// With no user logged in, the user center answers -10 at once and opens no page.
		assertEquals(-10, out[0]);
		String user = newUser();
		Beldelin.showUserCenter(activity, (c, m) -> { closed[0] = c; closed[1] = m; });
		// The dialog is shown through the main looper, so the looper is idled before the WebView
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = webView();
		assertTrue(url(web).contains("sso=" + Beldelin.getKLSSO()));
		// Fetching the page the dialog loaded shows the name of the logged-in user.
		assertTrue(get(url(web)).contains(user));
		result(web, "beldelin://close?code=0&msg=close");
		assertEquals(0, closed[0]);
		assertEquals("close", closed[1]);
	}

	@Test
	public void redirectProxyAndDestroyPolicyPagesLoad() throws Exception {
		String target = "http://www.beldelin.test:18080/?act=page.agreement&lang=en";
		Beldelin.redirectUrl(activity, target);
		WebView web = webView();
		HttpURLConnection page = (HttpURLConnection) new URL(url(web)).openConnection();
		page.setInstanceFollowRedirects(false);
		// The redirect page answers with a Location equal to the target URL.
		assertEquals(target, page.getHeaderField("Location"));
		// A plain http URL is not consumed, so the WebView would load it itself.
		assertFalse(result(web, target));

		Object[] closed = new Object[2];
		BeldelinProxy.getInstance().showWeb(activity, target, (c, m) -> closed[0] = c);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(get(url(webView())).contains("User agreement"));
		result(webView(), "beldelin://close?code=0&msg=close");
		assertEquals(0, closed[0]);

		Beldelin.showDestoryPolicy(activity);
		// The policy page URL ends with the destroy act and the lang parameter.
		assertTrue(url(webView()).endsWith("act=page.destroy&lang=en"));
		assertTrue(get(url(webView())).contains("Account deletion"));
	}

	private static WebView webView() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails the calling test if the latest dialog has already closed.
		assertTrue(dialog.isShowing());
		return (WebView) view(dialog, "webView");
	}

	private static String url(WebView web) {
		return shadowOf(web).getLastLoadedUrl();
	}

	/** What the page does at its end: it navigates to a result URL, which the dialog's client sees first. */
	private static boolean result(WebView web, String url) {
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	private static String get(String url) throws Exception {
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The \A delimiter makes next() return the whole body as one token, and
			// try-with-resources closes the stream.
			return in.useDelimiter("\\A").next();
		}
	}
}
