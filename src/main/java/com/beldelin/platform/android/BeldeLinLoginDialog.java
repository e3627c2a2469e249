package com.beldelin.platform.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one of the platform's web pages (login, entrance, user center, policies...). A page ends
 * by navigating to a result URL: beldelin://login?json=&lt;login response&gt;,
 * beldelin://close?code=&lt;int&gt;&amp;msg=&lt;text&gt; or beldelin://purchase?code=&amp;msg= (to
 * Beldelin.purchaseClose). Closing the dialog with back reports code -1.
 */
public class BeldeLinLoginDialog extends Dialog {
	static String tag = "BeldeLinLoginDialog";
	Beldelin.LoginListener loginListener;
	Beldelin.DialogListener dialogListener;
	WebView webView;
	/**
	 * Set by the first result or cancel; after that, complete() returns at once.
	 */
	private boolean finished = false;

	public BeldeLinLoginDialog(Context context, String url) {
		// The translucent theme with no title bar lets the page fill the dialog, sized by
		// MATCH_PARENT in setContentView below.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		webView = new WebView(context);
		webView.setTag("webView");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any other URL returns false, so the WebView loads it itself as ordinary page
				// navigation.
				if (!url.startsWith("beldelin://")) {
					return false;
				}
				onResult(Uri.parse(url));
				return true;
			}
		});
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Back cancels the dialog, and this is reported as code -1 with message "cancel" unless a
		// result came first.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				complete(-1, "cancel", null);
			}
		});
		BeldelinUtil.logd(tag, "url:" + url);
		// Loading starts here, before show(), so the page may already be loading while the
		// listener is still being set.
		webView.loadUrl(url);
	}

	public void showLogin(Beldelin.LoginListener listener) {
		loginListener = listener;
		show();
	}

	public void showWeb(Beldelin.DialogListener listener) {
		dialogListener = listener;
		show();
	}

	void onResult(Uri uri) {
		BeldelinUtil.logd(tag, "result:" + uri);
		// The json query parameter carries the whole login response; its code and message become
		// the listener's code and message, and the entity is passed along with them.
		if ("login".equals(uri.getHost())) {
			BeldelinEntity entity = new BeldelinEntity(uri.getQueryParameter("json"));
			complete(entity.getRetCode(), entity.getRetMsg(), entity);
			return;
		}
		int code = BeldelinUtil.parseInt(uri.getQueryParameter("code"));
		String msg = uri.getQueryParameter("msg");
		if ("purchase".equals(uri.getHost())) {
			// Marked finished before dismissing, so the purchase is reported only to purchaseClose
			// and a later cancel reaches neither listener.
			finished = true;
			dismiss();
			Beldelin.purchaseClose(code, msg);
		} else {
			complete(code, msg, null);
		}
	}

	void complete(int code, String msg, BeldelinEntity entity) {
		if (finished) {
			return;
		}
		finished = true;
		dismiss();
		if (loginListener != null) {
			loginListener.onComplete(code, msg, entity);
		}
		if (dialogListener != null) {
			dialogListener.onComplete(code, msg);
		}
	}
}
