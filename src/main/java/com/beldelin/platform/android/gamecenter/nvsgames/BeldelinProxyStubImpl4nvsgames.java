/*
 * Connects the Beldelin proxy stub calls to the RocketCn game SDK, covering startup, login,
 * payment, logout, exit and activity lifecycle forwarding. Startup runs init, which gets privacy
 * consent if needed and then initRocketCn, whose callback runs initData to read manifest metadata,
 * register account listeners and report to the init callback. Login runs doLogin, then RocketCn
 * login, then checkRealName, then requestRealNameAuth if needed, then loginThirdParty; that last
 * step trades the token with the Beldelin server and may open a real-name dialog through
 * messageHandler. Payment runs purchase, then Beldelin.getOrder, then GetOrderListener, then
 * startPayment, then RocketCn.pay. Instance fields set by earlier calls (proxy, activity,
 * loginListener, userInfo, sdkOpenId) are read by later callbacks, so init and a successful login
 * must come before a purchase.
 */
package com.beldelin.platform.android.gamecenter.nvsgames;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.RocketCn;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountStatusChangeListener;
import com.bytedance.ttgame.rocketapi.account.IExitCallback;
import com.bytedance.ttgame.rocketapi.account.IRealVerifyListener;
import com.bytedance.ttgame.rocketapi.account.RealVerifyInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.realname.ICertificateService;
import com.bytedance.ttgame.rocketapi.realname.IRealNameService;
import com.bytedance.ttgame.rocketapi.realname.callback.IRealNameCallback;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinConf;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinLoginAppDialog;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinTrackingUtills;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4nvsgames implements BeldelinProxyStub {

	@Override
	public void purchase(Activity activity, String goods_id, int currency, int amount, String cp_order_id, Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "purchase:" + goods_id + "," + currency + "," + amount + "," + cp_order_id);
		// The field is set here because startPayment reports tracking through this.activity rather
		// than its parameter.
		this.activity = activity;
		Beldelin.prepareSingleChannelPurchase(activity, cp_order_id, listener);
		// This progress dialog is hidden at the start of GetOrderListener.onComplete, so it closes
		// on both success and failure of the order request.
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		BeldelinTrackingUtills.getInstance(activity).reportAction("Payment", goods_id, "");
		List<String> goods_metas = new ArrayList<String>();
		// Each entry is a key":"value fragment, as in loginThirdParty; price carries the currency
		// argument, so currency 600 yields price":"600.
		goods_metas.add("price\":\"" + currency);
		goods_metas.add("afid\":\"" + BeldelinConf.getParam("Beldelin_afid"));
		Beldelin.setPayOrderExt(goods_metas);
		BeldelinTrackingUtills.getInstance(activity).reportAction("GetOrder", goods_id, "");
		// Both tags are fetched now and handed to GetOrderListener, which reports exactly one of
		// them once the order outcome is known.
		final String trackingGetOrderSuccess = BeldelinTrackingUtills.getInstance(activity).getSuccessTag("GetOrder");
		final String trackingGetOrderErr = BeldelinTrackingUtills.getInstance(activity).getErrTag("GetOrder");
		// The order request is asynchronous; payment starts only from GetOrderListener.onComplete.
		Beldelin.getOrder("nvsgames", new GetOrderListener(this, activity,
				goods_id, currency, listener, trackingGetOrderSuccess, trackingGetOrderErr));
	}

	/**
	 * Takes the server order; its order_id goes to startPayment on the UI thread, a failure to the
	 * purchase listener.
	 */
	static final class GetOrderListener implements Beldelin.GetOrderListener {
		/**
		 * These fields hold the purchase arguments, because onComplete runs after purchase has
		 * returned.
		 */
		final BeldelinProxyStubImpl4nvsgames stub;
		final Activity activity;
		final String goods_id;
		final int currency;
		final Beldelin.PurchaseDialogListener listener;
		final String okTag;
		final String errTag;

		GetOrderListener(BeldelinProxyStubImpl4nvsgames stub, Activity activity, String goods_id, int currency,
				Beldelin.PurchaseDialogListener listener, String okTag, String errTag) {
			this.stub = stub;
			this.activity = activity;
			this.goods_id = goods_id;
			this.currency = currency;
			this.listener = listener;
			this.okTag = okTag;
			this.errTag = errTag;
		}

		@Override
		public void onComplete(final int retCode, final String retMsg, BeldelinDataEntity order) {
			// The dialog is hidden before the result is parsed, so it closes even if parsing
			// fails.
			BeldelinToastUtil.hideProgressDialog();
			String orderId = null;
			try {
				// order_id is read only when retCode is 0; a JSONException, such as a missing
				// order_id, leaves orderId null, and the result is then handled as a failure.
				orderId = retCode == 0 ? BeldelinUtil.parseJson(order.getData()).getString("order_id") : null;
			} catch (JSONException e) {
				BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "getOrder:" + e.getMessage());
			}
			final String cp_order_id = orderId;
			BeldelinTrackingUtills.getInstance(activity).reportAction(cp_order_id != null ? okTag : errTag, goods_id, "");
			// The outcome is posted to the UI thread, so the toast and the RocketCn pay call start
			// there whichever thread delivered the order.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (cp_order_id != null) {
						stub.startPayment(activity, goods_id, cp_order_id, currency, listener);
					} else {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						// A server error keeps its own code and message, so retCode 5 passes 5 and
						// retMsg; retCode 0 with no usable order_id becomes -1 with the failure
						// text.
						listener.onComplete(retCode != 0 ? retCode : -1, retCode != 0 ? retMsg : "生成订单失败，请稍后再试");
					}
				}
			});
		}
	}

	@Override
	public void purchase(Activity activity, String release_channel, String goods_id, int currency, int amount, String cp_order_id, Beldelin.PurchaseDialogListener listener) {
		purchase(activity, goods_id, currency, amount, cp_order_id, listener);
	}

	/**
	 * Reads proxy.roleInfo, so submitRoleInfo must have been called before payment, or this
	 * throws. vipLevel must be a decimal integer string, or parseInt throws NumberFormatException.
	 * The product id comes from BeldelinProxy.goodsID, not from a parameter.
	 */
	final void startPayment(Activity activity,String goods_id, final String cp_order_id, int currency, final Beldelin.PurchaseDialogListener listener) {
		RocketPayInfo rocketPayInfo = new RocketPayInfo();
		// The amount sent to RocketCn is the currency argument passed through from purchase, and
		// the currency code is always CNY.
		rocketPayInfo.setAmount(currency);
		rocketPayInfo.setCurrency("CNY");
		// The server order id is sent as extra info; the same id goes to purchaseListener on
		// success and into the tracking reports.
		rocketPayInfo.setExtraInfo(cp_order_id);
		rocketPayInfo.setProductId(BeldelinProxy.goodsID);
		rocketPayInfo.setRoleId(proxy.roleInfo.getString("unique_key", ""));
		rocketPayInfo.setRoleLevel(proxy.roleInfo.getString("roleLevel", ""));
		rocketPayInfo.setRoleVipLevel(Integer.parseInt(proxy.roleInfo.getString("vipLevel", "0")));
		rocketPayInfo.setRoleName(proxy.roleInfo.getString("roleName", ""));
		// The server id is whatever doLogin, reLogin, onSwitchAccount or setChannelServerId last
		// stored on the proxy.
		rocketPayInfo.setServerId(proxy.channelServerId);
		rocketPayInfo.setActivity("");
		// sdkOpenId is set only by a successful loginThirdParty; before that it is null.
		rocketPayInfo.setSdkOpenId(sdkOpenId);

		BeldelinTrackingUtills.getInstance(BeldelinProxyStubImpl4nvsgames.this.activity).reportAction("Purchase",cp_order_id,"");
		final String trackingPurchaseErr = BeldelinTrackingUtills.getInstance(activity).getErrTag("Purchase");
		final String trackingPurchaseSuccess = BeldelinTrackingUtills.getInstance(activity).getSuccessTag("Purchase");
		RocketCn.getInstance().pay(activity, rocketPayInfo, new IPayCallback<RocketPayResult>() {
			@Override
			public void onSuccess(RocketPayResult successResult) {
				BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "onSuccess::" + successResult.toString());
				// On success two listeners hear the result: the proxy-wide purchaseListener, if
				// set, gets 0 with the order id, then the per-call listener gets 0.
				if (proxy.purchaseListener != null) {
					proxy.purchaseListener.onComplete(0,cp_order_id);
				}
				BeldelinToastUtil.showMessage(activity, "充值完成");
				listener.onComplete(0, "nvsgames onPaymentCompleted");
				BeldelinTrackingUtills.getInstance(BeldelinProxyStubImpl4nvsgames.this.activity).reportAction(trackingPurchaseSuccess,cp_order_id,"");
			}

			@Override
			public void onFailed(RocketPayResult failedResult) {
				BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "onFailed::" + failedResult.toString());
				// On failure the GSDK error code and message go unchanged to the per-call listener
				// only; purchaseListener is not called.
				listener.onComplete(failedResult.gsdkError.getCode() , failedResult.gsdkError.getMessage());
				BeldelinTrackingUtills.getInstance(BeldelinProxyStubImpl4nvsgames.this.activity).reportAction(trackingPurchaseErr,cp_order_id,"");
			}
		});
	}

	@Override
	public void init(final Activity activity, Beldelin.initCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "init");
		// proxy and initCallback are stored because initData may run later, from the RocketCn init
		// callback.
		proxy = BeldelinProxy.getInstance();
		initCallback = callback;
		this.activity = activity;

		// There are three paths. Without privacy consent, the consent dialog runs first. With
		// consent and a finished successful init, as from onCreate, initData runs at once.
		// Otherwise RocketCn init starts again.
		if (!RocketCn.getInstance().isAgreedPrivacyProtection()) {
			// 首次初始化时，需要用户同意隐私协议才能继续进行游戏
			RocketCn.getInstance().privacyProtection(activity, new ICallback<Boolean>() {
				@Override
				public void onSuccess(Boolean data) {
					if (data) {
						// After consent the SDK is initialized with the Application; onCreate
						// skips init while consent is missing, so this is the first init.
						initRocketCn(activity.getApplication());
					} else {
						//隐私协议没有通过，需要退出进程
						BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "用户未同意隐私协议.");
						// Declining consent, or a failed consent dialog, ends the process, so
						// initCallback is never called on these paths.
						System.exit(0);
					}
				}

				@Override
				public void onFailed(Boolean code) {
					BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "privacyProtection failed.");
					System.exit(0);
				}
			});
		} else {
			if (rocketInitSuccess) {
				initData();
			} else {
				// Both branches call initRocketCn; rocketInitDone only changes whether the
				// repeat-call log line appears.
				if (rocketInitDone) {
					initRocketCn(activity.getApplication());
				} else {
					BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "init has been called");
					initRocketCn(activity.getApplication());
				}
			}
		}
		// The init action is reported on every call, even while the consent dialog is still open.
		BeldelinTrackingUtills.getInstance(activity).reportAction("init", "", "");
	}

	private void initRocketCn(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "initRocketCn");
		// The flag is cleared while init is in flight and set again by either callback.
		rocketInitDone = false;
		// The secure service component is passed to init as an extra module.
		ISecureService iSecureService = RocketCn.getInstance().getComponent(ISecureService.class);
		RocketCn.getInstance().init(application, new InitCallback() {
			@Override
			public void onSuccess(InitResult success) {
				BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "did:" + success.did);
				rocketInitSuccess = true;
				rocketInitDone = true;
				errorCode = 0;
				// initCallback is null when onCreate started init before init() ran; initData then
				// waits until init() sees rocketInitSuccess and calls it directly.
				if (initCallback != null) {
					initData();
				}
			}

			@Override
			public void onFailed(GSDKError error) {
				BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "code:" + error.getCode() + " message:" + error.getMessage());
				rocketInitSuccess = false;
				rocketInitDone = true;
				// The failure code is kept in errorCode for initData to pass to initCallback;
				// success resets it to 0.
				errorCode = error.getCode();
				if (initCallback != null) {
					initData();
				}
			}
		}, new IModuleApi[]{iSecureService});
	}

	private void initData() {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "initData");
		// String.valueOf turns a numeric metadata value into text; a missing key gives the string
		// "null".
		appId = String.valueOf(proxy.getMetaData().get("Beldelin.nvsgames.appId"));
		// The sandbox flag is kept in a field because loginThirdParty sends it as "1" or "0".
		sandboxEnabled = proxy.getMetaData().getBoolean("gsdk.sandbox", false);
		RocketCn.getInstance().setDebug(activity, proxy.getMetaData().getBoolean("gsdk.debug", false));
		RocketCn.getInstance().setBOEEnable(activity, proxy.getMetaData().getBoolean("gsdk.BOE", false), proxy.getMetaData().getString("gsdk.boeHeader"));
		RocketCn.getInstance().setSandboxEnable(activity, sandboxEnabled);
		// The account listener is registered each time initData runs, including after a failed
		// init.
		RocketCn.getInstance().onAccountStatusChangedListener(activity, new IAccountStatusChangeListener() {
			@Override
			public void onLogout() {
				BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "onAccountStatusChangedListener::onLogout");
				if (proxy.logoutListener != null) {
					proxy.logoutListener.onLogout("force");
				}
			}

			@Override
			public void onSwitchAccount(UserInfoResult userInfoResult) {
				BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "onAccountStatusChangedListener::onSwitchAccount");
				// A switch from the SDK reloads the server id with the same default rule as
				// doLogin, then runs the real-name check and server login with the loginListener
				// from the last doLogin or reLogin.
				proxy.channelServerId = BeldelinUtil.readPrefs(activity, "beldelin_nvsgames","serverId");
				// An empty saved id falls back to the product id plus "001", so product id 123
				// gives 123001.
				proxy.channelServerId = TextUtils.isEmpty(proxy.channelServerId) ? Beldelin.getProductId() + "001" : proxy.channelServerId;
				userInfo = userInfoResult;

				checkRealName();
			}

			@Override
			public void onExitGame(boolean b) {
				BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "onAccountStatusChangedListener::onExitGame");
				if (proxy.exitCallback != null) {
					proxy.exitCallback.onComplete();
				}
			}
		});
		// The init result is reported only after the listeners are set up: 0 on success, or the
		// GSDK failure code.
		initCallback.onComplete(errorCode, "");
	}

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "doLogin");

		loginListener = listener;
		proxy = BeldelinProxy.getInstance();
		this.activity = activity;
		// Only a successful init lets login proceed; otherwise -10 is returned at once without
		// calling RocketCn.
		if (!rocketInitSuccess) {
			listener.onComplete(-10,"初始化未完成",null);
		} else {
			BeldelinTrackingUtills.getInstance(activity).reportAction("nvsgamesLogin", "", "");
			proxy.channelServerId = BeldelinUtil.readPrefs(this.activity, "beldelin_nvsgames","serverId");
			proxy.channelServerId = TextUtils.isEmpty(proxy.channelServerId) ? Beldelin.getProductId() + "001" : proxy.channelServerId;
			RocketCn.getInstance().login(activity, new IAccountCallback<UserInfoResult>() {
				@Override
				public void onSuccess(UserInfoResult success) {
					BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "login onSuccess::" + success.data.toString());
					// The login result is kept for loginThirdParty, which reads its token and user
					// type.
					userInfo = success;

					checkRealName();
				}

				@Override
				public void onFailed(UserInfoResult error) {
					BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "login onFailed::" + error.gsdkError.toString());
					// A failed result replaces userInfo too, so userInfo always holds the latest
					// account response.
					userInfo = error;
					listener.onComplete(error.gsdkError.getCode(), error.gsdkError.getMessage(), null);
					String trackingLogininErr = BeldelinTrackingUtills.getInstance(activity).getErrTag("nvsgamesLogin");
					BeldelinTrackingUtills.getInstance(activity).reportAction(trackingLogininErr, error.gsdkError.toString(), "");
				}
			});
		}
	}

	private void checkRealName() {
		// Login continues straight to the server only when the account is verified and needs no
		// parental check; any other response asks for compliance real-name auth, and a failed
		// query ends login with -101.
		final IRealNameService iRealNameService = RocketCn.getInstance().getComponent(IRealNameService.class);
		iRealNameService.hasVerified(activity, new IRealVerifyListener() {
			@Override
			public void onResponse(RealVerifyInfo result) {
				if (result.isVerify() && !result.isNeedParentVerify()) {
					loginThirdParty();
				} else {
					requestRealNameAuth();
				}
			}

			@Override
			public void onFail(RealVerifyInfo error) {
				loginListener.onComplete(-101, "realNameVerify err::code:" + error.getGsdkError().getCode() + " " + error.getGsdkError().getMessage(), null);
			}
		});
	}

	private void requestRealNameAuth() {
		ICertificateService iCertificateService = RocketCn.getInstance().getComponent(ICertificateService.class);
		iCertificateService.requestComplianceRealNameAuth(activity, new IRealNameCallback() {

			@Override
			public void onResult(GSDKError result) {
				// Only code 0 continues the login; any other code ends it with -1.
				if (result.getCode() == 0) {
					BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "realNameVerify success::" + result.getMessage());
					loginThirdParty();
				} else {
					loginListener.onComplete(-1, "realNameVerify failed", null);
				}
			}
		});
	}

	private void loginThirdParty() {
		List<String> metas = new ArrayList<String>();
		// Each entry is a fragment inside a JSON key/value pair that BeldelinUtil.listToJson wraps.
		// Values are concatenated without escaping, so a quote inside a token or server id would
		// break the JSON.
		metas.add("app_id\":\"" + appId);
		// The token comes from the userInfo stored by login success or by an account switch.
		metas.add("access_token\":\"" + userInfo.data.getToken());
		metas.add("server_id\":\"" + proxy.channelServerId);
		metas.add("sandbox\":\"" + (sandboxEnabled ? "1" : "0"));
		metas.add("v\":\"2.0");
		String json = BeldelinUtil.listToJson(metas);

		// This progress dialog is hidden as the first step of the server callback.
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.thirdPartyLogin(activity, json, "nvsgames", Beldelin.isDebug(), new Beldelin.RegistListener() {

			@Override
			public void onComplete(int errorCode, String error, BeldelinEntity userEntity) {
				BeldelinToastUtil.hideProgressDialog();

				try {
					// getThirdPartyData() is parsed even when errorCode is non-zero; a failure with
					// no entity, data that is not a JSON object, or one without sdk_open_id lands
					// in the catch, which ends the login with the server's code (or -102).
					JSONObject json = new JSONObject(userEntity.getThirdPartyData());
					if (json.has("sdk_open_id")) {
						sdkOpenId = String.valueOf(json.get("sdk_open_id"));
					} else {
						throw new JSONException("no sdk_open_id");
					}
					// The GSDK token and user type are added to the server's third-party data
					// before the entity is stored with Beldelin.setUser, so anything reading
					// Beldelin.getUserEntity() later sees the enriched JSON.
					json.put("accesstoken", userInfo.data.getToken());
					json.put("userType", userInfo.data.getExtraData().getUserType());
					userEntity.setThirdPartyData(json.toString());
					Beldelin.setUser(userEntity);

					if (BeldelinUtil.isNeedRealName()) {
						// the real-name dialog reports the login result itself
						Message msg = Message.obtain();
						msg.obj = userEntity;
						msg.what = 1;
						// In this branch loginListener is not called here; the result comes later
						// through dialogListener.
						messageHandler.sendMessage(msg);
					} else {
						loginListener.onComplete(errorCode, error, userEntity);
						// Indulge handling runs only when the certification flag is set.
						if (BeldelinUtil.isCertification()) {
							handleIndulgeTime(userEntity);
						}
					}

					String trackingLogininSuccess = BeldelinTrackingUtills.getInstance(activity).getSuccessTag("nvsgamesLogin");
					// The tracking tag follows errorCode, so a non-zero code that still parsed
					// reports the error tag after loginListener has been told.
					String trackingLoginin = (errorCode == 0 ? trackingLogininSuccess
							: BeldelinTrackingUtills.getInstance(activity).getErrTag("nvsgamesLogin"));
					BeldelinTrackingUtills.getInstance(activity).reportAction(trackingLoginin, "", "");
				} catch (Exception e) {
					// A failure keeps the server code and message; errorCode 0 with bad data, such
					// as a missing sdk_open_id, becomes -102 with the failure text.
					loginListener.onComplete(errorCode != 0 ? errorCode : -102, errorCode != 0 ? error : "登录失败", null);
				}
			}
		});
	}

	// what == 1 opens the real-name dialog, any other message closes it
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				showLoginDialog();
			} else {
				// The dialogListener success path sends what 2 to close the dialog here, and it
				// also calls dismissLoginDialog directly.
				if (activity != null && loginAppDialog.isShowing()) {
					loginAppDialog.dismiss();
				}
			}
		}
	};

	/**
	 * Holds the latest RocketCn account response, from login, a failed login, an account switch or
	 * the logout in reLogin.
	 */
	private UserInfoResult userInfo;
	/**
	 * Created in showLoginDialog; the handler and dismissLoginDialog close it.
	 */
	BeldelinLoginAppDialog loginAppDialog;

	private void showLoginDialog() {
		if (activity != null) {
			loginAppDialog = new BeldelinLoginAppDialog(activity, null);
			loginAppDialog.isFromPurchase = true;
			// The back key is consumed, so the dialog cannot be closed with it; other keys pass
			// through.
			loginAppDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
						return true;
					}
					return false;
				}
			});
			// When the activity is finishing, the dialog is not shown and no login result is
			// reported from this path.
			if (!activity.isFinishing()) {
				loginAppDialog.show();
				loginAppDialog.showRealName(dialogListener);
			}
		}
	}

	Beldelin.DialogListener dialogListener = new Beldelin.DialogListener() {

		@Override
		public void onComplete(int errorCode, final String error) {
			// Code 0 means verification passed, a positive code shows its message and leaves the
			// dialog open, and a negative code is resolved through mark2.
			if (errorCode == 0) {
				Message msg = Message.obtain();
				msg.what = 2;
				messageHandler.sendMessage(msg);

				// The entity comes from Beldelin.setUser in loginThirdParty, with the enriched
				// third-party data.
				loginListener.onComplete(errorCode, error, Beldelin.getUserEntity());
				handleIndulgeTime(Beldelin.getUserEntity());
				dismissLoginDialog();
			} else if (errorCode > 0) {
				// A positive code only shows a toast on the UI thread; loginListener is not
				// called.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BeldelinToastUtil.showMessage(activity, error);
					}
				});
			} else {
				// the dialog ended without verification; the mark2 type decides whether login still passes
				String mark2 = BeldelinUtil.getTypeFromMark2(1000);
				// With mark2 of "2", "6" or "7", login is reported as successful with the stored
				// user; "1" ends it with -102; any other value leaves the dialog open and the
				// listener uncalled.
				if ("2".equals(mark2) || "7".equals(mark2) || "6".equals(mark2)) {
					loginListener.onComplete(0, "login success", Beldelin.getUserEntity());
					handleIndulgeTime(Beldelin.getUserEntity());
					dismissLoginDialog();
				}
				if ("1".equals(mark2)) {
					loginListener.onComplete(-102, "登录失败，需要实名认证", null);
					dismissLoginDialog();
				}
			}
		}
	};

	/**
	 * The null check covers the case where showLoginDialog never created a dialog.
	 */
	private void dismissLoginDialog() {
		if (loginAppDialog != null && loginAppDialog.isShowing()) {
			loginAppDialog.dismiss();
		}
	}

	/**
	 * On success, Beldelin.logout runs before logoutListener receives the result text; on failure
	 * only logoutListener is told, with the GSDK message.
	 */
	public void logout(final Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "logout");
		RocketCn.getInstance().logout(activity, new IAccountCallback<UserInfoResult>() {
			@Override
			public void onSuccess(UserInfoResult success) {
				BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "logout onSuccess::" + success.toString());
				Beldelin.logout(activity);
				if (proxy.logoutListener != null) {
					proxy.logoutListener.onLogout(success.toString());
				}
			}

			@Override
			public void onFailed(UserInfoResult error) {
				BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "logout onFailed::" + error.gsdkError.getMessage());
				if (proxy.logoutListener != null) {
					proxy.logoutListener.onLogout(error.gsdkError.getMessage());
				}
			}
		});
	}

	@Override
	public void exit(Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "exit");
		// RocketCn decides whether to show its own exit dialog: onExit maps to onComplete, and
		// noExitDialog maps to onNodialog.
		RocketCn.getInstance().exit(activity, new IExitCallback() {
			@Override
			public void onExit() {
				callback.onComplete();
			}

			@Override
			public void noExitDialog() {
				callback.onNodialog();
			}
		});
	}

	public void setChannelServerId(String serverId) {
		proxy.channelServerId = serverId;
		// Saved under the same prefs key that doLogin, reLogin and onSwitchAccount read, so the
		// choice survives restarts.
		BeldelinUtil.savePrefs(activity, "beldelin_nvsgames", "serverId", serverId);
	}

	public void submitRoleInfo(Activity activity, Bundle roleInfo) {
		// The Bundle reference itself is stored, so later changes to that Bundle show up in
		// startPayment.
		proxy.roleInfo = roleInfo;
	}

	@Override
	public void reLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "reLogin");

		loginListener = listener;
		this.activity = activity;
		// Unlike doLogin, no default is applied here; doLogin reads the prefs again and applies
		// it.
		proxy.channelServerId = BeldelinUtil.readPrefs(activity, "beldelin_nvsgames","serverId");

		// An account already logged in to RocketCn is logged out first, and login runs only after
		// that succeeds; a failed logout notifies logoutListener and returns -1001.
		if (RocketCn.getInstance().isLogin()) {
			RocketCn.getInstance().logout(activity, new IAccountCallback<UserInfoResult>() {
				@Override
				public void onSuccess(UserInfoResult success) {
					BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "logout onSuccess::" + userInfo.toString());
					// userInfo holds the logout result until the following login replaces it.
					userInfo = success;

					doLogin(activity, listener);
				}

				@Override
				public void onFailed(UserInfoResult error) {
					BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "logout onFailed::" + error.gsdkError.getMessage());
					if (proxy.logoutListener != null) {
						proxy.logoutListener.onLogout(error.gsdkError.getMessage());
					}
					listener.onComplete(-1001, error.gsdkError.getMessage(), null);
				}
			});
		} else {
			doLogin(activity,listener);
		}
	}

	@Override
	public void onCreate(Application app) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "onCreate");
		//已同意隐私协议，直接在应用启动时调用初始化，否则需要在个人信息协议回调成功后再调用init接口
		if (RocketCn.getInstance().isAgreedPrivacyProtection()) {
			initRocketCn(app);
		}
	}

	@Override
	public void onStop(Activity activity) {
		// onStop, onResume, onPause and onRequestPermissionsResult only log, while onNewIntent,
		// onRestart, onDestroy and onActivityResult forward to RocketCn.
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "onStop");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "onResume");

	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "onPause");

	}

	public void onNewIntent(Activity activity, Intent intent) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "onNewIntent");
		RocketCn.getInstance().onNewIntent(activity, intent);
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "onRequestPermissionsResult");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "onRestart");
		RocketCn.getInstance().onRestart(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "onDestroy");
		RocketCn.getInstance().onDestroy();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "onActivityResult");
		RocketCn.getInstance().onActivityResultForCurrent(activity, requestCode, resultCode, data);
	}

	/**
	 * Set by init and doLogin; every callback that touches proxy fields depends on it.
	 */
	private BeldelinProxy proxy;
	private Activity activity;
	private Beldelin.LoginListener loginListener;
	/**
	 * Stored by init and checked by both init callbacks to decide whether initData may run.
	 */
	private Beldelin.initCallback initCallback;
	/**
	 * The last init outcome: 0 after success, the GSDK code after failure.
	 */
	private int errorCode;
	/**
	 * Both flags are static, so they are shared by every stub instance; rocketInitSuccess gates
	 * doLogin and the direct initData path in init.
	 */
	private static boolean rocketInitSuccess;
	/**
	 * False while an init is in flight, true once either init callback has run.
	 */
	private static boolean rocketInitDone;
	private String appId;
	boolean sandboxEnabled = false;
	/**
	 * Taken from the server's third-party data in loginThirdParty and sent with each payment.
	 */
	private String sdkOpenId;
	/**
	 * An empty indulge value does nothing, "3" is only logged, and any other value is passed to
	 * proxy.setIndulgeTime; any exception, such as from a null user, is logged and swallowed.
	 */
	private void handleIndulgeTime(BeldelinEntity user) {
		try {
			if(TextUtils.isEmpty(user.getIndulge())){
				return;
			}
			if("3".equals(String.valueOf(user.getIndulge()))){
				BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "实名认证成功，成年人");
			}else{
				BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", "实名认证失败，成年人");
				proxy.setIndulgeTime(user);
			}
		} catch (Exception e) {
			BeldelinUtil.logd("KunlunProxyStubImpl4nvsgames", e.getMessage());
		}
	}
}
