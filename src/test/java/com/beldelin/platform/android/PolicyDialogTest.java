/*
 * Checks that BeldelinProxy.init shows the privacy-policy dialog first and runs the init only
 * after the user agrees. The init helper starts the server, builds an activity, calls init with a
 * callback that writes retCode into code, and asserts that the dialog is showing. Clicking the
 * agree text must end with code 0 and the beldelin_policy state saved as "true". Clicking the
 * agreement link instead opens the page in a BeldelinActivity, which the close URL finishes while
 * code keeps its sentinel value.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.gamecenter.ChannelRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldelin.standin.BeldelinServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** SDK start: the privacy-policy dialog comes first, and agreeing runs the init. */
@RunWith(RobolectricTestRunner.class)
public class PolicyDialogTest {
	/**
	 * Integer.MIN_VALUE means that no callback has come yet, so until can tell any real retCode
	 * apart from none.
	 */
	private final int[] code = {Integer.MIN_VALUE};

	private Activity init() throws Exception {
		BeldelinServerStandIn.start();
		BeldelinProxy.getInstance().onCreate(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BeldelinProxy.getInstance().init(activity, new Beldelin.initCallback() {
			public void onComplete(int retCode, Object data) {
				code[0] = retCode;
			}
		});
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	@Test
	public void agreeingToThePolicyRunsTheInit() throws Exception {
		Activity activity = init();
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), BeldelinLang.getInstance().getAgree()).performClick();
		until(() -> code[0] != Integer.MIN_VALUE);
		assertEquals(0, code[0]);
		assertEquals("true", BeldelinUtil.readPrefs(activity, "beldelin_policy", "state"));
	}

	@Test
	public void agreementLinkShowsThePageOverBeldelinActivityUntilItCloses() throws Exception {
		Activity activity = init();
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), BeldelinLang.getInstance().getUserAgreement()).performClick();
		// Robolectric only records the started intent, so the test builds BeldelinActivity from
		// that intent to stand where the launched activity would be.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Activity host = Robolectric.buildActivity(BeldelinActivity.class, intent).setup().get();
		WebView webView = (WebView) ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("webView");
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("act=page.agreement"));
		// The close URL must finish the host activity without running the init callback.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "beldelin://close?code=0&msg=close");
		assertTrue(host.isFinishing());
		assertEquals(Integer.MIN_VALUE, code[0]);
	}

	/**
	 * Searches the view tree depth first for the first TextView whose text equals the given
	 * string, and returns null if none matches. Buttons match as well, since they extend TextView.
	 */
	static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// Because the instanceof check sits in the loop condition, a leaf view ends the loop
		// without any cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
