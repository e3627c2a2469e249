/*
 * Runs the anzhi channel through ChannelRun with AnzhiSDK's static paid switch. Login goes through
 * a BeldelinDialog that asks the player to bind an account. The test fills that dialog by
 * collecting its EditText fields from the view tree and pressing the button tagged btn2Tag, then
 * checks the request recorded by BeldelinServerStandIn. tearDown sets AnzhiSDK back to unpaid and
 * resets the proxy, so the next test starts from an unpaid, channel-free state.
 */
package com.beldelin.platform.android.gamecenter.anzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.anzhi.sdk.middle.manage.AnzhiSDK;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.beldelin.platform.widget.BeldelinDialog;
import com.beldelin.standin.BeldelinServerStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AnzhiTest {
	@After
	public void tearDown() {
		AnzhiSDK.setPaid(false);
		ChannelRun.end();
	}

	/**
	 * Walks the tree depth-first in child order, so the list holds the dialog's EditTexts in
	 * layout order: here name, password, then the password again.
	 */
	static void edits(View v, List<EditText> out) {
		if (v instanceof EditText) out.add((EditText) v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
	}

	/** The server login leads to the bind dialog; binding renames the account, then login fails (-101) with the download page. */
	@Test
	public void loginBindsAccountThenShowsDownload() throws Exception {
		ChannelRun run = new ChannelRun("anzhi");
		assertEquals(0, run.init[0]);
		Object[] r = new Object[1];
		run.proxy.doLogin(run.activity, (code, msg, entity) -> r[0] = code);
		// The login callback does not fire before binding, so the test waits for the bind dialog
		// instead of the callback.
		ChannelRun.until(() -> ShadowDialog.getLatestDialog() instanceof BeldelinDialog);
		Dialog bind = ShadowDialog.getLatestDialog();
		List<EditText> fields = new ArrayList<EditText>();
		edits(bind.getWindow().getDecorView(), fields);
		fields.get(0).setText("az_player");
		fields.get(1).setText("secret1");
		fields.get(2).setText("secret1");
		// Submitting through the tagged button sends the bind request and starts the login that
		// ends in the failure code.
		bind.getWindow().getDecorView().findViewWithTag("btn2Tag").performClick();
		ChannelRun.await(r);
		assertEquals(-101, r[0]);
		// Waiting for a dialog other than the bind dialog catches the download page that follows
		// the failed login.
		ChannelRun.until(() -> ShadowDialog.getLatestDialog() != bind);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("positiveButton")).getText().length() > 0);
		// The first recorded bind request must carry the new name and the MD5 of the typed
		// password, not the plain text.
		Map<String, String> bound = BeldelinServerStandIn.getRequests("user.phoneconversionforanzhi").get(0);
		assertEquals("az_player", bound.get("new_user_name"));
		assertEquals(BeldelinUtil.md5("secret1"), bound.get("new_password"));
	}

	@Test
	public void purchaseCancelledThenPaid() throws Exception {
		ChannelRun run = new ChannelRun("anzhi");
		run.proxy.doLogin(run.activity, (code, msg, entity) -> { });
		// Purchasing only needs the login to reach the bind dialog; no login result is awaited
		// first.
		ChannelRun.until(() -> ShadowDialog.getLatestDialog() instanceof BeldelinDialog);
		// While AnzhiSDK is unpaid, the purchase returns -1; after setPaid(true), the same
		// purchase returns 0.
		assertEquals(-1, run.purchase("gem", 600)[0]);
		AnzhiSDK.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
	}
}
