/*
 * Runs WeChat login and payment for the Beldelin platform. doLogin may first show a consent
 * dialog. It then reaches loginBeldelin, which tries a server login with a WeChat auth code or a
 * cached encrypted token. When neither is usable, it launches the helper activity
 * wxActivityControl, which registers the WeChat API and sends the request chosen by pendingAction.
 * Replies and timeouts arrive as messages on handler, which resets the singleton before reporting
 * to the stored listeners. context, loginListener and payReq must be set before the helper
 * activity starts. After a server login, realNameHandler runs the real-name and login-restriction
 * dialogs.
 */
package com.beldelin.platform.android.weixin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldelin.platform.android.BeldeLinLoginDialog;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinLang;
import com.beldelin.platform.android.BeldelinLoginAppDialog;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;
import com.beldelin.platform.widget.BeldelinDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge between the Beldelin login and purchase flows and the WeChat SDK. Flow state
 * lives in instance fields, and a finished flow drops the singleton, so every login or purchase
 * starts on a fresh object.
 */
@Deprecated
public class WeixinSdk {
	/**
	 * Lazily created shared instance; resetSdk sets it back to null, so the next instance() call
	 * builds an object with all fields at their defaults.
	 */
	private static WeixinSdk sInstance = null;
	public static final int WXSceneSession = 0;
	public static final int WXSceneTimeline = 1;
	public static final int WXSceneFavorite = 2;
	IWXAPI wxApi;
	BeldelinEntity pendingEntity;
	/**
	 * Read once at class load from platform metadata; used by createWXAPI, registerApp and the
	 * appid request parameters.
	 */
	private static final String appId = BeldelinProxy.getInstance().getMetaData().getString("Beldelin.weixin_appid");
	/**
	 * 0 idle, 1 login, 2 pay, 3 share; wxActivityControl.onCreate sends the matching request, and
	 * its resume timeout sends -pendingAction, giving the cancel codes -1, -2 or -3.
	 */
	private int pendingAction = 0;
	/**
	 * Time of the last accepted doLogin or purchase call; both share it, so a purchase within 1000
	 * ms of a login is also rejected.
	 */
	private Long lastClickTime = 0l;
	private Context context;
	private Activity activity;
	private Beldelin.LoginListener loginListener;
	private Beldelin.DialogListener shareListener;
	private PayReq payReq;
	BeldelinLoginAppDialog loginAppDialog;
	/**
	 * Tick state of the consent checkbox, read by PolicyConfirmListener.
	 */
	boolean agreedToPolicy = false;


	/**
	 * Not synchronized; after resetSdk a later call returns a new object, while callbacks still
	 * held by the old object keep using its fields.
	 */
	public static WeixinSdk instance() {
		if (sInstance == null) {
			sInstance = new WeixinSdk();
		}
		return sInstance;
	}

	private WeixinSdk() {
	}

	public void doLogin(final Context ctx, final Beldelin.LoginListener listener){
		// Debounce: the second of two calls 800 ms apart is rejected with code 1003 and does not
		// move lastClickTime; a call 1200 ms after the last accepted one goes through; exactly
		// 1000 ms is still rejected.
		synchronized("beldelin.WeixinSdk"){
			long currentTime = System.currentTimeMillis();
			if(lastClickTime > 0 && currentTime - lastClickTime <=1000){
				listener.onComplete(1003, "连续点击错误", null);
				return;
			}
			lastClickTime = System.currentTimeMillis();
		}
		String state = BeldelinUtil.readPrefs(ctx, "beldelin_policy", "state");
		// String.valueOf turns a missing entry into "null", which is neither empty nor "false", so
		// the dialog stays enabled unless the metadata says exactly "false".
		String agreement = String.valueOf(BeldelinProxy.getInstance().getMetaData().get("Beldelin.agreement"));
		System.out.println("dfp:agreement:" + agreement + "  state:" + state);
		boolean isDisplay = true;
		if(!TextUtils.isEmpty(agreement)){
			if("false".equals(agreement)){
				isDisplay = false;
			}
		}
		// The dialog builds views, so it is posted to the UI thread, and ctx must be an Activity;
		// any other case goes straight to the WeChat check.
		if (Beldelin.getLocation().contains("cn") && !state.equals("true") && isDisplay) {
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showPolicyDialog((Activity) ctx, listener);
				}
			});
		} else {
			doLogin1(ctx, listener);
		}

	}

	/**
	 * Stores the mode, context and listener used later by loginBeldelin and handler; the empty
	 * code makes loginBeldelin try only the cached token first.
	 */
	public void doLogin1(Context ctx, Beldelin.LoginListener listener) {
		pendingAction = 1;
		context = ctx;
		loginListener = listener;
		wxApi = WXAPIFactory.createWXAPI(ctx, appId);
		if (!wxApi.isWXAppInstalled()) {
			loginListener.onComplete(1001, "微信没有安装或者版本太低，请下载安装新版后重试。", null);
		} else {
			loginBeldelin("");
		}
	}

	/**
	 * Builds a bottom-anchored, non-cancelable dialog with a confirm text and a checkbox row with
	 * two link texts; only the confirm text can close it, and only after the box is ticked.
	 */
	public void showPolicyDialog(final Activity activity, final Beldelin.LoginListener listener) {
		// Reset because the box starts unticked on each new dialog.
		agreedToPolicy = false;
		final AlertDialog dlg = new AlertDialog.Builder(activity).create();
		LinearLayout rootLayout = new LinearLayout(activity);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView tv = new TextView(activity);
		tv.setLayoutParams(layoutParams);
		tv.setText("开始游戏");
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(activity, 17));
		tv.setTextColor(Color.WHITE);
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		rootLayout.addView(tv);
		tv.setOnClickListener(new PolicyConfirmListener(dlg, activity, listener));

		LinearLayout box_layout = new LinearLayout(activity);
		box_layout.setOrientation(LinearLayout.HORIZONTAL);
		box_layout.setClickable(false);
		box_layout.setGravity(Gravity.CENTER);
		rootLayout.addView(box_layout);

		final CheckBox box = new CheckBox(activity);
		box.setScaleX(0.5f);
		box.setScaleY(0.5f);
		box_layout.addView(box);
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				agreedToPolicy = b;
			}
		});
		TextView tv0 = new TextView(activity);
		tv0.setText("我已经详细阅读并同意《");
		tv0.setClickable(false);
		tv0.setTextColor(Color.WHITE);
		tv0.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(activity, 12));
		box_layout.addView(tv0);
		tv = new TextView(activity);
		tv.setText("用户服务协议");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(activity, 12));
		tv.setTextColor(Color.GREEN);
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		box_layout.addView(tv);

		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the page in a helper activity hosting a WebPageControl.
				WebPageControl control = new WebPageControl("user", "https://www.sdk-vendor.example/app/agreement.html");
				BeldelinActivityUtil.start(activity, control);
			}
		});

		tv0 = new TextView(activity);
		tv0.setText("》和《");
		tv0.setTextColor(Color.WHITE);
		tv0.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(activity, 12));
		box_layout.addView(tv0);

		tv = new TextView(activity);
		tv.setText("用户隐私条款");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(activity, 12));
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv.setTextColor(Color.GREEN);
		box_layout.addView(tv);

		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				WebPageControl control = new WebPageControl("user", "https://www.sdk-vendor.example/app/privacy.html");
				BeldelinActivityUtil.start(activity, control);
			}
		});
		tv = new TextView(activity);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(activity, 12));
		tv.setTextColor(Color.WHITE);
		tv.setText("》。");
		box_layout.addView(tv);

		dlg.setView(rootLayout);

		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		final WindowManager.LayoutParams lp = window.getAttributes();
		// On API 28 and above, the window may draw into short-edge display cutouts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		// Raw pixel offsets, not dp, are added to the window's current offsets; orientations other
		// than landscape or portrait keep the defaults.
		int ori = activity.getResources().getConfiguration().orientation;
		switch (ori) {
			case Configuration.ORIENTATION_LANDSCAPE:
				lp.y = dlg.getWindow().getAttributes().y + 130;
				lp.x = dlg.getWindow().getAttributes().x + 30;
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				lp.y = dlg.getWindow().getAttributes().y + 130;
				lp.x = dlg.getWindow().getAttributes().x - 10;
				break;
		}
		// Alpha 0.4 makes the whole dialog window translucent, not just its background.
		lp.alpha = 0.4f;
		window.setAttributes(lp);
		dlg.setCancelable(false);
		dlg.show();

		// The size is applied after show(); at density 2.0 this gives 820 by 220 px.
		window.setLayout(dip2px(activity, 410), dip2px(activity, 110));

	}

	/**
	 * Rounds to the nearest pixel: 17 dp at density 1.5 is 25.5 + 0.5 = 26 px.
	 */
	public int dip2px(Activity activity, int dpValue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * `activity` here is the field inherited from BeldelinActivityControl, the helper activity
	 * hosting this control, not WeixinSdk.activity; closing the web dialog finishes that activity.
	 */
	class WebPageControl extends BeldelinActivityControl {
		String type = "";
		String url = "";

		WebPageControl(String type, String url) {
			this.type = type;
			this.url = url;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			showWebPage(type, url);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		private void showWebPage(String type, String url) {
			BeldeLinLoginDialog dlg = new BeldeLinLoginDialog(activity, url);
			dlg.showWeb(new Beldelin.DialogListener() {
				@Override
				public void onComplete(int errorCode, String message) {
					activity.finish();
				}
			});
		}
	}

	/**
	 * Confirm handler: it shows a toast while the box is unticked, otherwise it stores consent and
	 * continues into doLogin1.
	 */
	class PolicyConfirmListener implements View.OnClickListener {
		AlertDialog mDlg;
		Activity mActivity;
		Beldelin.LoginListener mLoginListener;

		PolicyConfirmListener(AlertDialog dlg, Activity activity, Beldelin.LoginListener listener) {
			mDlg = dlg;
			mActivity = activity;
			mLoginListener = listener;
		}

		@Override
		public void onClick(View v) {
			if (!agreedToPolicy) {
				BeldelinToastUtil.showMessage(mActivity, "请先阅读并同意《用户服务协议》和《用户隐私条款》。");
				return;
			} else {
				// Writes "true" under "state" in the same "beldelin_policy" file that doLogin
				// reads, so later logins skip the dialog.
				SharedPreferences preferences = mActivity.getSharedPreferences("beldelin_policy", android.content.Context.MODE_PRIVATE);
				preferences.edit().putString("state", "true").apply();
				preferences.edit().commit();
			}
			mDlg.dismiss();
			doLogin1(mActivity, mLoginListener);

		}
	}

	/**
	 * On success it sends what 2 to realNameHandler to dismiss the dialog, then reports the login.
	 * On failure, the mark2 type decides: "2", "6" or "7" still count as success, "1" reports
	 * -102, and any other type reports nothing.
	 */
	Beldelin.DialogListener realNameListener = new Beldelin.DialogListener() {
		@Override
		public void onComplete(int errorCode, String message) {
			if (errorCode == 0) {    //实名认证成功回登录接口
				System.out.println("platform realname callback start");
				Message msg = Message.obtain();
				msg.what = 2;
				realNameHandler.sendMessage(msg);
				System.out.println("platform realname callback end");
				loginListener.onComplete(errorCode, message, Beldelin.getUserEntity());
				handleIndulge(Beldelin.getUserEntity());
			} else {
				String type = BeldelinUtil.getTypeFromMark2(1000);
				if ("2".equals(type) || "7".equals(type) || "6".equals(type)) {
					loginListener.onComplete(0, "login success", Beldelin.getUserEntity());
					handleIndulge(Beldelin.getUserEntity());
				}
				if ("1".equals(type)) {  //实名认证失败，返回登录失败
					loginListener.onComplete(-102, "登录失败，需要实名认证", null);
				}
			}
		}
	};

	/**
	 * Built with no Looper argument, so it runs on the looper of the thread that constructed
	 * WeixinSdk. what 1 shows the real-name dialog; any other value dismisses it if it is showing.
	 */
	Handler realNameHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {    //未实名认证标示
				showRealNameDialog();
			} else {
				if (context == null || !loginAppDialog.isShowing()) {
					return;
				}
				loginAppDialog.dismiss();
			}

		}
	};

	/**
	 * Runs inside the helper activity started by BeldelinActivityUtil.start. It records that
	 * activity so resetSdk can finish it, and sends the request for the current pendingAction.
	 */
	private BeldelinActivityControl wxActivityControl = new BeldelinActivityControl() {

		// The first onResume follows creation and is skipped; a later resume means the user came
		// back from WeChat.
		private boolean firstResume = false;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			firstResume = false;
			WeixinSdk.this.activity = this.activity;
			wxApi = WXAPIFactory.createWXAPI(activity, appId);
			wxApi.registerApp(appId);

			if (pendingAction == 1) {
				onLoginStart();
			}
			if (pendingAction == 2) {
				wxApi.sendReq(payReq);
			}
			if (pendingAction == 3) {
				onShareStart();
			}
		}

		@Override
		public void onResume() {
			BeldelinUtil.logd("beldelin.WeixinSdk", "onResume");
			if(!firstResume){
				firstResume = true;
				return;
			}
			// Five seconds later, a helper activity that is still focused and not finishing means
			// no reply arrived, so -pendingAction is sent as a cancel. A reply that was handled
			// has already made resetSdk finish the activity, which blocks this.
			handler.postDelayed(new Runnable(){
				@Override
				public void run() {

					if(!WeixinSdk.this.activity.isFinishing() && WeixinSdk.this.activity.hasWindowFocus()){
						handler.sendEmptyMessage(-pendingAction);
					}

				}
			}, 5000);
		}

	};

	/**
	 * Every message first clears pendingAction and calls resetSdk, which finishes the helper
	 * activity. The branches below still use this object's listeners and context.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			BeldelinUtil.logd("beldelin.WeixinSdk", "msg:" + msg);
			pendingAction = 0;
			resetSdk();

			// A login timeout reports -2 to the listener and also asks realNameHandler to show the
			// real-name dialog.
			if (msg.what == -1) {
				loginListener.onComplete(-2, "取消登录", null);
				Message msg1 = Message.obtain();
				msg1.obj = pendingEntity;
				msg1.what = 1;
				realNameHandler.sendMessage(msg1);
			}

			if (msg.what == -2) {
				BeldelinToastUtil.showMessage(context, "取消支付");
				Beldelin.purchaseClose(2, "weixin purchase finish");
			}

			if (msg.what == -3) {
				shareListener.onComplete(-1, "share cancle");
			}

			// Pay reply: errCode -2 closes the purchase with status 2, 0 reports the order id and
			// closes with 0, and every other code closes with 1.
			if (msg.what == 5) {
				payReq = null;
				PayResp baseResp = (PayResp) msg.obj;
				switch (baseResp.errCode) {
					case -2:
						BeldelinToastUtil.showMessage(context, "取消支付");
						Beldelin.purchaseClose(2, "weixin purchase finish");
						break;
					case -5:
						BeldelinToastUtil.showMessage(context, "不支持");
						Beldelin.purchaseClose(1, "weixin purchase finish");
						break;
					case -4:
						BeldelinToastUtil.showMessage(context, "无权限");
						Beldelin.purchaseClose(1, "weixin purchase finish");
						break;
					case -3:
						BeldelinToastUtil.showMessage(context, "支付失败");
						Beldelin.purchaseClose(1, "weixin purchase finish");
						break;
					case -1:
						BeldelinToastUtil.showMessage(context, "签名出错");
						Beldelin.purchaseClose(1, "weixin purchase finish");
						break;
					case 0:
						// extData holds the order_id that createOrder copied into the PayReq.
						String orderId = baseResp.extData;
						BeldelinUtil.logd("beldelin.WeixinSdk", "orderId:" + orderId);
						if (BeldelinProxy.getInstance().purchaseListener != null)
							BeldelinProxy.getInstance().purchaseListener.onComplete(0, orderId);
						Beldelin.purchaseClose(0, "weixin purchase success");
						break;
					default:
						Beldelin.purchaseClose(1, "weixin purchase finish");
				}
			}

			// what 1 carries the SendAuth reply: its code logs in; any other result is a cancel.
			if (msg.what == 1) {
				SendAuth.Resp auth = (SendAuth.Resp) msg.obj;
				if (auth.errCode == BaseResp.ErrCode.ERR_OK) {
					loginBeldelin(auth.code);
				} else {
					loginListener.onComplete(-2, "取消登录", null);
				}
			}

			// Share reply; it is dropped when no share listener was stored.
			if (msg.what == 2) {
				if (shareListener == null) {
					return;
				}
				BaseResp baseResp = (BaseResp) msg.obj;
				switch (baseResp.errCode) {
					case BaseResp.ErrCode.ERR_OK:
						shareListener.onComplete(0, "share success");
						break;
					case BaseResp.ErrCode.ERR_USER_CANCEL:
						shareListener.onComplete(-1, "share cancle");
						break;
					case BaseResp.ErrCode.ERR_AUTH_DENIED:
						shareListener.onComplete(-2, "share denied");
						break;
					default:
						shareListener.onComplete(-3, "share error");
				}
			}
		}
	};

	/* 用微信授权码或缓存的令牌登录 */
	private void loginBeldelin(String code) {
		// Boot wall time in 10-second units keeps the key stable across calls within one boot:
		// 123,456,789 ms becomes 12,345. A value near a bucket edge can round either way.
		BeldelinToastUtil.showProgressDialog(context, "", "请稍后...");
		long milliseconds = (System.currentTimeMillis() - SystemClock.uptimeMillis()) / 10000;
		String secret = BeldelinUtil.md5(Build.BOARD + Build.PRODUCT + (milliseconds));

		final SharedPreferences nperfs = context.getSharedPreferences("beldelin.WeixinSdk", Context.MODE_PRIVATE);
		String wxToken = nperfs.getString("wxToken", null);
		wxToken = BeldelinUtil.decrypt(wxToken, secret);

		// A server login runs when either an auth code or a cached token exists; with neither,
		// WeChat authorization starts at once.
		if (!TextUtils.isEmpty(code) || !TextUtils.isEmpty(wxToken)) {
			List<String> params = new ArrayList<String>();
			// Each entry is a key":"value fragment for BeldelinUtil.listToJson.
			params.add("appid\":\"" + appId);
			params.add("code\":\"" + code);
			params.add("wxToken\":\"" + wxToken);
			params.add("sdk\":\"android");
			params.add("v\":\"2.0");
			String data = BeldelinUtil.listToJson(params);
			Beldelin.thirdPartyLogin4Beldelin(context, data, "weixin", Beldelin.isDebug(), new Beldelin.RegistListener() {
				@Override
				public void onComplete(final int errorCode, final String message, final BeldelinEntity entity) {
					BeldelinToastUtil.hideProgressDialog();

					// On success the token from thirdPartyData is re-encrypted with the same
					// secret and stored for the next token-only login.
					if (errorCode == 0 && !TextUtils.isEmpty(entity.getThirdPartyData())) {
						try {
							JSONObject obj = BeldelinUtil.parseJson(entity.getThirdPartyData());
							final String wxToken = obj.getString("token");

							nperfs.edit().putString("wxToken", BeldelinUtil.encrypt(wxToken, secret)).commit();
						} catch (JSONException e) {
							BeldelinUtil.logd("beldelin.WeixinSdk", "解析服务器数据出错:" + entity.getThirdPartyData());
						}
					}

					// A token-only attempt that fails with a positive code falls back to WeChat
					// authorization, whose reply calls loginBeldelin again with a code; a login
					// that had a code always reports to the listener.
					if (TextUtils.isEmpty(code) && errorCode > 0) {
						BeldelinActivityUtil.start(context, wxActivityControl);
					} else if (loginListener != null) {
						handler.post(new Runnable(){
							@Override
							public void run() {
								BeldelinUtil.logd("beldelin.WeixinSdk", "mark2:" + entity.getMark2());
								// If real-name verification is needed, realNameHandler shows the
								// dialog and realNameListener reports the result later; otherwise
								// user status 8 or 9 goes to the restriction dialog.
								if(BeldelinUtil.isNeedRealName()) {    //实名认证
									Message msg1 = Message.obtain();
									msg1.obj = entity;
									msg1.what = 1;
									realNameHandler.sendMessage(msg1);
								}else {      //未实名认证直接回登录接口

									if (Beldelin.getUserEntity().getUserStatus() == 8 || Beldelin.getUserEntity().getUserStatus() == 9) {
										showLoginFailDialog(errorCode, message,entity);
									}else {
										loginListener.onComplete(errorCode, message, entity);
										handleIndulge(entity);
									}
								}
							}
						});
					}
				}
			});
		} else {
			BeldelinActivityUtil.start(context, wxActivityControl);
		}
	}

	/**
	 * Uses the login context as the dialog's Activity and consumes the back key so the dialog
	 * can't be dismissed that way. Nothing is shown if that activity is finishing.
	 */
	private void showRealNameDialog() {
		if (context == null) {
			return;
		}
		loginAppDialog = new BeldelinLoginAppDialog((Activity) context,null);
		loginAppDialog.isFromPurchase = true;
		loginAppDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
					return true;
				return false;
			}
		});
		if (!((Activity) context).isFinishing()) {
			loginAppDialog.show();
			loginAppDialog.showRealName(realNameListener);
		}
	}

	/**
	 * The positive button, labeled cancel, completes the login with the original result. The other
	 * button logs out and reports -1 with the entity.
	 */
	private void showLoginFailDialog(final int errorCode, final String message,final BeldelinEntity entity){
		BeldelinLang lang = BeldelinLang.getInstance();
		final BeldelinDialog dialog = new BeldelinDialog(context);
		TextView noticeView = new TextView(context);
		noticeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,dipToPx(16));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, dipToPx(5), 0, dipToPx(10));
		noticeView.setLayoutParams(layoutParams);
		noticeView.setText(lang.loginNotice());
		dialog.setContentView(noticeView);

		dialog.setPositiveButton(lang.cancel(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface i, int w) {
				loginListener.onComplete(errorCode,message,entity);
				handleIndulge(entity);
				i.dismiss();
			}
		});
		dialog.setNegativeButton(lang.bindSubmit(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface i, int w) {
				Beldelin.logout(context);
				loginListener.onComplete(-1,"login cancel",entity);
				i.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Same rounding as dip2px, but it reads the density from the stored context.
	 */
	private int dipToPx(int dip){
		float scale = context.getResources().getDisplayMetrics().density;
		return	(int)(dip*scale+0.5f);
	}

	/**
	 * Deleting the cached token makes the next login go through WeChat authorization.
	 */
	public void logout(Context context) {
		final SharedPreferences nperfs = context.getSharedPreferences("beldelin.WeixinSdk", Context.MODE_PRIVATE);
		nperfs.edit().remove("wxToken").commit();
	}

	/**
	 * Uses the same 1000 ms debounce and lastClickTime as doLogin, failing with
	 * purchaseClose(-1000).
	 */
	public void purchase(Context ctx, String productName, int amount) {
		synchronized("beldelin.WeixinSdk"){
			long currentTime = System.currentTimeMillis();
			if(lastClickTime > 0 && currentTime - lastClickTime <=1000){
				Beldelin.purchaseClose(-1000, "连续点击错误");
				return;
			}
			lastClickTime = System.currentTimeMillis();
		}

		pendingAction = 2;
		payReq = null;
		context = ctx;
		wxApi = WXAPIFactory.createWXAPI(ctx, appId);
		if (!wxApi.isWXAppInstalled()) {
			BeldelinToastUtil.showMessage(context, "微信没有安装或者版本太低，请下载安装新版后重试。");
			Beldelin.purchaseClose(1, "微信没有安装或者版本太低，请下载安装新版后重试。");
		} else {
			createOrder(ctx, productName, amount);
		}
	}

	/**
	 * Requests a server order. On success it copies PayParams into a new PayReq and starts the
	 * helper activity, whose onCreate sends it because pendingAction is 2. A missing JSON key
	 * closes with -1; a server error closes with its own code.
	 */
	private void createOrder(final Context ctx, final String productName, final int amount) {
		BeldelinToastUtil.showProgressDialog(ctx, "", "加载中...");
		List<String> params = new ArrayList<String>();
		params.add("appid\":\"" + appId);
		params.add("order_price\":\"" + amount);
		params.add("product_name\":\"" + productName);
		Beldelin.setPayOrderExt(params);
		BeldelinUtil.logd("beldelin.WeixinSdk", params.toString());
		Beldelin.getOrder("weixin", new Beldelin.GetOrderListener(){
			@Override
			public void onComplete(int errorCode,String message,final BeldelinDataEntity entity){
			BeldelinToastUtil.hideProgressDialog();
				if(errorCode == 0){
					payReq = new PayReq();
					try {
						JSONObject payOrderData = BeldelinUtil.parseJson(entity.getData());
						JSONObject _data = payOrderData.getJSONObject("PayParams");
						payReq.appId = _data.getString("appid");
						payReq.partnerId = _data.getString("partnerid");
						payReq.prepayId = _data.getString("prepayid");
						payReq.packageValue = _data.getString("package");
						payReq.nonceStr = _data.getString("noncestr");
						payReq.timeStamp = _data.getString("timestamp");
						payReq.sign = _data.getString("sign");
						// order_id comes back unchanged in the PayResp extData read by handler.
						payReq.extData = payOrderData.getString("order_id");
						
						BeldelinToastUtil.showProgressDialog(context, "", "请稍后...");
						BeldelinActivityUtil.start(ctx, wxActivityControl);
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(ctx, "生成订单失败，请稍后再试");
						Beldelin.purchaseClose(-1, "weixin create order error");
					}
				} else {
					BeldelinToastUtil.showMessage(ctx, message);
					Beldelin.purchaseClose(errorCode, "weixin create order error");
				}
			}
		});
	}

	/**
	 * Always returns false. It drops the singleton, hides any progress dialog and finishes the
	 * helper activity if one is still open.
	 */
	private boolean resetSdk() {
		wxApi = null;
		WeixinSdk.sInstance = null;
		BeldelinToastUtil.hideProgressDialog();
		if (null != activity && !activity.isFinishing()) {
			activity.finish();
		}
		return false;
	}


	public void shareText(int scene, String text, Beldelin.DialogListener listener) {
	}

	public void shareBmp(Bitmap bitmap, int scene, byte[]bytes, Beldelin.DialogListener listener) {
	}

	public void shareMusic(int scene, final byte[] thumb, final String title, final String desc, final String url, final Beldelin.DialogListener listener) {
	}

	public void shareVideo(int scene, final byte[] thumb, final String title, final String desc, final String url, final Beldelin.DialogListener listener) {
	}

	public void shareWebLink(int scene, final byte[] thumb, final String title, final String desc, final String url, final Beldelin.DialogListener listener) {
	}

	public IWXAPI getWXApi() {
		return wxApi;
	}

	private void onShareStart() {
	}

	/**
	 * The reply carries the auth code that handler's what 1 branch passes to loginBeldelin.
	 */
	private void onLoginStart() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "beldelin";
		wxApi.sendReq(req);
	}

	/**
	 * An indulge value of "3" is only logged; any other non-empty value passes the entity to
	 * setIndulgeTime. Exceptions, including a null entity, are caught and logged.
	 */
	private void handleIndulge(BeldelinEntity entity){
		try{
			if(TextUtils.isEmpty(entity.getIndulge())){
				return;
			}
			if("3".equals(String.valueOf(entity.getIndulge()))){   //成年人模式
				BeldelinUtil.logd("beldelin.WeixinSdk","实名认证成功，成年人");
			}else  //未成年模式
			{
				BeldelinUtil.logd("beldelin.WeixinSdk","实名认证失败，成年人");
				BeldelinProxy.getInstance().setIndulgeTime(entity);

			}
		}catch(Exception e){
			BeldelinUtil.logd("beldelin.WeixinSdk",e.getMessage());
		}
	}
}
