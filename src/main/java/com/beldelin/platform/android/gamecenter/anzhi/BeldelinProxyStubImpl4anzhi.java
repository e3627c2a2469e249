/*
 * Bridges Beldelin platform calls to the Anzhi SDK. init reads the Anzhi key and secret from the
 * proxy metadata, shows a splash matched to the screen orientation for two seconds, and registers
 * gameCallBack. The login, logout, pay and exit calls each store their listener in a field and
 * then call the SDK. The SDK answers by action code through gameCallBack, which reads those shared
 * fields, so each new call of a kind replaces the listener the next answer reaches. A successful
 * Anzhi login is forwarded to Beldelin's third-party login, which can lead on to an
 * account-binding dialog and a download prompt.
 */
package com.beldelin.platform.android.gamecenter.anzhi;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anzhi.sdk.middle.manage.AnzhiSDK;
import com.anzhi.sdk.middle.manage.AnzhiSDKExceptionHandler;
import com.anzhi.sdk.middle.manage.GameCallBack;
import com.anzhi.sdk.middle.util.MD5;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinConf;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinLoginAppDialog;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.widget.BeldelinDialog;
import com.beldelin.platform.widget.BeldelinViewUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel adapter that routes Beldelin login, purchase, exit and lifecycle calls to the Anzhi SDK.
 * Results come back through gameCallBack, which answers through the listener fields stored by the
 * last call of each kind.
 */
public class BeldelinProxyStubImpl4anzhi implements BeldelinProxyStub {
	/**
	 * Set in init; gameCallBack reads its logoutListener and purchaseListener, so init must run
	 * before the SDK delivers any event.
	 */
	private BeldelinProxy proxy;
	/**
	 * Latest Activity handed to init, doLogin or pay; gameCallBack, the dialogs and runOnUiThread
	 * calls all use it, so it must be non-null before the SDK calls back.
	 */
	private Activity activity;

	private AnzhiSDK anzhiSdk;
	private String appKey = "";
	private String secret = "";

	/**
	 * These four listener fields are null until their matching call runs. Each later call of the
	 * same kind overwrites its field, and gameCallBack reads the current value when the SDK
	 * answers.
	 */
	private Beldelin.LoginListener loginListener;
	private Beldelin.PurchaseDialogListener purchaseDialogListener;
	private Beldelin.ExitCallback exitCallback;
	private Beldelin.initCallback initCallback;

	/**
	 * The splash, the handler that dismisses it and the SDK init all start here. The no-argument
	 * Handler binds to the calling thread's Looper, so this must run on a thread that has one,
	 * normally the UI thread.
	 */
	@Override
	public void init(final Activity activity1, Beldelin.initCallback callback1) { // 初始化
		proxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "init");
		// autoLogin keeps its default of true unless the metadata holds this key.
		if (proxy.getMetaData().containsKey("Beldelin.autoLogin")) {
			autoLogin = proxy.getMetaData().getBoolean("Beldelin.autoLogin");
		}
		activity = activity1;
		initCallback = callback1;
		// getIdentifier returns 0 when the package has no drawable by that name, so a missing
		// image simply skips the splash through the resId > 0 test.
		int splash1 = activity.getResources().getIdentifier("landscape", "drawable", activity.getPackageName());
		int splash2 = activity.getResources().getIdentifier("vertical", "drawable", activity.getPackageName());

		int resId;
		// Any orientation other than landscape, including undefined, falls to the "vertical"
		// drawable.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			resId = splash1;
		} else {
			resId = splash2;
		}
		if (resId > 0) {
			final Dialog splash = new Dialog(activity1,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			splash.setOwnerActivity(activity1);

			ImageView view = new ImageView(activity1);
			view.setBackgroundResource(resId);
			splash.setContentView(view);
			splash.show();
			// The handler dismisses the splash 2000 ms after show; the message's what value of 0
			// is not inspected.
			new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					splash.dismiss();
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

		// Bundle.get returns null for an absent key, and String.valueOf then yields the text
		// "null" rather than a null reference.
		appKey = String.valueOf(proxy.getMetaData().get("Beldelin.anzhi.appKey"));
		secret = String.valueOf(proxy.getMetaData().get("Beldelin.anzhi.secret"));
		anzhiSdk = AnzhiSDK.getInstance();
		// gameCallBack receives every SDK event from here on; action 3 reports init completion to
		// initCallback.
		anzhiSdk.init(activity1, appKey, secret, gameCallBack);
	}

	/**
	 * The login outcome arrives later in gameCallBack, as action 0 for a result or action 7 for a
	 * cancel.
	 */
	@Override
	public void doLogin(Activity activity1, Beldelin.LoginListener callback1) { // 登录
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "login");
		activity = activity1;
		loginListener = callback1;
		anzhiSdk.login(activity);
	}

	/**
	 * Only logs out. When autoLogin is true, the logout event (action 1) calls doLogin again with
	 * this listener and the stored activity, so the new listener gets the next login result.
	 */
	@Override
	public void reLogin(Activity activity1, Beldelin.LoginListener callback1) { // 切换账号
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "logout");
		loginListener = callback1;
		anzhiSdk.logout();
	}

	/**
	 * point1 is only logged. The Beldelin order request must succeed before pay is called with the
	 * server's order id.
	 */
	@Override
	public void purchase(Activity activity1, String productId1, int price1, int point1, String productName1,
						 Beldelin.PurchaseDialogListener listener) { // 充值
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "purchase:" + productId1 + "," + price1 + "," + point1 + "," + productName1);
		// 支付
		Beldelin.prepareSingleChannelPurchase(activity1, productName1, listener);
		BeldelinToastUtil.showProgressDialog(activity1, "", "加载中……");
		// pay is reached through OrderListener once the Beldelin order request returns. The progress
		// dialog shown above stays up until that listener handles the result.
		Beldelin.getOrder("anzhi", new OrderListener(this, activity1, price1, productId1, listener));
	}

	/**
	 * extra is ignored; the call is the same as the overload without it.
	 */
	@Override
	public void purchase(final Activity activity1, String extra, String productId1, int price1, int point1, String productName1,
						 Beldelin.PurchaseDialogListener listener) {
		purchase(activity1, productId1, price1, point1, productName1, listener);
	}

	/**
	 * cpOrderId is filled from orderId and productName from productId1, so the order object
	 * must arrive in this argument order. The payload is 3DES-encrypted with the secret, and the
	 * secret's MD5 goes with it.
	 */
	final void pay(Activity activity1, int price1, String productId1, String orderId,
				   Beldelin.PurchaseDialogListener listener) {
		this.activity = activity1;
		// Stored for gameCallBack actions 2 and 6, which report the payment result or a cancel.
		purchaseDialogListener = listener;

		JSONObject json = new JSONObject();
		try {
			json.put("cpOrderId", orderId);
			// Milliseconds since the epoch at the moment the order is built.
			json.put("cpOrderTime", System.currentTimeMillis());
			// price1 is passed through unchanged, with no unit conversion here.
			json.put("amount", price1);
			// Example: orderId "A1" with appKey "k" gives "A1___k".
			json.put("cpCustomInfo", orderId + "___" + appKey);
			json.put("productCount", 1);
			json.put("productName", productId1);
			String string = json.toString();
			anzhiSdk.pay(Des3Util.encrypt(string, secret), MD5.encodeToString(secret));
		} catch (JSONException e) {
		}
	}

	@Override
	public void exit(Activity activity1, Beldelin.ExitCallback callback1) { // 退出游戏
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "exit");
		exitCallback = callback1;
		anzhiSdk.exitGame(activity1);
	}

	/**
	 * Maps roleLevel to gameLevel, roleId to roleId and roleName to userRole, leaving out absent
	 * keys. gameArea is always set from Beldelin.getServerId(). bundle must be non-null, because
	 * it is logged before the try.
	 */
	public void submitRoleInfo(Activity activity1, Bundle bundle) { // 上报角色信息
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", bundle.toString());

		try {
			JSONObject json = new JSONObject();
			if (bundle.containsKey("roleLevel")) {
				// toString turns non-string values into text; for example, an Integer 12 is sent
				// as "12".
				json.put("gameLevel", bundle.get("roleLevel").toString());
			}
			if (bundle.containsKey("roleId")) {
				json.put("roleId", bundle.get("roleId").toString());
			}
			if (bundle.containsKey("roleName")) {
				json.put("userRole", bundle.get("roleName").toString());
			}
			json.put("gameArea", Beldelin.getServerId());
			anzhiSdk.subGameInfo(json.toString());
		} catch (Exception e) {
		}
	}

	/**
	 * Runs once per Application and decides whether the SDK's crash handler replaces the
	 * process-wide default uncaught-exception handler.
	 */
	@Override
	public void onCreate(Application application) { // onCreate
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "onCreate");
		try {
			PackageManager pm = application.getPackageManager();
			// When ANZHI_DEBUG is true the method returns early; otherwise, and when reading the
			// package meta-data throws, the SDK crash handler below is installed.
			ApplicationInfo appInfo = pm.getPackageInfo(application.getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
			Bundle bundle = appInfo.metaData;
			if (bundle != null) {
				// getBoolean returns false when the key is absent, so only an explicit true skips
				// the handler.
				boolean debug = bundle.getBoolean("ANZHI_DEBUG");
				if (debug) {
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Thread.setDefaultUncaughtExceptionHandler(new AnzhiSDKExceptionHandler(application));
	}

	/**
	 * These lifecycle hooks forward to AnzhiSDK.getInstance(), the same singleton that init stores
	 * in anzhiSdk. onRestart only logs.
	 */
	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "onStop");
		AnzhiSDK.getInstance().onStopInvoked();
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "onResume");
		AnzhiSDK.getInstance().onResumeInvoked();
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "onPause");
		AnzhiSDK.getInstance().onPauseInvoked();
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "onRestart");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "onDestroy");
		AnzhiSDK.getInstance().onDestoryInvoked();
	}

	/**
	 * onStart and onNewIntent are not interface overrides; they forward only if some caller
	 * invokes them.
	 */
	protected void onStart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "onStart");
		AnzhiSDK.getInstance().onStartInvoked();
	}

	protected void onNewIntent(Activity activity, Intent intent) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "onNewIntent");
		AnzhiSDK.getInstance().onNewIntentInvoked(intent);
	}

	/**
	 * Forwards every result unfiltered, so the SDK can handle results for the activities it
	 * starts.
	 */
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
		AnzhiSDK.getInstance().onActivityResultInvoked(requestCode, resultCode, data);
	}

	/**
	 * Read by the logout branch of gameCallBack to decide whether to restart login automatically.
	 */
	private boolean autoLogin = true;

	/**
	 * Single dispatcher for all SDK events. action selects the branch, and each branch answers
	 * through the listener field that the latest matching call stored.
	 */
	GameCallBack gameCallBack = new GameCallBack() {
		public void callBack(int action, String jsonParams) {
			Log.i("Anzhi_SDK_TEST", "code: " + action + ", result: " + jsonParams);
			switch (action) {
				case 0: // 登录结果
					try {
						JSONObject result = new JSONObject(jsonParams);
						// optInt gives 0 when "code" is missing, which sends the event to the
						// failure branch below.
						int retCode = result.optInt("code");//response code
						if (retCode == 200) {
							String cpToken = result.optString("cptoken");
							String deviceId = result.optString("deviceId");
							String requestUrl = result.optString("requestUrl");
							String cpTransfer =result.optString("cpTransfer");
							// Each entry is built as key, the separator quote-colon-quote, then
							// value. For example, appKey "k" gives appid":"k, and the whole list
							// goes through BeldelinUtil.listToJson to form the login parameter.
							List<String> list = new ArrayList<String>();
							list.add("appid" + "\":\"" + appKey);
							list.add("cptoken" + "\":\"" + cpToken);
							list.add("requestUrl" + "\":\"" + requestUrl);
							list.add("deviceid" + "\":\"" + deviceId);
							list.add("cpTransfer" + "\":\"" + cpTransfer);
							String parm = BeldelinUtil.listToJson(list);
							// This progress dialog is hidden at the start of the RegistListener
							// callback, whatever the outcome.
							BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
							Beldelin.thirdPartyLogin(activity, parm, "anzhi", Beldelin.isDebug(), new Beldelin.RegistListener() {
								@Override
								public void onComplete(final int code, final String message, BeldelinEntity entity) {
									BeldelinToastUtil.hideProgressDialog();
									// Code 0 does not finish the login: the bind dialog takes the
									// listener and gives the final answer. Other codes show the
									// server message and report it on the UI thread.
									if (code == 0) {
										showBindAccountDialog(loginListener);
									} else {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												BeldelinToastUtil.showMessage(activity, message);
												loginListener.onComplete(code, message, null);
											}
										});
									}
								}
							});
							// addPop runs right after the login request starts, without waiting
							// for the Beldelin server's answer.
							anzhiSdk.addPop(activity);
						} else {
							// optString returns "" when codeDesc is missing, so the listener
							// always gets a non-null message with code -101.
							String errMessage = result.optString("codeDesc");
							if (loginListener != null) {
								loginListener.onComplete(-101, "" + errMessage, null);
							}
						}
					} catch (Exception e) {
					}
					break;
				case 3: // 初始化完成
					// Posts to the UI thread through the activity stored in init; initCallback is
					// then told 0 with "finish".
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initCallback.onComplete(0, "finish");
						}
					});
					break;
				case 7: // 取消登录
					// Only a stored listener hears the cancel, with code -103.
					if (loginListener != null) {
						loginListener.onComplete(-103, "取消登录", null);
					}
					break;
				case 1: // 注销
					// The proxy's logout listener is told first; the optional automatic re-login
					// comes after it.
					if (proxy.logoutListener != null) {
						proxy.logoutListener.onLogout("user logout");
					}
					if (autoLogin) {
						doLogin(activity, loginListener);
					}
					break;
				case 2: // 支付结果
					try {
						JSONObject comPay = new JSONObject(jsonParams);

						// optInt gives 0 when payStatus is missing, and 0 falls to the default
						// branch, which reports an error.
						int payStatus = comPay.optInt("payStatus");
						switch (payStatus) {
							// Status 1 waits 200 ms on the callback's thread, then tells the proxy
							// purchase listener and the stored dialog listener, both with code 0,
							// and shows a toast.
							case 1:
								try {
									Thread.sleep(200);
									if (proxy.purchaseListener != null) {
										proxy.purchaseListener.onComplete(0, "充值成功");
									}
									purchaseDialogListener.onComplete(0, "anzhi pay successed");
									BeldelinToastUtil.showMessage(activity, "充值成功");
								} catch (InterruptedException e) {
								}
								break;
							// Status 2 reports nothing to any listener.
							case 2:
								break;
							default:
								if (purchaseDialogListener != null) {
									purchaseDialogListener.onComplete(-2, "anzhi pay error");
									BeldelinToastUtil.showMessage(activity, "充值失败");
								}
								break;
						}
					} catch (JSONException e) {
					}
					break;
				case 4: // 退出游戏
					// The exit callback runs before the killSelf check, so it has already returned
					// when the process may be ended below.
					if (exitCallback != null) {
						exitCallback.onComplete();
					}
					try {
						JSONObject exitResult = null;
						if (jsonParams != null) {
							exitResult = new JSONObject(jsonParams);
						}
						if (exitResult != null) {
							// optBoolean gives false when killSelf is missing, so the game keeps
							// running unless the SDK asks for it.
							if (exitResult.optBoolean("killSelf")) {
								// 直接关闭游戏
								anzhiSdk.closeSDKActivity();
								// System.exit(0) ends the whole process right after the SDK
								// activity is closed.
								System.exit(0);
							}
						}
					} catch (JSONException e) {
					}
					break;
				case 6: // 取消支付
					BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "anzhi onPaymentCompleted");
					// Cancel is reported with -1, unlike the -2 for other failed statuses.
					if (purchaseDialogListener != null) {
						purchaseDialogListener.onComplete(-1, "anzhi pay cancel");
						BeldelinToastUtil.showMessage(activity, "取消充值");
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Serialises the login-app dialog on this handler's Looper: what == 1 shows it, and any other
	 * value dismisses it. realNameListener sends 2.
	 */
	Handler showDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				showLoginAppDialog();
			} else {
				if (activity != null && loginAppDialog.isShowing()) {
					loginAppDialog.dismiss();
				}
			}
		}
	};

	/**
	 * An empty indulge value changes nothing. "3" is only logged, and any other non-empty value is
	 * passed to proxy.setIndulgeTime. Exceptions are logged, not thrown.
	 */
	private void checkIndulge(BeldelinEntity entity) {
		try {
			if (TextUtils.isEmpty(entity.getIndulge())) {
				return;
			}
			if ("3".equals(String.valueOf(entity.getIndulge()))) {
				BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "实名认证成功，成年人");
			} else {
				BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "实名认证失败，成年人");
				proxy.setIndulgeTime(entity);
			}
		} catch (Exception e) {
			BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", e.getMessage());
		}
	}

	/**
	 * Null until showLoginAppDialog first runs; each call of that method replaces it with a new
	 * dialog.
	 */
	BeldelinLoginAppDialog loginAppDialog;

	private void showLoginAppDialog() {
		if (activity == null) {
			return;
		}

		loginAppDialog = new BeldelinLoginAppDialog(activity, null);
		loginAppDialog.isFromPurchase = true;

		// Consuming the back key keeps the dialog open until realNameListener dismisses it.
		loginAppDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
				if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		// Showing a dialog for a finishing activity is skipped. The real-name step then reports to
		// realNameListener.
		if (!activity.isFinishing()) {
			loginAppDialog.show();
			loginAppDialog.showRealName(realNameListener);
		}
	}

	/**
	 * Null-safe, so it can run before any dialog exists.
	 */
	private void dismissLoginAppDialog() {
		if (loginAppDialog != null && loginAppDialog.isShowing()) {
			loginAppDialog.dismiss();
		}
	}

	/**
	 * The new password is sent as an MD5 hash, and the current Beldelin session tokens go with it.
	 * Every outcome reaches the listener as a code: the server's retcode on a parsed reply, -10
	 * for a bad body, -1 for IO, -2 and -3 for the other exceptions.
	 */
	public static void bind(String username, String password, final Beldelin.DialogListener listener) {
		// user_name is the currently signed-in Beldelin user, and new_user_name is the account
		// typed into the bind dialog.
		String user_name = Beldelin.getUname();

		Bundle bundle = new Bundle();
		bundle.putString("user_name", user_name);
		bundle.putString("new_user_name", username);
		bundle.putString("new_password", BeldelinUtil.md5(password));
		bundle.putString("klsso", Beldelin.getKLSSO());
		bundle.putString("klperson", Beldelin.getKLPERSON());

		String url2 = BeldelinConf.getConf().baseUrl() + "?act=user.phoneconversionforanzhi&deviceType=android";

		Beldelin.asyncRequest(url2, bundle, "POST", new Beldelin.RequestListener() {
			@Override
			public void onComplete(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int retcode = jsonObject.getInt("retcode");
					String retmsg = jsonObject.getString("retmsg");
					listener.onComplete(retcode, retmsg);
				} catch (Exception ex) {
					listener.onComplete(-10, "json err.");
				}
			}

			@Override
			public void onIOException(IOException e) {
				listener.onComplete(-1, "timeout");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				listener.onComplete(-2, "err:" + e.getMessage());
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				listener.onComplete(-3, "err:" + e.getMessage());
			}
		});
	}

	/**
	 * Builds the bind form in code: a title, an account field, a password field, a confirmation
	 * field and two buttons. Cancel and a completed bind both report -101 to listener.
	 */
	private void showBindAccountDialog(final Beldelin.LoginListener listener) {
		final BeldelinDialog dialog = new BeldelinDialog(activity);
		BeldelinViewUtils utils = new BeldelinViewUtils(activity);

		LinearLayout parent = new LinearLayout(activity);
		parent.setOrientation(LinearLayout.VERTICAL);
		// The form is 290 dip wide; dip2px converts each dip value to pixels for the current
		// screen density.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(utils.dip2px(290),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parent.setLayoutParams(layoutParams);
		parent.setPadding(utils.dip2px(10), utils.dip2px(10), utils.dip2px(10), utils.dip2px(10));
		parent.setBackgroundDrawable(BeldelinViewUtils.getGradientDrawable(utils.dip2px(3), 0, 0, Color.WHITE));
		dialog.setContentView(parent);

		LinearLayout titleLayout = utils.createTitleLayout("绑定平台账号");
		parent.addView(titleLayout);

		LinearLayout emailLayout = utils.createInputLayout("账号:", "手机号/邮箱/用户名");
		parent.addView(emailLayout);
		final EditText text = (EditText) emailLayout.findViewWithTag("editText");
		text.setImeOptions(EditorInfo.IME_ACTION_NEXT);

		LinearLayout pwLayout = utils.createInputLayout("密码:", "请输入密码");
		parent.addView(pwLayout);
		final EditText text1 = (EditText) pwLayout.findViewWithTag("editText");
		text1.setImeOptions(EditorInfo.IME_ACTION_DONE);

		LinearLayout pwLayout2 = utils.createInputLayout("密码:", "请确认密码");
		final EditText text2 = (EditText) pwLayout2.findViewWithTag("editText");
		text2.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Only the confirmation field gets a password input type here; the other fields keep
		// whatever createInputLayout gives them.
		text2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		parent.addView(pwLayout2);

		LinearLayout btnLayout = utils.createDoubleBtnsLayout("取消", "确认");
		parent.addView(btnLayout);
		TextView btn1 = (TextView) btnLayout.findViewWithTag("btn1Tag");
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onComplete(-101, "login cancle.", null);
			}
		});
		TextView btn2 = (TextView) btnLayout.findViewWithTag("btn2Tag");
		btn2.setBackgroundColor(Color.parseColor("#ffbb34"));
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: account, password, confirmation, then match. The first
				// failure shows a toast and returns, leaving the dialog open for correction.
				if (TextUtils.isEmpty(text.getText().toString())) {
					BeldelinToastUtil.showMessage(activity, "请输入用户名");
					return;
				}
				if (TextUtils.isEmpty(text1.getText().toString())) {
					BeldelinToastUtil.showMessage(activity, "请输入密码");
					return;
				}
				if (TextUtils.isEmpty(text2.getText().toString())) {
					BeldelinToastUtil.showMessage(activity, "请确认密码");
					return;
				}
				if (!text2.getText().toString().equals(text1.getText().toString())) {
					BeldelinToastUtil.showMessage(activity, "密码与确认密码不相符");
					return;
				}
				BeldelinProxyStubImpl4anzhi.bind(text.getText().toString(), text1.getText().toString(), new Beldelin.DialogListener() {
					@Override
					public void onComplete(int code, final String message) {
						// A successful bind still reports -101 to the login listener, then posts
						// to downloadHandler so the download prompt appears. Any other code shows
						// the server message and keeps the form open.
						if (code == 0) {
							listener.onComplete(-101, "登录失败.", null);
							downloadHandler.sendEmptyMessage(1);
							dialog.dismiss();
						} else {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									BeldelinToastUtil.showMessage(activity, message);
								}
							});
						}
					}
				});
			}
		});
		dialog.show();
	}

	/**
	 * Result of the real-name step. Code 0 dismisses the dialog through showDialogHandler and
	 * reports the user entity. A positive code only shows its message, and a negative code is
	 * settled by the mark type below.
	 */
	Beldelin.DialogListener realNameListener = new Beldelin.DialogListener() {
		@Override
		public void onComplete(int code, final String message) {
			if (code == 0) {
				Message msg = Message.obtain();
				msg.what = 2;
				showDialogHandler.sendMessage(msg);

				loginListener.onComplete(code, message, Beldelin.getUserEntity());
				checkIndulge(Beldelin.getUserEntity());
				dismissLoginAppDialog();
			} else if (code > 0) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BeldelinToastUtil.showMessage(activity, message);
					}
				});
			} else {
				// Mark types "2", "6" and "7" count as success, and "1" reports -102. Any other
				// value leaves loginListener uncalled and the dialog still open.
				String markType = BeldelinUtil.getTypeFromMark2(1000);
				if ("2".equals(markType) || "7".equals(markType) || "6".equals(markType)) {
					loginListener.onComplete(0, "login success", Beldelin.getUserEntity());
					checkIndulge(Beldelin.getUserEntity());
					dismissLoginAppDialog();
				}

				if ("1".equals(markType)) {
					loginListener.onComplete(-102, "登录失败，需要实名认证", null);
					dismissLoginAppDialog();
				}
			}
		}
	};

	/**
	 * Any message shows the download dialog. The bind callback posts here, so the dialog is built
	 * on the Looper of the thread that created this object.
	 */
	Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showDownloadDialog();
		}
	};

	/**
	 * Its only button opens a product-specific web page in whatever app handles ACTION_VIEW for
	 * that URI, then dismisses the dialog.
	 */
	private void showDownloadDialog() {
		BeldelinDialog dialog = new BeldelinDialog(activity);
		dialog.setTitle("下载");
		dialog.setMessage("原安智版本已无法登陆，即将跳转到官方下载页面，安装后请使用绑定的账号继续游戏。");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("https://cr.games.example/cn/azzy/");
				// The download page depends on the Beldelin product id. Ids not listed here get the
				// default page.
				if ("2069".equals(Beldelin.getProductId())) {
					uri = Uri.parse("https://coc.games.example/cn/azzy/");
				} else if ("2043".equals(Beldelin.getProductId())) {
					uri = Uri.parse("https://bb.games.example/cn/azzy/");
				}
				Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent2);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
