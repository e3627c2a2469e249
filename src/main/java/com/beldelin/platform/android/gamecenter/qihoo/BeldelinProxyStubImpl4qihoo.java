/*
 * Connects the platform's channel interface to the Matrix game center SDK for login, real-name
 * checks, payment, role reporting, exit and lifecycle forwarding. init must run first: it sets
 * proxy, shows a two-second splash image and registers the SDK callback that reports when init is
 * finished. Login and account switching open the SDK container activity and parse its JSON reply.
 * The access token from that reply goes to Beldelin.thirdPartyLogin, which returns the platform
 * user and the SDK user id. The token and user id are kept in static fields, and the role data
 * that submitRoleInfo caches in roleInfo is later read by startPayment and exit.
 */
package com.beldelin.platform.android.gamecenter.qihoo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinLoginAppDialog;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.qihoo.stat.QHStatDo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4qihoo implements BeldelinProxyStub {

	/**
	 * Set in init and used by nearly every other method, so any call made before init fails on a
	 * null proxy.
	 */
	private BeldelinProxy proxy = null;
	/**
	 * The activity most recently passed to init, doLogin, reLogin or onLoginResult; dialogHandler
	 * and realNameListener use it for their dialogs and toasts.
	 */
	private Activity activity;

	/**
	 * Set by doLogin, and by reLogin only when a logout listener is registered; realNameListener
	 * and the SDK's account-switch callback report through it.
	 */
	private Beldelin.LoginListener loginListener;

	/**
	 * Holds the platform user from the last successful login and is cleared by reLogin; the init
	 * callback's anti-addiction branch queries only when this is non-null.
	 */
	private BeldelinEntity loginEntity = null;

	/**
	 * Filled from the SDK login reply and read later by startPayment; it keeps its value until the
	 * next successful login overwrites it.
	 */
	public static String access_token = "";

	/**
	 * Taken from the "sid" field of the platform's third-party data after login; submitRoleInfo
	 * uses it as the role id when none is given.
	 */
	public static String qihoo_userid = "";
	/**
	 * Filled and overwritten key by key in submitRoleInfo and never cleared, so each report and
	 * payment sees the latest value of every key.
	 */
	private HashMap<String, Object> roleInfo = new HashMap<String, Object>();

	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		proxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "init");
		this.activity = activity;
		Matrix.initInApplication(activity.getApplication());
		// getIdentifier returns 0 for a missing drawable, so with no image of the chosen name the
		// splash is skipped.
		int resId = activity.getResources()
				.getIdentifier("landscape", "drawable", activity.getPackageName());
		int resId2 = activity.getResources()
				.getIdentifier("vertical", "drawable", activity.getPackageName());
		// Any orientation other than landscape, including undefined, picks the "vertical" image.
		if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			resId = resId2;
		}
		if (resId > 0) {
			final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.setOwnerActivity(activity);
			ImageView image = new ImageView(activity);
			image.setBackgroundResource(resId);
			dialog.setContentView(image);
			dialog.show();
			// new Handler() binds to the calling thread's Looper, so init must run on a thread
			// that has one, normally the main thread; the dialog is dismissed 2000 ms later.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					dialog.dismiss();
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}
		// Bundle.getBoolean returns false for a missing key, so debug mode is off unless the
		// metadata sets it.
		boolean isDebug = proxy.getMetaData().getBoolean("Beldelin.debugMode");
		Matrix.setFloatWindowPosition(1);
		// The platform init callback runs only when the SDK sends code 2092, not when init
		// returns. Code 258 starts an account switch with the stored listener. Code 2093 runs the
		// real-name query at once if a user is logged in; otherwise it sets a flag so the query
		// runs after the next login.
		Matrix.setActivity(activity, new CPCallBackMgr.MatrixCallBack() {
									  @Override
									  public void execute(Context t, int code, String result) {
										  BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "functionCode=" + code + "----functionParams=" + result);
										  if (code == 258) {
											  reLogin((Activity) t, loginListener);
										  } else if (code == 2092) {
											  QHStatDo.init(activity);
											  callback.onComplete(0, "finish");
										  } else if (code == 2093) {
											  indulgeRequested = true;
											  if (loginEntity != null) {
												  queryRealNameStatus(activity, loginEntity, access_token, qihoo_userid);
											  }
										  }
									  }
								  }
				, isDebug);

	}

	/**
	 * sdk登录
	 */
	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "login");
		// Clears a request left from an earlier session so it cannot trigger a query for the new
		// user.
		indulgeRequested = false;
		loginListener = listener;
		this.activity = activity;
		Intent intent = buildLoginIntent(activity);
		// Only the function code differs from reLogin, which sends 258 with the same intent.
		intent.putExtra("function_code", 257);
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "360LoginCallback received");
				onLoginResult(activity, listener, data);
			}
		});
	}

	/**
	 * Seven boolean options are copied from metadata into the intent; any key missing from
	 * metadata is sent as false.
	 */
	private Intent buildLoginIntent(Activity activity) {
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtra("screen_orientation", proxy.getMetaData().getBoolean("Beldelin.qihoo.isLandScape"));
		intent.putExtra("login_show_close_icon", proxy.getMetaData().getBoolean("Beldelin.qihoo.isShowClose"));
		intent.putExtra("support_offline", proxy.getMetaData().getBoolean("Beldelin.qihoo.isSupportOffline"));
		intent.putExtra("show_autologin_switch", proxy.getMetaData().getBoolean("Beldelin.qihoo.isShowSwitchButton"));
		intent.putExtra("need_activation_code", proxy.getMetaData().getBoolean("Beldelin.qihoo.needActivationCode"));
		intent.putExtra("hide_wellcom", proxy.getMetaData().getBoolean("Beldelin.qihoo.isHideWellcome"));
		intent.putExtra("hide_guide", proxy.getMetaData().getBoolean("Beldelin.qihoo.isHideGuide"));
		return intent;
	}

	private void onLoginResult(final Activity activity, final Beldelin.LoginListener callback, final String data) {
		this.activity = activity;
		// An empty or null reply fails at once with -102 and no JSON parsing.
		if (data == null || "".equals(data)) {
			callback.onComplete(-102, "数据异常，登录失败", null);
			return;
		}

		boolean isLogin = false;
		// The code is read from "errno", or from "error_code" when that key is absent. If neither
		// key is present it stays -1 and the call fails at once; any other non-zero code ends in
		// the isLogin check below.
		int errno = -1;
		try {
			JSONObject jsonData = new JSONObject(data);
			if (jsonData.has("errno")) {
				errno = jsonData.getInt("errno");
			} else if (jsonData.has("error_code")) {
				errno = jsonData.getInt("error_code");
			}

			if (errno == 0) {
				// org.json's getJSONObject and getString throw when a key is missing, so a reply
				// without "data" or "access_token" reaches the catch and ends as a -102 failure.
				// For example, {"errno":0,"data":{"access_token":"t"}} sets the token to "t".
				JSONObject json = jsonData.getJSONObject("data");
				if (json != null) {
					access_token = json.getString("access_token");
					isLogin = true;
				}
			} else if (errno == -1) {
				callback.onComplete(-102, "登录失败", null);
				return;
			}
		} catch (JSONException e) {
			BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", e.getMessage());
		}
		if (!isLogin) {
			BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "返回数据格式异常");
			callback.onComplete(-102, "登录失败", null);
			return;
		}
		List<String> paramsList = new ArrayList<String>();
		// The entry is the key, separator and token already joined as text, in the form listToJson
		// receives.
		paramsList.add("access_token\":\"" + access_token);
		String loginJson = BeldelinUtil.listToJson(paramsList);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// The progress dialog shown just before this call is hidden in the callback for every
		// result code.
		Beldelin.thirdPartyLogin(activity, loginJson, "360", Beldelin.isDebug(), new Beldelin.RegistListener() {

			@Override
			public void onComplete(int code, String message, BeldelinEntity userEntity) {
				BeldelinToastUtil.hideProgressDialog();
				if (code == 0) {
					try {
						// The user id and token are also written into the proxy metadata so that
						// other code reading it sees the current session.
						loginEntity = userEntity;
						JSONObject thirdPartyData = BeldelinUtil.parseJson(loginEntity.getThirdPartyData());
						qihoo_userid = thirdPartyData.optString("sid", "");
						proxy.getMetaData().putString("Beldelin.qihoo.userId", qihoo_userid);
						proxy.getMetaData().putString("Beldelin.qihoo.accessToken", access_token);

						// When real-name entry is needed, the login listener is not called here;
						// dialogHandler shows the dialog, and realNameListener reports the result
						// later.
						if (BeldelinUtil.isNeedRealName()) {
							Message msg = Message.obtain();
							msg.obj = userEntity;
							msg.what = 1;
							dialogHandler.sendMessage(msg);
						} else {
							if (callback != null) {
								callback.onComplete(code, message, userEntity);
								// Either the platform's own indulge value is checked, or, if code
								// 2093 came before login finished, the SDK is queried now.
								if (BeldelinUtil.isCertification()) {
									handleIndulgeResult(userEntity);
								} else {
									if (indulgeRequested) {
										queryRealNameStatus(activity, userEntity, access_token, qihoo_userid);
									}
								}
							}
						}
					} catch (JSONException e) {
						// A third-party data string that does not parse reports failure even
						// though the platform login succeeded.
						callback.onComplete(-102, "登录失败", null);
					}
				} else {
					callback.onComplete(code, message, null);
				}
			}
		});
	}

	/**
	 * volatile because the SDK callback in init writes it and the login callback reads it; doLogin
	 * and reLogin clear it.
	 */
	private volatile boolean indulgeRequested = false;

	/**
	 * Sends function code 2052 through Matrix.execute. An empty reply does nothing. A non-zero
	 * error_code turns anti-addiction time on. Otherwise status 0 or 1 in the first "ret" entry
	 * turns it on, status 2 leaves it off, and any other status does nothing.
	 */
	private void queryRealNameStatus(final Activity activity, final BeldelinEntity userEntity,
									 String accessToken, String uid) {
		Bundle bundle = new Bundle();
		bundle.putString("access_token", accessToken);
		bundle.putString("qihoo_user_id", uid);
		bundle.putInt("function_code", 2052);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.execute(activity, intent, new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject jData = new JSONObject(data);
						// optInt returns 0 for a missing key, so a reply without "error_code"
						// counts as success.
						int error_code = jData.optInt("error_code");
						if (error_code != 0) {
							proxy.setIndulgeTime(userEntity);
							return;
						}

						// A missing "content" or "ret" throws and is only logged, so
						// anti-addiction stays off in that case.
						JSONObject content = jData.getJSONObject("content");
						if (content != null) {
							JSONArray ret = content.getJSONArray("ret");
							if (ret != null && ret.length() > 0) {
								JSONObject jsonRet = ret.getJSONObject(0);
								int status = jsonRet.optInt("status");
								switch (status) {
									/**
									 * 0 未实名	1	防沉迷保护开启，提示功能启动
									 * 1 未成年	1	防沉迷保护开启，提示功能启动
									 * 2 成年人	0	无需任何操作
									 */
									case 0:
										proxy.setIndulgeTime(userEntity);
										BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "未实名，启动防沉迷");
										break;
									case 1:
										proxy.setIndulgeTime(userEntity);
										BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "未成年人游戏，启动防沉迷");
										break;
									case 2:
										BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "已实名，成年人");
										break;
								}
							}
						}
					} catch (JSONException e) {
						BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", e.getMessage());
					}
				}

			}
		});
	}

	/**
	 * An empty indulge value does nothing. "3" is logged as an adult, and any other value turns
	 * anti-addiction time on. Any exception, such as a null entity, is caught and logged.
	 */
	private void handleIndulgeResult(BeldelinEntity userEntity) {
		try {
			if (TextUtils.isEmpty(userEntity.getIndulge())) {
				return;
			}
			if ("3".equals(String.valueOf(userEntity.getIndulge()))) {
				BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "实名认证成功，成年人");
			} else {
				BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "实名认证失败，成年人");
				proxy.setIndulgeTime(userEntity);
			}
		} catch (Exception e) {
			BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", e.getMessage());
		}
	}

	/**
	 * Created only in showRealNameDialog, so it stays null until a what=1 message has been
	 * handled.
	 */
	BeldelinLoginAppDialog realNameDialog;
	/**
	 * Built when the object is constructed, on that thread's Looper. what=1 from the login
	 * callback shows the real-name dialog, and every other value dismisses it; realNameListener
	 * sends 2.
	 */
	Handler dialogHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				showRealNameDialog();
			} else {
				if (activity != null) {
					if (realNameDialog.isShowing()) {
						realNameDialog.dismiss();
					}
				}
			}
		}
	};

	Beldelin.DialogListener realNameListener = new Beldelin.DialogListener() {

		@Override
		public void onComplete(int msgCode, String msg) {
			// On success the dialog is dismissed through the handler, and the login is reported
			// with the platform's current user entity, not the one from the login callback.
			if (msgCode == 0) {
				Message success = Message.obtain();
				success.what = 2;
				dialogHandler.sendMessage(success);
				loginListener.onComplete(msgCode, msg, Beldelin.getUserEntity());
				handleIndulgeResult(Beldelin.getUserEntity());
				dismissRealNameDialog();
			} else {
				// Any non-zero code shows the message as a toast on the UI thread and returns,
				// leaving the dialog open for another try.
				if (msgCode != 0) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BeldelinToastUtil.showMessage(activity, msg);
						}
					});
					return;
				}
				String indulgeText = BeldelinUtil.getTypeFromMark2(1000);
				if ("2".equals(indulgeText) || "7".equals(indulgeText) ||
						"6".equals(indulgeText)) {
					loginListener.onComplete(0, "login success", Beldelin.getUserEntity());
					handleIndulgeResult(Beldelin.getUserEntity());
					dismissRealNameDialog();
				}
				if ("1".equals(indulgeText)) {
					loginListener.onComplete(-102, "登录失败，需要实名认证", null);
					dismissRealNameDialog();
				}
			}
		}
	};

	private void showRealNameDialog() {
		if (activity == null) {
			return;
		}
		// The isFromPurchase flag is set on every real-name dialog, including those shown at
		// login.
		realNameDialog = new BeldelinLoginAppDialog(activity, null);
		realNameDialog.isFromPurchase = true;
		realNameDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming the back key keeps the dialog from being closed until realNameListener
				// dismisses it.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		// A finishing activity gets no dialog, so the login listener is not called in that case.
		if (!activity.isFinishing()) {
			realNameDialog.show();
			realNameDialog.showRealName(realNameListener);
		}
	}

	private void dismissRealNameDialog() {
		if (realNameDialog != null && realNameDialog.isShowing()) {
			realNameDialog.dismiss();
		}
	}

	/**
	 * sdk切换账号
	 */
	@Override
	public void reLogin(final Activity activity, final Beldelin.LoginListener listener) {
		// Without a registered logout listener, loginListener keeps its earlier value, and the
		// result of this switch is reported there instead of to the listener passed in.
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "logout");
		this.activity = activity;
		if (proxy.logoutListener != null) {
			loginListener = listener;
			proxy.logoutListener.onLogout("success");
		}
		Intent intent = buildLoginIntent(activity);
		intent.putExtra("function_code", 258);
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "360LoginCallback received");
				// Reads the loginListener field when the reply arrives, not the parameter passed
				// in.
				onLoginResult(activity, loginListener, data);
			}
		});
		// These resets run after invokeActivity returns, so an anti-addiction request from the old
		// account does not carry over to the new one.
		indulgeRequested = false;
		loginEntity = null;
	}

	@Override
	public void purchase(final Activity activity, String productName, int amount, int rate, String extern,
						 final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "purchase:" + productName + "," + amount + "," + rate + "," + extern);
		// extern goes into the platform purchase setup here and later into payment as balanceid.
		Beldelin.prepareSingleChannelPurchase(activity, extern, listener);

		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");

		// The order comes from the platform's "360" channel; exchangeInfo is not used, and amount
		// and rate go to payment unchanged.
		Beldelin.getOrder("360", new Beldelin.OrderListener() {
			@Override
			public void onComplete(String orderId, String exchangeInfo) {
				BeldelinToastUtil.hideProgressDialog();
				startPayment(activity, amount, productName, orderId, rate, extern, listener);
			}
		});
	}

	/**
	 * Builds the function code 1025 payment request from the cached token, SDK user id and role
	 * data. amount is sent as text and product_id as amount divided by 100 with integer division:
	 * 650 gives amount "650" and product_id "6".
	 */
	final void startPayment(final Context context, final int realPay, final String productName,
							final String orderId, final int exchangeGame, final String balanceid,
							final Beldelin.PurchaseDialogListener listener) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", proxy.getMetaData().getBoolean("Beldelin.qihoo.isLandScape"));
		bundle.putString("access_token", access_token);
		bundle.putString("qihoo_user_id", qihoo_userid);
		bundle.putString("amount", realPay + "");
		bundle.putString("rate", exchangeGame + "");
		bundle.putString("product_name", productName);
		bundle.putString("product_id", realPay / 100 + "");
		bundle.putString("notify_uri", Beldelin.getPayInterfaceUrl("360/payinterface.php"));
		bundle.putString("app_name", BeldelinUtil.getApplicationName(context));
		bundle.putString("app_user_name", Beldelin.getUname());
		bundle.putString("app_user_id", Beldelin.getUserId());
		bundle.putString("app_ext_1", balanceid);
		bundle.putString("app_ext_2", "");
		bundle.putString("app_order_id", orderId);
		bundle.putInt("function_code", 1025);

		// A marker in extern or in the product name limits payment to the single pay type "360bi"
		// and sets app_ext_2 to match.
		if (balanceid.contains("360bi") || productName.contains("360币")) {
			bundle.putStringArray("pay_type_definition", new String[]{"360bi"});
			bundle.putString("app_ext_2", "360bi");
		}

		// 汇率信息
		bundle.putInt("EXCHANGE_RATE", exchangeGame);

		// 商品和服务基本信息
		// 商品数量
		bundle.putInt("PRODUCT_COUNT", 1);

		// 游戏服务器与分区信息
		bundle.putString("SERVER_ID", Beldelin.getServerId()); // 服务器ID

		// The server id with an "s" in front, so server "12" is sent as "s12".
		bundle.putString("SERVER_NAME", "s" + Beldelin.getServerId());   // 区名
		// 游戏参数
		bundle.putString("GAMEMONEY_NAME", "无");         // 游戏内货币单位（如：元宝）
		// Copied from roleInfo by string concatenation, so the values come from the last
		// submitRoleInfo call.
		bundle.putString("ROLE_ID", "" + roleInfo.get("roleid"));              // 角色ID
		bundle.putString("ROLE_NAME", "" + roleInfo.get("rolename"));            // 角色名
		// Level and balance are the Integer values cached by submitRoleInfo, 0 before any submit.
		bundle.putInt("ROLE_GRADE", BeldelinUtil.parseInt(roleInfo.get("rolelevel"))); // 角色等级
		bundle.putInt("ROLE_BALANCE", BeldelinUtil.parseInt(roleInfo.get("roleBalance")));// 账户余额
		bundle.putString("ROLE_VIP", "" + roleInfo.get("vip"));             // VIP等级
		bundle.putString("ROLE_USERPARTY", "无帮派");  // 所在帮派
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);

		// Added directly to the intent after putExtras copied the bundle.
		intent.putExtra("login_bg_transparent", proxy.getMetaData().getBoolean("Beldelin.qihoo.loginBgTransparent"));
		// error_code 0 notifies the proxy's purchase listener with the order id and then the
		// caller with 0; any other code notifies the caller with 1. After that, error_msg is shown
		// as a toast. isPaySuccess only records that the reply parsed as far as the toast,
		// whatever the error_code was.
		Matrix.invokeActivity(context, intent, new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "360PayCallback, data is " + data);
				boolean isPaySuccess = false;
				try {
					JSONObject json = new JSONObject(data);
					if (json.getInt("error_code") != 0) {
						listener.onComplete(1, "qihoo onPaymentFail");
					} else {
						if (proxy.purchaseListener != null) {
							proxy.purchaseListener.onComplete(0, orderId);
						}
						listener.onComplete(0, "qihoo onPaymentCompleted");
					}

					String msg = json.getString("error_msg");
					BeldelinToastUtil.showMessage(context, msg);
					isPaySuccess = true;
				} catch (JSONException e) {
					BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", e.getMessage());
					listener.onComplete(1, "qihoo onPaymentFail");
				}
				if (!isPaySuccess) {
					BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "返回数据格式异常");
				}
			}
		});
	}

	@Override
	public void purchase(Activity activity, String goodsId, String productName, int amount, int rate,
						 String extern, Beldelin.PurchaseDialogListener listener) {
		// goodsId is dropped; every other value goes to the six-argument purchase.
		purchase(activity, productName, amount, rate, extern, listener);
	}

	/**
	 * 向360 SDK上报角色信息，并缓存供支付使用
	 */
	public void submitRoleInfo(final Activity context, Bundle values) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "submitRoleInfo");
		// Integer.parseInt throws NumberFormatException for a server id that is not numeric, and
		// the whole report then fails.
		int zoneId = Integer.parseInt(Beldelin.getServerId());
		roleInfo.put("zoneid", zoneId); //分区id
		String zoneName = "无";
		// An absent key keeps "无", while a present but empty value becomes "s" plus the zone id,
		// for example "s3".
		if (values.containsKey("zoneName")) {
			zoneName = values.getString("zoneName");
			if (TextUtils.isEmpty(zoneName))
				zoneName = "s" + zoneId;
		}
		roleInfo.put("zonename", zoneName); //分区名称
		String roleId = qihoo_userid; //游戏角色ID
		if (values.containsKey("roleId"))
			roleId = values.getString("roleId");
		roleInfo.put("roleid", roleId);
		String roleName = "无"; //游戏角色名
		if (values.containsKey("roleName"))
			roleName = values.getString("roleName");
		roleInfo.put("rolename", roleName);
		roleInfo.put("professionid", 0);//游戏角色职业ID关系
		roleInfo.put("profession", "无");//游戏角色职业名称
		roleInfo.put("gender", "无");//性别
		roleInfo.put("professionroleid", "无");//角色职业ID关系
		roleInfo.put("professionrolename", "无");//角色职业名关系
		roleInfo.put("intimacy", 0);//亲密度
		int roleLevel = 0;
		// Level, power and vip are parsed only when present and non-empty; otherwise they default
		// to 0.
		if (values.containsKey("roleLevel") && !TextUtils.isEmpty(values.getString("roleLevel"))) {
			roleLevel = BeldelinUtil.parseInt(values.getString("roleLevel"));
		}
		roleInfo.put("rolelevel", roleLevel);//角色级别
		int power = 0;
		if (values.containsKey("rolePower") && !TextUtils.isEmpty(values.getString("rolePower"))) {
			power = BeldelinUtil.parseInt(values.getString("rolePower"));
		}
		roleInfo.put("power", power);//角色战力
		int vip = 0;
		if (values.containsKey("vipLevel") && !TextUtils.isEmpty(values.getString("vipLevel"))) {
			vip = BeldelinUtil.parseInt(values.getString("vipLevel"));
		}
		roleInfo.put("vip", vip);//VIP等级
		roleInfo.put("balance", "无");//游戏币余额
		roleInfo.put("partyid", "0");//帮派ID
		roleInfo.put("partyname", "无");//帮派名称
		roleInfo.put("partyroleid", "0");//帮派角色ID
		roleInfo.put("partyrolename", "无");//帮派角色名

		roleInfo.put("friendlist", "无");//游戏好友列表
		roleInfo.put("ranking", "无");//角色排行榜

		// An absent submitType is logged and sent as "enterServer". "createRole" is kept,
		// "upgrade" becomes "levelUp", and any other value becomes "enterServer".
		String submitType = "createRole";
		if (!values.containsKey("submitType")) {
			BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "beldelin err：please set SUBMIT_TYPE");
			submitType = "enterServer";
		} else {
			if (!"createRole".equals(values.getString("submitType"))) {
				if ("upgrade".equals(values.getString("submitType"))) {
					submitType = "levelUp";
				} else {
					submitType = "enterServer";
				}
			}
		}

		roleInfo.put("type", submitType);
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", roleInfo.toString());
		// roleBalance is stored only after this report, so the report carries the balance from the
		// previous call, if there was one.
		Matrix.statEventInfo(context, roleInfo);

		int roleBalance = 0;
		// values.get accepts a balance of any type; it is turned to text to test for emptiness and
		// passed to parseInt as is.
		if (values.containsKey("roleBalance") && !TextUtils.isEmpty(String.valueOf(values.get("roleBalance")))) {
			roleBalance = BeldelinUtil.parseInt(values.get("roleBalance"));
		}
		roleInfo.put("roleBalance", roleBalance);//余额
	}

	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "exit");
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", proxy.getMetaData().getBoolean("Beldelin.qihoo.isLandScape"));
		bundle.putInt("function_code", 2050);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				try {
					JSONObject json = BeldelinUtil.parseJson(data);
					int which = json.getInt("which");
					if (which == 2) {
						// Changes the shared type key, so it stays "exitServer" until the next
						// submitRoleInfo call overwrites it.
						roleInfo.put("type", "exitServer");
						Matrix.statEventInfo(activity, roleInfo);
						callback.onComplete();
					}
				} catch (JSONException e) {
					callback.onComplete();
				}
			}
		});
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onCreate");
	}

	/**
	 * This and the lifecycle methods below each log and forward the same call to Matrix.
	 */
	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onStop");
		Matrix.onStop(activity);
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onResume");
		Matrix.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onPause");
		Matrix.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onRestart");
		Matrix.onRestart(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onDestroy");
		// Also ends the statistics session that init starts when the SDK sends code 2092.
		Matrix.destroy(activity);
		QHStatDo.OnExit();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
		Matrix.onActivityResult(activity, requestCode, resultCode, data);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onNewIntent");
		Matrix.onNewIntent(activity, intent);
	}

	public void onStart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onStart");
		Matrix.onStart(activity);
	}
}
