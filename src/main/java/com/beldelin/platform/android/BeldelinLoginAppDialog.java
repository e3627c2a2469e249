/*
 * Runs the SDK's native account dialog as one Dialog whose content is swapped page by page. Each
 * page is a new vertical layout built from BeldelinViewUtils input rows and two-button rows. The
 * login, register and guest actions call Beldelin and send every reply to onLogin. On failure
 * onLogin shows the server message; on success it saves the credentials, dismisses and forwards
 * the result. The bind, real-name and deletion pages report to their own listeners, but the cancel
 * listener set in the constructor stays in force for every page.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldelin.platform.widget.BeldelinDialog;
import com.beldelin.platform.widget.BeldelinViewUtils;

/**
 * The native account dialog. It opens on the login page (account and password, login, register,
 * guest); startBinding, showRealName and showDestroyAccountPage switch it to the bind, real-name
 * and account-deletion pages. Fields and buttons carry tags: "account", "password", "login",
 * "regist", "guest", "bind", "realName", "idNumber", "submit", "destroy", "cancel".
 * A login that succeeds saves the account and the password (encrypted with the device uuid) in
 * the prefs "BeldelinAppLogin." + location, where the next dialog and Beldelin.getPsw read them.
 * Closing the login page with back reports -1, unless isFromPurchase (the dialog was opened for
 * another page).
 */
public class BeldelinLoginAppDialog extends BeldelinDialog {
	/**
	 * Log tag used by onLogin.
	 */
	static String tag = "BeldelinLoginAppDialog";
	/**
	 * Public, and read only when the dialog is cancelled, so setting it any time before back is
	 * pressed suppresses the -1 report.
	 */
	public boolean isFromPurchase = false;
	private final Activity activity;
	/**
	 * May be null; the cancel handler and onLogin both check before calling it.
	 */
	private final Beldelin.LoginListener listener;
	private final BeldelinViewUtils utils;
	/**
	 * The page currently shown. The add helpers append to whatever this holds, so each page must
	 * call newPage before adding fields.
	 */
	private LinearLayout page;

	public BeldelinLoginAppDialog(Activity activity, final Beldelin.LoginListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		this.utils = new BeldelinViewUtils(activity);
		// Only back can cancel, so a tap outside never sends the -1 result.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (!isFromPurchase && listener != null) {
					listener.onComplete(-1, "login cancel", null);
				}
			}
		});
		// Every dialog starts on the login page; the other show methods replace it.
		showLoginPage();
	}

	public static void saveCredentials(Context context, String user, String password) {
		// The prefs name includes the location, so accounts saved for different locations do not
		// overwrite each other.
		SharedPreferences prefs = context.getSharedPreferences("BeldelinAppLogin." + Beldelin.getLocation(),
				Context.MODE_PRIVATE);
		// commit writes synchronously, so the values are on disk before onLogin goes on to
		// dismiss.
		prefs.edit().putString("account", user)
				.putString("password", BeldelinUtil.encrypt(password, BeldelinUtil.getDeviceUuid(context)))
				.commit();
	}

	private void showLoginPage() {
		newPage("账号登录");
		final EditText account = addInput("账号:", "请输入账号", "account");
		final EditText password = addPassword("密码:", "请输入密码");
		account.setText(BeldelinUtil.readPrefs(activity, "BeldelinAppLogin." + Beldelin.getLocation(), "account"));
		// The account and the password are prefilled from what the last successful login or bind
		// saved.
		password.setText(Beldelin.getPsw(activity));
		LinearLayout buttons = addButtons("注册", "regist", "登录", "login");
		buttons.findViewWithTag("login").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String user = account.getText().toString();
				final String pwd = password.getText().toString();
				// isEmpty shows a toast and returns true, which stops the click before any request
				// is sent.
				if (isEmpty(user, pwd)) {
					return;
				}
				// user and pwd are captured at click time, so the credentials that get saved are
				// the ones sent, even if the fields are edited while the request runs.
				Beldelin.login(activity, user, pwd, "", new Beldelin.LoginListener() {
					@Override
					public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
						onLogin(retCode, retMsg, entity, user, pwd);
					}
				});
			}
		});
		buttons.findViewWithTag("regist").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String user = account.getText().toString();
				final String pwd = password.getText().toString();
				if (isEmpty(user, pwd)) {
					return;
				}
				// A successful registration is handled like a login and saves the typed account
				// and password.
				Beldelin.regist(activity, user, pwd, new Beldelin.RegistListener() {
					@Override
					public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
						onLogin(retCode, retMsg, entity, user, pwd);
					}
				});
			}
		});
		TextView guest = new TextView(activity);
		guest.setTag("guest");
		guest.setText("游客登录");
		guest.setPadding(0, utils.dip2px(10), 0, 0);
		page.addView(guest);
		guest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Beldelin.autoRegist(activity, new Beldelin.RegistListener() {
					@Override
					public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
						// With a null user, onLogin skips saving, so credentials saved earlier
						// stay as they were.
						onLogin(retCode, retMsg, entity, null, null);
					}
				});
			}
		});
	}

	/** Runs on the UI thread (Beldelin's login listeners are posted there). */
	private void onLogin(int retCode, String retMsg, BeldelinEntity entity, String user, String pwd) {
		BeldelinUtil.logd(tag, "login:" + retCode + ":" + retMsg);
		// On failure, the dialog stays open for another try and the listener is not called.
		if (retCode != 0) {
			BeldelinToastUtil.showMessage(activity, retMsg);
			return;
		}
		if (user != null) {
			saveCredentials(activity, user, pwd);
		}
		// dismiss does not fire the cancel listener, so a successful login never also reports -1.
		dismiss();
		if (listener != null) {
			listener.onComplete(retCode, retMsg, entity);
		}
	}

	public void startBinding(final Beldelin.BindListener bindListener) {
		// Replaces the current page; the bind fields start empty and are not prefilled.
		newPage("绑定账号");
		final EditText account = addInput("账号:", "请输入账号", "account");
		final EditText password = addPassword("密码:", "请输入密码");
		LinearLayout buttons = addButtons(BeldelinLang.getInstance().cancel(), "cancel",
				BeldelinLang.getInstance().bindSubmit(), "bind");
		buttons.findViewWithTag("cancel").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss rather than cancel, so only the bind listener hears this and the login
				// listener gets no -1.
				dismiss();
				bindListener.onComplete(-1, "bind cancel", null);
			}
		});
		buttons.findViewWithTag("bind").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String user = account.getText().toString();
				final String pwd = password.getText().toString();
				if (isEmpty(user, pwd)) {
					return;
				}
				Beldelin.bind(activity, user, pwd, new Beldelin.BindListener() {
					@Override
					public void onComplete(final int retCode, final String retMsg, final BeldelinEntity entity) {
						// Posted to the UI thread because the toast and dismiss below touch views;
						// this page does not rely on the bind callback arriving there.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								if (retCode != 0) {
									BeldelinToastUtil.showMessage(activity, retMsg);
									return;
								}
								// The bound account and password replace whatever credentials were
								// saved before.
								saveCredentials(activity, user, pwd);
								dismiss();
								bindListener.onComplete(retCode, retMsg, entity);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Every result goes to the listener (0 verified, &gt;0 refused by the server, &lt;0 left without
	 * verifying); the caller decides when the dialog closes.
	 */
	public void showRealName(final Beldelin.DialogListener dialogListener) {
		newPage("实名认证");
		final EditText realName = addInput("姓名:", "请输入真实姓名", "realName");
		final EditText idNumber = addInput("身份证:", "请输入身份证号码", "idNumber");
		LinearLayout buttons = addButtons(BeldelinLang.getInstance().cancel(), "cancel", "提交", "submit");
		buttons.findViewWithTag("cancel").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogListener.onComplete(-1, "real name cancel");
			}
		});
		buttons.findViewWithTag("submit").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = realName.getText().toString();
				String id = idNumber.getText().toString();
				// Both fields are required, and one toast covers either one missing.
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
					BeldelinToastUtil.showMessage(activity, "请输入姓名和身份证号码");
					return;
				}
				BeldelinToastUtil.showProgressDialog(activity, "", BeldelinLang.getInstance().loading());
				// dialogListener goes to verifyRealName unchanged, so every result, including
				// failures, reaches the caller with no toast from this page.
				Beldelin.verifyRealName(activity, id, name, dialogListener);
			}
		});
	}

	public void showDestroyAccountPage(final Beldelin.DialogListener dialogListener) {
		newPage("注销账号");
		final EditText password = addPassword("密码:", "请输入密码");
		LinearLayout buttons = addButtons(BeldelinLang.getInstance().cancel(), "cancel", "注销", "destroy");
		buttons.findViewWithTag("cancel").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Dismissed before the listener hears -1, so the listener sees the dialog already
				// closed.
				dialogListener.onComplete(-1, "destroy cancel");
			}
		});
		buttons.findViewWithTag("destroy").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(password.getText())) {
					BeldelinToastUtil.showMessage(activity, "请输入密码");
					return;
				}
				Bundle params = new Bundle();
				// The password is sent under the key "userpass".
				params.putString("userpass", password.getText().toString());
				Beldelin.destroyAccount(activity, params, new Beldelin.DialogListener() {
					@Override
					public void onComplete(final int retCode, final String retMsg) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// A refusal only shows the server message; the dialog stays open,
								// and the listener hears nothing until a deletion succeeds.
								if (retCode != 0) {
									BeldelinToastUtil.showMessage(activity, retMsg);
									return;
								}
								dismiss();
								dialogListener.onComplete(retCode, retMsg);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * The account is checked first, so an empty account with an empty password shows only the
	 * account toast.
	 */
	private boolean isEmpty(String user, String pwd) {
		if (TextUtils.isEmpty(user)) {
			BeldelinToastUtil.showMessage(activity, "请输入账号");
			return true;
		}
		if (TextUtils.isEmpty(pwd)) {
			BeldelinToastUtil.showMessage(activity, "请输入密码");
			return true;
		}
		return false;
	}

	private void newPage(String title) {
		page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		setTitle(title);
		// setContentView drops the previous page, along with anything typed into its fields.
		setContentView(page);
	}

	private EditText addInput(String label, String hint, String fieldTag) {
		LinearLayout layout = utils.createInputLayout(label, hint);
		EditText editText = (EditText) layout.findViewWithTag("editText");
		// Retagged so each field can be found by its own tag; after this, the "editText" tag no
		// longer finds it.
		editText.setTag(fieldTag);
		page.addView(layout);
		return editText;
	}

	private EditText addPassword(String label, String hint) {
		EditText editText = addInput(label, hint, "password");
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		return editText;
	}

	private LinearLayout addButtons(String text1, String tag1, String text2, String tag2) {
		LinearLayout layout = utils.createDoubleBtnsLayout(text1, text2);
		// The two generic button tags are replaced, so callers look up each button by the tag they
		// passed in.
		layout.findViewWithTag("btn1Tag").setTag(tag1);
		layout.findViewWithTag("btn2Tag").setTag(tag2);
		page.addView(layout);
		return layout;
	}
}
