/*
 * Bridges the game layer to the Beldelin platform SDK and the Google Play helpers: most public
 * methods forward to BeldelinProxy, Beldelin, GoogleSdk, GooglePlaySdk or BeldelinNoticeUtil and
 * wrap the SDK callback in one of this class's own listener interfaces. Results are mostly
 * flattened to an int code plus a String, with server lists, login data and product prices turned
 * into JSON or delimited text first. mainActivity and mainContext are public fields the caller
 * must set before any SDK call. Every login entry point funnels into onLoginComplete, which
 * reports through the shared loginlistener field, while Activity lifecycle callbacks pass straight
 * through to the proxy.
 */
package com.beldelin.kl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.android.billingclient.api.ProductDetails;
import com.beldelin.platform.android.BeldeLinLoginDialog;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinNoticeUtil;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinServerListEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.google.GooglePlaySdk;
import com.beldelin.platform.android.google.GoogleSdk;
import com.beldelin.platform.widget.BeldelinDialog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
* 此处仅作中转处理, 调用 kl sdk 的接口
* */
public class MyKlProxy {
	/**
	 * Host activity used by most SDK calls and for runOnUiThread; it starts null, so it must be
	 * assigned before init or any other call that reads it.
	 */
	public Activity mainActivity=null;
	/**
	 * Context handed to the locale, user-center and UDID calls; like mainActivity it must be set
	 * by the caller first.
	 */
	public Context  mainContext=null;
	public static final String  SUBMIT_TYPE = "submitType";
	public static final String  CREATE_ROLE = "createRole";
	public static final String  ROLE_LEVEL = "roleLevel";
	public static final String  LEVEL_UP = "upgrade";
	/**
	 * Holds the Bundle built by the latest successful parse in SubmitData, including its gameName
	 * entry; only SubmitData writes it.
	 */
	public Bundle roleinfo_data=null;//kl的提交角色的参数
	public MyKlProxy()
	{
		Log.i("zyx","kl proxy");
	}


    /**
     * Starts SDK initialization with mainActivity and relays the SDK's code and object unchanged.
     * An exception thrown by the init call itself is only logged, so the callback is not invoked
     * in that case.
     */
    public void init(String rootPath, final initCallback callback)
	{
		try
		{
			BeldelinProxy.getInstance().init(mainActivity,new Beldelin.initCallback() {
				public void onComplete(int retCode, Object obj) {
					Log.i("zyx","initsdk ook:"+retCode);
					callback.onComplete(retCode,obj);
				}
			});
		}
		catch(Exception e)
		{
			Log.i("zyx","initsdk fail:"+e.toString());
		}
	}
	public  interface   initCallback
	{
		void 	onComplete(int retCode,Object obj);
	}


	/**
	 * Registers a logout hook with the proxy; the SDK's logout object is converted with toString
	 * before it reaches the caller.
	 */
	public void setLogoutListener(final LogoutListener listener)
	{
		BeldelinProxy.getInstance().setLogoutListener(new Beldelin.LogoutListener() {
			public void onLogout(Object obj) {
				listener.onLogout(obj.toString());
			}
		});
	}

	public  interface   LogoutListener
	{
		void    onLogout(String msg);
	}


	/**
	 * Registers a listener with the proxy, separate from the per-call listener that purchase or
	 * dopayother3 receive.
	 */
	public void setPurchaseSuccessListener(final PurchaseListener listener) {
		BeldelinProxy.getInstance().setPurchaseSuccessListener(new Beldelin.PurchaseListener() {
			@Override
			public void onComplete(int retCode, String retMsg) {
				listener.onComplete(retCode,retMsg);
			}
		});
	}

	public interface PurchaseListener
	{
		void onComplete(int retCode,String retMsg);
	}


	/**
	 * Starts a purchase through the static Beldelin.purchase with the trade id alone, so no price,
	 * quantity or extra data are sent. A synchronous exception is logged and shown as a toast, and
	 * the listener is not called.
	 */
	public void dopayother3(int paytype, String tradeId,final PurchaseListener listener)
	{
		try
		{

			Beldelin.purchase(mainActivity, tradeId, new Beldelin.PurchaseDialogListener() {
				public void onComplete(int retCode,String retMsg) {
					listener.onComplete(retCode,retMsg);
				}
			});
		}
		catch(Exception e)
		{
			Log.i("zyx","SetBeldelinServerId:"+e.toString());
			BeldelinToastUtil.showMessage(mainActivity, e.toString());
		}
	}


	/**
	 * Deletion is started on the UI thread, so this may be called from any thread; the result
	 * arrives on the listener, while an exception while starting it is only logged.
	 */
	public void DelAccount(final DelAccountListener listener)
	{
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				try
				{
					Beldelin.destoryAccount(mainActivity, new Beldelin.DialogListener() {
						public void onComplete(int retCode, String retMsg) {
							listener.onComplete(retCode,retMsg);
						}
					});
				}
				catch(Exception e)
				{
					Log.i("zyx",e.toString());
				}
			}
		});

	}

	public interface DelAccountListener
	{
		void onComplete(int retCode,String retMsg);
	}

	/**
	 * Common completion path for doLogin, reLogin, autologin and setInheritByPwd. Code 0 yields a
	 * JSON string, any other code passes the SDK message through unchanged. Example: a success for
	 * user "u1" with id "7" on a new account gives
	 * {"klsso":...,"username":"u1","userid":"7","isnew":true}. loginlistener must be assigned
	 * before any of these calls, since it is used without a null check.
	 */
	void onLoginComplete(int retCode,
						 String retMsg, BeldelinEntity entity){
		if (retCode == 0) {

			// Reset to null in the else branch, so this field holds an entity only when the most
			// recent login attempt succeeded.
			login_info_entity = entity;
			String sso = entity.getKLSSO();
			String uname = entity.getUname();
			String userId = entity.getUserId();
			boolean isNewUser = entity.getIsNewUser();
			JSONObject tmp = new JSONObject();
			try {
				tmp.put("klsso", sso);
				tmp.put("username", uname);
				tmp.put("userid", userId);
				tmp.put("isnew", isNewUser);

			} catch (JSONException e) {
				Log.i("zyx",e.toString());
			}

			loginlistener.onComplete(retCode,tmp.toString());
		}
		else{
			login_info_entity = null;
			loginlistener.onComplete(retCode,retMsg);
		}

	}

    /**
     * The result goes through onLoginComplete to loginlistener, not to a per-call listener.
     */
    public void doLogin()
	{
		BeldelinProxy.getInstance().doLogin(mainActivity, new Beldelin.LoginListener() {
			public void onComplete(int retCode, String retMsg, BeldelinEntity entity)
			{
				onLoginComplete(retCode,retMsg,entity);
			}
		});
	}

	/**
	 * Single shared receiver for every login path; set it once before the first login call.
	 */
	public LoginListener loginlistener=null;
	public BeldelinEntity login_info_entity=null;
    public interface LoginListener
	{
		void  onComplete(int retCode,String retMsg);
	}

    /**
     * Same completion path as doLogin; a synchronous exception is logged and toasted instead of
     * reaching loginlistener.
     */
    public void reLogin()
	{
		try
		{
			BeldelinProxy.getInstance().reLogin(mainActivity,new Beldelin.LoginListener() {
				public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
					onLoginComplete(retCode,retMsg,entity);
				}
			});
		}
		catch(Exception e)
		{
			Log.i("zyx",e.toString());
			BeldelinToastUtil.showMessage(mainActivity, e.toString());
		}
	}

    public void showLogin()
	{
	}

    /**
     * Forwards the server info string as is to the proxy; failures are logged and toasted.
     */
    public void setBeldelinServerId(String serverInfos)
	{
		try
		{

			BeldelinProxy.getInstance().setBeldelinServerId(serverInfos);
		}
		catch(Exception e)
		{
			Log.i("zyx",e.toString());
			BeldelinToastUtil.showMessage(mainActivity, e.toString());

		}
	}

    public void showReLogin()
	{
	}


    /**
     * Passes tradeId, price, qty and extData to the proxy on the given activity rather than
     * mainActivity. A synchronous exception is logged and toasted, and the listener gets no call.
     */
    public void purchase(Activity activity, String tradeId,String sku,String productId,int qty,int price,String extData, final PurchaseDialogListener listener) {
		try
		{
			BeldelinProxy.getInstance().purchase(activity, tradeId, price,qty,extData,new Beldelin.PurchaseDialogListener() {
				public void onComplete(int retCode, String retMsg) {
					listener.onComplete(retCode,retMsg);
				}
			});
		}
		catch (Exception error) {
			Log.i("zyx","dopaykl err:"+error.toString());
			BeldelinToastUtil.showMessage(activity,error.toString());
		}
	}


    public interface PurchaseDialogListener
	{
		void onComplete(int retCode,String retMsg);
	};

	/**
	 * Asks the proxy to handle exit. If the SDK reports onNodialog, a fallback dialog is built
	 * here from the three strings, and its positive button maps to onComplete and its negative
	 * button to onCancel.
	 */
	public void exit( final String title,final String canceltext,final String suretext,final ExitCallback exitCallback) {
		BeldelinProxy.getInstance().exit(mainActivity, new Beldelin.ExitCallback() {
			public void onComplete() {
				exitCallback.onComplete();
			}

			public void onNodialog() {
				BeldelinDialog dialog = new BeldelinDialog(mainActivity);
				dialog.setTitle(title);
				dialog.setNegativeButton(canceltext,new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Log.i("zyx","appquit cancel");
						exitCallback.onCancel();
					}

				});
				dialog.setPositiveButton(suretext,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								exitCallback.onComplete();
							}
						});
				dialog.show();
			}
		});
	}


	/**
	 * Direct pass-through of a caller-built Bundle, unlike SubmitData, which builds the Bundle
	 * from JSON and switches to the UI thread.
	 */
	public void submitRoleInfo(Activity activity, Bundle roleInfo) {
		//此处为第三方的接口
		BeldelinProxy.getInstance().submitRoleInfo(activity, roleInfo);
	}


	public void showMessage(Context ctx, String msg) {
		BeldelinToastUtil.showMessage(ctx, msg);
	}


	public  interface   ExitCallback
	{
		void    onComplete();
		void    onCancel();
	}

	/**
	 * The two system getters need mainContext; setLocation, getLocation, setLang and getLang below
	 * take no context.
	 */
	public String getSystemLocation() {
		return Beldelin.getSystemLocation(mainContext);
	}


	public String getSystemLang() {

		return Beldelin.getSystemLang(mainContext);
	}


	public void setLocation(String v) {
		Beldelin.setLocation(v);
	}


	public String getLocation() {

		return Beldelin.getLocation();
	}


	public void setLang(String v) {
		Beldelin.setLang(v);
	}


	public String getLang() {

		return Beldelin.getLang();
	}


	/**
	 * Opens the URL through the proxy with a null listener, so no completion is reported back.
	 */
	public void ShowWeb(String url) {
		BeldelinProxy.getInstance().showWeb(mainActivity,url, null);
	}


	public void setCompany(String c) {
		Beldelin.setCompany(c);
	}


	/**
	 * Reports the server list as a JSON array string when the code is 0, or the SDK message
	 * otherwise. Each server becomes one object with fixed keys, and its role list is added under
	 * "roleinfo" only when present. The trailing true argument goes to the SDK unchanged.
	 */
	public void GetServerList(final GetServerListListener listener) {

		Beldelin.getServerList(mainActivity, new Beldelin.GetServerListListener() {
			public void onComplete(int retCode, String retMsg, ArrayList<BeldelinServerListEntity> entity,
								   String lastServerId) {
				// Created before the branch so that, if a JSONException stops the loop, the
				// servers already converted are still sent; a failure on the third server yields
				// an array of two.
				JSONArray servers = new JSONArray();
				if(retCode==0)
				{
					Iterator<BeldelinServerListEntity> mIterator = entity.iterator();
					try
					{
						while (mIterator.hasNext()) {
							JSONObject kv = new JSONObject();
							BeldelinServerListEntity ks_kserver = mIterator.next();
							kv.put("Id",ks_kserver.getId());
							kv.put("ProductId",ks_kserver.getProductId());
							kv.put("RegionId",ks_kserver.getRegionId());
							kv.put("RunningStatus",ks_kserver.getRunningStatus());
							kv.put("OnlineStatus",ks_kserver.getOnlineStatus());
							kv.put("ActivitiesStatus",ks_kserver.getActivitiesStatus());
							kv.put("ServerName",ks_kserver.getServerName());
							kv.put("ServerHost",ks_kserver.getServerHost());
							kv.put("ServerPort",ks_kserver.getServerPort());
							kv.put("getServerDate",ks_kserver.getServerDate());
							kv.put("ServerStatus",ks_kserver.getServerStatus());
							kv.put("ServerUrl",ks_kserver.getServerUrl());
							kv.put("CheckServer",ks_kserver.getMjCheckServer());
							kv.put("Inited",ks_kserver.getInited());
							kv.put("InitedTime",ks_kserver.getInitedTime());

							JSONArray roles = ks_kserver.getRoleInfo();//kl返回的角色列表json
							if(roles!=null)
								kv.put("roleinfo",roles.toString());
							servers.put(kv);

						}
					}
					catch(JSONException e){
						Log.i("zyx","serverlist err:\n"+e.toString());
					}
					listener.onComplete(retCode,servers.toString());
				}
				else
				{
					listener.onComplete(retCode,retMsg);
				}

			}
		}, true);
	}

	public  interface GetServerListListener
	{
		void  onComplete(int retCode,String retMsg);
	}


	/**
	 * When logged in, opens the user center on the UI thread, and its result is only logged.
	 * Otherwise it falls back to doLogin, whose result reaches loginlistener.
	 */
	public void ShowUserCenter() {
		if (Beldelin.isLogin() == true) {
			mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					try
					{
						Beldelin.showUserCenter(mainContext,
								new Beldelin.DialogListener() {
									public void onComplete(int retCode, String retMsg) {
										Log.i("zyx","show user center:"+"retCode"+retCode+" retMsg:"+retMsg);
									}
								});
					}
					catch(Exception e)
					{
						Log.i("zyx",e.toString());
						BeldelinToastUtil.showMessage(mainContext, e.toString());
					}
				}
			});
		} else {
			doLogin();
		}
	}

	/*
	* googleplay接口
	* */
	public void GetProductInfo(ArrayList<String> ids,final GetProductInfoCallback listener) {
		// Queries in-app product details and builds one record per product,
		// "currencycode=...&price=...&sku=..." closed by "]", joined with no separator. Two
		// products give "currencycode=USD&price=$0.99&sku=a]currencycode=USD&price=$1.99&sku=b]".
		// The callback runs only when the code is 0 and the list is non-empty. Otherwise, or if an
		// exception occurs while building, only a log line is written.
		GooglePlaySdk.getInstance().getSkuDetails(mainActivity, ids, "inapp",
				new GooglePlaySdk.QuerySkuListener() {
					@Override
					public void onFinished(final int errcode, final java.util.List<ProductDetails> skus) {
						try {
							if (errcode == 0 && null != skus && skus.size() > 0) {
								String sendstr = "";
								for (ProductDetails sku : skus) {
									sendstr = sendstr + "currencycode=" + sku.getOneTimePurchaseOfferDetails().getPriceCurrencyCode() + "&";
									sendstr = sendstr + "price=" + sku.getOneTimePurchaseOfferDetails().getFormattedPrice() + "&";
									sendstr = sendstr + "sku=" + sku.getProductId();
									sendstr = sendstr + "]";
								}
								Log.i("zyx","onSkuDetailsResponse ok,sendstr:"+sendstr);

								listener.onComplete(sendstr);
							} else {
								Log.i("zyx", "get onSkuDetailsResponse  errcode:" + errcode);
							}
						} catch (Exception e) {
							Log.i("zyx", e.toString());
						}

					}
				});
	}
	public interface  GetProductInfoCallback
	{
		void onComplete(String retMsg);
	}

	public void GetAllPromotions() {

	}


	public String GetDnsip(String host) {
		return "";
	}


	public void GetIpInfo(GetIpInfoListener listener) {

	}

	public interface GetIpInfoListener
	{
		void onComplete(int retCode,String retMsg);
	}

	public String GetProductArea() {
		return "";
	}


	public String GetProductAreaInfo() {
		return "";
	}


	public boolean isBindAccount() {

		return false;
	}


	public void SetLoginType(String name) {

	}


	public void SetProductArea(String pa) {

	}


	public void showBind(showBindCallback callback) {

	}

	public interface showBindCallback
	{
		void 	OnComplete(int retCode,String retMsg);
	}


	/**
	 * Achievement and leaderboard calls forward to GoogleSdk with mainActivity and pass its code
	 * and message through unchanged.
	 */
	public void unlockAchievements(final String roleId,final  GoogleSdkCallback listener)
	{
		GoogleSdk.unlockAchievements(mainActivity, roleId, new GoogleSdk.Callback() {
			@Override
			public void onComplete(int retCode,String retMsg) {
				listener.onComplete(retCode,retMsg);
			}
		});
	}

	public interface  GoogleSdkCallback {
		void  onComplete(int retCode,String retMsg);
	}

	public void incrementAchievements(final String roleId,int step,final  GoogleSdkCallback listener)
	{
		GoogleSdk.incrementAchievements(mainActivity, roleId, step,new GoogleSdk.Callback() {
			@Override
			public void onComplete(int retCode,String retMsg) {

				listener.onComplete(retCode,retMsg);
			}
		});
	}


	public void showAchievements() {
		GoogleSdk.showAchievements(mainActivity);
	}


	/**
	 * Synchronous exceptions are logged here and the listener is not called.
	 */
	public void submitScore(String LeaderboardID,int score,String roleid,final  GoogleSdkCallback listener) {
		try {
			GoogleSdk.submitScore(mainActivity, LeaderboardID, score,new GoogleSdk.Callback() {
				@Override
				public void onComplete(int retCode,String retMsg) {
					Log.i("zyx","submitScore:retCode:"+retCode+"|retMsg:"+retMsg);
					listener.onComplete(retCode,retMsg);
				}
			});
		} catch (Exception e) {
			Log.i("zyx",e.toString());
		}
	}

	public void showLeaderboards(String LeaderboardID) {
		try
		{
			GoogleSdk.showLeaderboards(mainActivity, LeaderboardID);
		}
		catch(Exception e)
		{
			Log.i("zyx",e.toString());
			BeldelinToastUtil.showMessage(mainActivity, e.toString());
		}
	}


	public void connectGoogle(boolean connect,final  GoogleSdkCallback listener) {
		GoogleSdk.connectGoogle(mainActivity, connect, new GoogleSdk.Callback() {
			@Override
			public void onComplete(int retCode,String retMsg) {
				listener.onComplete(retCode,retMsg);
			}
		});
	}

	public void googlePlayConsumePurchase(final String orderObj,String skus,
										  String charge_id) {
	}


	/**
	 * Registers a push-message handler with BeldelinNoticeUtil and hands title, content and extras
	 * on unchanged.
	 */
	public void setOnMessageRecived(final PushCallback callback) {
		BeldelinNoticeUtil.setOnMessageRecived(new BeldelinNoticeUtil.PushCallback() {
			@Override
			public void onMessageRecived(String title, String msgContent,String extras) {
				callback.onMessageRecived(title,msgContent,extras);
			}
		});
	}


	public interface PushCallback
	{
		void onMessageRecived(String title, String msgContent,String extras);
	}

	public int getIndulgeTime() {
		return Beldelin.getIndulgeTime();
	}


	public void setLogId(String c) {

	}


	public String getFbUserName() {
		return "";
	}


	public String getGgUserName() {

		return "";
	}


	public String getOfficialName() {
		return "";
	}



	/**
	 * Lifecycle pass-throughs: each one should be called from the matching callback of the host
	 * activity, so the proxy sees the same lifecycle.
	 */
	public void onNewIntent(Activity activity, Intent intent) {
		BeldelinProxy.getInstance().onNewIntent(activity, intent);
	}


	public void onStart(Activity activity) {
		BeldelinProxy.getInstance().onStart(activity);
	}


	public void onStop(Activity activity) {
		BeldelinProxy.getInstance().onStop(activity);
	}


	public void onResume(Activity activity) {
		BeldelinProxy.getInstance().onResume(activity);
	}


	public void onPause(Activity activity) {
		BeldelinProxy.getInstance().onPause(activity);

	}


	public void onRestart(Activity activity) {
		BeldelinProxy.getInstance().onRestart(activity);
	}


	public void onDestroy(Activity activity) {
		BeldelinProxy.getInstance().onDestroy(activity);
	}


	/**
	 * Request and result codes are forwarded unchanged, so the proxy can match its own requests.
	 */
	public void onActivityResult(Activity activity, int requestCode,
								 int resultCode, Intent data) {
		BeldelinProxy.getInstance().onActivityResult(activity, requestCode, resultCode,
				data);
	}

	/**
	 * 绑定邮箱
	 */
	public interface bindEmailCodeback
	{
		void onComplete(int retCode,String retMsg);
	}
	/**
	 * Sends the email and its verification code to the SDK and relays the result after logging it.
	 */
	public void bindEmailCode(String email,String code,final bindEmailCodeback listener)
	{
		Log.i("zyx","bindEmailCode : " + email);
		Beldelin.bindEmail(email, code, new Beldelin.DialogListener() {
			@Override
			public void onComplete(int retCode, String retMsg) {
				Log.i("zyx","bindEmailCode complete: " + retCode + "#" + retMsg);
				listener.onComplete(retCode,retMsg);
			}
		});
	}


	/**
	 * 返回值与 BeldelinUtil.isBindingEmailForGame() 相反
	 */
	public boolean isBindEmailForGame() {
		// The logged value is the SDK value before negation, so the log line and the return value
		// are opposites.
		boolean bindEmail = BeldelinUtil.isBindingEmailForGame();
		Log.i("zyx","isBindEmailForGame : " + bindEmail);
		return !bindEmail;
	}


	/**
	 * 绑定手机号码
	 */
	public interface bindMobilephoneBack
	{
		void onComplete(int retCode,String retMsg);
	}
	/**
	 * Sends the phone number and its code to the SDK and relays the result after logging it.
	 */
	public void bindMobilephone(String phone,String code,final bindMobilephoneBack listener)
	{
		Beldelin.bindMobilephone(phone,code,new Beldelin.DialogListener() {
			@Override
			public void onComplete(int retCode, String retMsg) {
				Log.i("zyx","bindMobilephone complete: " + retCode + "#" + retMsg);
				listener.onComplete(retCode,retMsg);
			}
		});
	}

	/**
	 * 获取手机短信
	 */
	public interface getBindMobileCodeback
	{
		void onComplete(int retCode,String retMsg);
	}
	/**
	 * Requests a mobile code for the given country through the SDK; code and message are passed
	 * through after logging.
	 */
	public void getBindMobileCode(String country,final getBindMobileCodeback listener)
	{

		Beldelin.getMobileCode(mainActivity, country, new Beldelin.DialogListener() {
			@Override
			public void onComplete(int retCode, String retMsg) {
				Log.i("zyx","getMobileCode complete: " + retCode + "#" + retMsg);
				listener.onComplete(retCode,retMsg);
			}
		});
	}


	/**
	 * @return 与 BeldelinUtil.isBindingPhoneForGame() 相反
	 */
	public boolean isBindingPhoneForGame() {
		return !BeldelinUtil.isBindingPhoneForGame();
	}


	/**
	 * Requests an email code through the SDK; code and message are passed through after logging.
	 */
	public void getEmailCode(String email,final getEmailCodeBack listener)
	{
		Beldelin.getEmailCode(email, new Beldelin.DialogListener() {
			@Override
			public void onComplete(int retCode, String retMsg) {
				Log.i("zyx","getEmailCode complete: " + retCode + "#" + retMsg);
				listener.onComplete(retCode,retMsg);
			}
		});
	}
    public interface getEmailCodeBack
	{
		void onComplete(int retCode,String retMsg);
	}

	/**
	 * 游戏角色数据上报, data 为 json 字符串
	 * @param data
	 * @param gameName
	 */
	public void SubmitData(String data,String gameName) {
		try
		{
			// Filled from the JSON keys: every value is read as a string, and two keys are
			// rewritten.
			Bundle developerInfo = new Bundle();
			JSONTokener tdt_jsonParser = new JSONTokener(data);
			// A data string that is not a JSON object throws here, and the outer catch only logs
			// it, so nothing is submitted.
			JSONObject tdt_jsonObj = new JSONObject(tdt_jsonParser);
			// Example: {"roleType":"1","roleCTime":"12345","roleId":"9"} gives
			// roleIsNewCreate=true, roleCTime=12345L and roleId="9".
			Iterator<String> kei = tdt_jsonObj.keys();
			while(kei.hasNext())
			{
				String key = kei.next();
				String value = tdt_jsonObj.getString(key);
				// roleType maps "1" to roleIsNewCreate true, "3" or any other value to false, and
				// "2" adds no flag at all. roleCTime is parsed as an int and stored as a long, so
				// a value outside the int range throws and nothing is submitted.
				if(key.equals("roleType"))//"1","2","3"
				{
					if(value.equals("1"))
						developerInfo.putBoolean("roleIsNewCreate", true);
					else if(value.equals("2")) {
					}
					else if(value.equals("3"))
						developerInfo.putBoolean("roleIsNewCreate", false);
					else
						developerInfo.putBoolean("roleIsNewCreate", false);
				}
				else if(key.equals("roleCTime"))
					developerInfo.putLong("roleCTime", Integer.parseInt(value));
				else
					developerInfo.putString(key, value);
			}
			// The UI-thread submit takes this call's own Bundle, so adding gameName afterwards still
			// reaches it. roleinfo_data keeps it as the last submitted role info.
			roleinfo_data=developerInfo;
			// A "gameName" key in the JSON is overwritten by the parameter here.
			developerInfo.putString("gameName", gameName);
			Log.i("zyx","main gameRoleInfo:"+developerInfo.toString());
			// Submission runs on the UI thread, so a failure there is logged separately and no
			// result reaches the caller.
			mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					try
					{
						BeldelinProxy.getInstance().submitRoleInfo(mainActivity, developerInfo);
					}
					catch(Exception e)
					{
						Log.i("zyx","submitRoleInfo fail:"+e.toString());
					}
				}
			});
		}
		catch(Exception e)
		{
			Log.i("zyx","SubmitData fail:"+e.toString());
		}
	}

	public interface  ShowEuPrivacyback
	{
		void onComplete(int code);
	}

	/**
	 * 显示欧盟隐私声明弹框
	 */

	public void ShowEuPrivacy(final String title, final String content,final String btnaccept, final String btndetail,final String url,final ShowEuPrivacyback listener)
	{

		// Built on the UI thread and not cancelable, so the dialog closes only through its buttons
		// or the key listener below. Reported codes are 0 for accept and 1 for the back key.
		mainActivity.runOnUiThread(new Runnable() {
			public final void run() {
				final BeldelinDialog dialog = new BeldelinDialog(mainActivity);
				dialog.setCancelable(false);
				dialog.setTitle(title);
				dialog.setMessage(content);
				dialog.setPositiveButton(btnaccept, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Log.i("zyx","ShowEuPrivacy accept");
						listener.onComplete(0);
					}
				});
				// The false argument is passed to BeldelinDialog together with the detail button.
				// Its result is ignored, and no code is reported for that button.
				dialog.setNegativeButton(btndetail,false, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Opens url in a web dialog whose completion is ignored.
						BeldeLinLoginDialog kloadpage =new BeldeLinLoginDialog(mainActivity,url);
						kloadpage.showWeb(new Beldelin.DialogListener() {
							@Override
							public void onComplete(int i, String s) {

							}
						});
					}
				});
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
										 KeyEvent event) {
						// Returning true consumes the back key, so the dialog does not also handle
						// it; the dialog is dismissed before code 1 is reported.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
							listener.onComplete(1);
							Log.i("zyx","back");
							return true;
						}
						return false;
					}
				});

				dialog.show();
			}
		});
	}

	/**
	 * Reports the message as opened; exceptions are only logged.
	 */
	public void pushMsg_open(String reportId) {
		try
		{
			BeldelinNoticeUtil.reportMsgOpened(mainActivity, reportId);
		}
		catch(Exception e)
		{
			Log.i("zyx",e.toString());
		}
	}


	/**
	 * Reports the message as closed; exceptions are only logged.
	 */
	public void pushMsg_close(String reportId)
	{
		try
		{
			BeldelinNoticeUtil.reportMsgClosed(mainActivity, reportId);

		}
		catch(Exception e)
		{
			Log.i("zyx", e.toString());
		}
	}
	public void pushMsg_addlistener(pushMsg_addlistenerCallback calback) //没有实现
	{

	}

	public interface  pushMsg_addlistenerCallback
	{
		void OnMsg(String str);
	}


	/**
	 * Logs in with the token through the shared path, so the result reaches loginlistener via
	 * onLoginComplete.
	 */
	public void autologin(String tdt_token)
	{
		Beldelin.autoPlay(mainActivity,tdt_token,new Beldelin.LoginListener() {
			public void onComplete(int retCode,String retMsg, BeldelinEntity entity) {
				onLoginComplete(retCode,retMsg,entity);
			}
		});
	}


	/**
	 * On code 0 the entity's data string goes to the listener. On failure the message is toasted
	 * and the listener is not called.
	 */
	public void getInheritPwd(String langCode,final getInheritPwdCallback listener)
	{
		Beldelin.getInheritPwd(mainActivity, langCode, new Beldelin.RequestDataListener() {
			@Override
			public void onComplete(int retCode,String retMsg,BeldelinDataEntity entity) {
				if(retCode==0)
				{
					String desc = entity.getData();
					Log.i("zyx","get password ok");
					listener.onComplete(desc);

				}
				else
				{
					BeldelinToastUtil.showMessage(mainActivity, retMsg);
					Log.i("zyx", "get password error:" + retMsg);
				}
			}
		});
	}
	public  interface getInheritPwdCallback
	{
		void onComplete(String desc);
	}


	/**
	 * Restores an account from the inherit password; the result is handled as a login through
	 * onLoginComplete.
	 */
	public void setInheritByPwd(final String inheritPwd,String langCode)
	{
		Beldelin.setInheritByPwd(mainActivity, inheritPwd,langCode, new Beldelin.LoginListener() {
			public void onComplete(final int retCode,final String retMsg, final BeldelinEntity entity) {
				onLoginComplete(retCode,retMsg,entity);
			}

		});
	}


	/**
	 * The listener is called only when the code is 0 and the bitmap is non-null. Otherwise the
	 * description is toasted and logged.
	 */
	public void getUserCode(final getUserCodeCallback listener)
	{
		Beldelin.getUserCode(mainActivity, new Beldelin.GetUserCodeListener() {
			@Override
			public void onComplete(int result, String desc,Bitmap bitmap) {
				if(result==0 && bitmap!=null)
				{
					Log.i("zyx","get pic ok");
					listener.onComplete(bitmap);
				}
				else
				{
					BeldelinToastUtil.showMessage(mainActivity, desc);
					Log.i("zyx", "get pic error:" + desc);
				}
			}
		});
	}
	public interface getUserCodeCallback
	{
		void onComplete(Bitmap bitmap);
	}

	public String GetOpenUDID()
	{
		return Beldelin.getOpenUDID(mainContext);
	}

	public boolean CheckUid(String uid)
	{
		return true;
	}

	/**
	 * Exceptions from the SDK logout are logged and not passed on.
	 */
	public void facebookLogout() {
		try
		{
			Beldelin.facebookLogout(mainActivity);
		}
		catch(Exception e)
		{
			Log.i("zyx", "facebookLogout:" + e.toString());
		}
	}

}
