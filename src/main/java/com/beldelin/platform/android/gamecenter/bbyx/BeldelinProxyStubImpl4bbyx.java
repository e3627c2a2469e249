/*
 * Connects Beldelin's channel calls to YTSDK. init shows a full-screen splash image that matches
 * the screen orientation, then reports completion right away. Login reads a quick-login flag and
 * an app id from the proxy metadata and passes them to YTSDK. Purchase first gets a Beldelin
 * order, and doPay then opens YTSDK payment with the stored roleId, so submitRoleInfo should run
 * before any purchase or that id is null. The lifecycle hooks remove the float view on stop, show
 * it on resume and recycle the manager on destroy.
 */
package com.beldelin.platform.android.gamecenter.bbyx;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;

import com.game.sdk.YTSDKManager;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * Adapter between the Beldelin proxy and the YTSDK channel SDK; init must run first because it sets
 * beldelinProxy and sdkManager, which every other method but onResume uses.
 */
public class BeldelinProxyStubImpl4bbyx implements BeldelinProxyStub{
    YTSDKManager sdkManager;
    private BeldelinProxy beldelinProxy;
    /**
     * Set only by submitRoleInfo and passed unchanged to showPay.
     */
    String roleId;
    /**
     * 初始化方法
     */
    @Override
    public void init(final Activity activity, final Beldelin.initCallback listener) {
    	beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4bbyx", "init");
        sdkManager = YTSDKManager.getInstance(activity);

       	// getIdentifier returns 0 when the package has no drawable with that name, so 0 means no
       	// image here.
       	int imgid = activity.getResources().getIdentifier("landscape", "drawable", activity.getPackageName());//横屏玄关图片id
       	int imgidv = activity.getResources().getIdentifier("vertical", "drawable", activity.getPackageName());//竖屏玄关图片id
   
       	int ori = activity.getResources().getConfiguration().orientation;
       	int resid = 0;
       	// Any orientation that is not landscape, including an undefined one, takes the vertical
       	// image. Landscape takes the landscape image only when it exists; otherwise resid stays 0.
       	if (ori !=  Configuration.ORIENTATION_LANDSCAPE) {//不是横屏
       		resid = imgidv;
       	}else {//横屏 
       		if (imgid > 0) {
       	        resid = imgid;
       		}
       	}	    

		// With no usable image, no splash is shown, and init still completes below.
		if (resid > 0) {//玄关图片存在

			// A translucent full-screen theme with no title bar, so the image fills the screen.
			final Dialog builder = new Dialog(activity,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	        builder.setOwnerActivity(activity);
	        ImageView imgview = new ImageView(activity);
	        imgview.setBackgroundResource(resid);
	        builder.setContentView(imgview);
	        builder.show();
	        // Message 0 reaches DismissHandler after 2000 ms; the handler holds both this stub and
	        // the dialog.
	        DismissHandler handler = new DismissHandler(this, builder);
	        handler.sendEmptyMessageDelayed(0, 2000);
		}   
    	// Called without waiting for the splash, so the game may go on while the image is still
    	// visible.
    	listener.onComplete(0, "初始化完成");
    }

    @Override
    public void doLogin(Activity activity, final Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4bbyx", "login");
        // Both values come from the proxy metadata. LoginSuccessListener also gets the activity
        // and the caller's listener.
        boolean isShowQuickLogin = beldelinProxy.getMetaData().getBoolean("Beldelin.bbyx.isShowQuikLogin"); 
        int hsappid = beldelinProxy.getMetaData().getInt("HS_APPID");
        sdkManager.showLogin(activity, isShowQuickLogin, new LoginSuccessListener(this, hsappid , activity , listener));
    }

    @Override
    public void reLogin(Activity activity,  Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4bbyx", "relogin");
		// The game first hears of a logout, when a logout listener is registered, and then a fresh
		// login starts through doLogin.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("reLogin");
		}	
		doLogin(activity, listener);
    }
	
    @Override
    public void purchase(final Activity activity, final String productName,
            final int amountFen, final int quantity, final String extra,
            final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4bbyx", "purchase:" + productName + "," + amountFen + ","
                + quantity + "," + extra);
        Beldelin.prepareSingleChannelPurchase(activity, extra, listener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// The order is requested under the channel key "huahua". OrderListener carries the amount,
		// name and quantity forward.
		Beldelin.getOrder("huahua", new OrderListener(this, activity, amountFen, productName, quantity, listener)); 
    }

    static void doPay(BeldelinProxyStubImpl4bbyx stub, Activity activity, String productName, int amount,
            String orderNo, Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4bbyx", "doPay");
        // The amount is sent as its decimal string, for example 600 becomes "600". The product
        // name fills two argument slots and an empty string fills a third. The server id comes
        // from Beldelin.
        stub.sdkManager.showPay(activity, stub.roleId, String.valueOf(amount), Beldelin.getServerId(), productName,
                productName, "", orderNo, new PaymentListener(stub, listener));
    }
  
    public void submitRoleInfo(Activity activity, Bundle roleInfo) {
        roleInfo.containsKey("roleId");
        // Bundle.getString returns null for a missing key, so a bundle without roleId clears any
        // earlier value.
        roleId = roleInfo.getString("roleId");
    }
    
    @Override
    public void exit(Activity activity, final Beldelin.ExitCallback listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4bbyx", "exit");
        // No YTSDK call is made; the caller is answered only through onNodialog.
        listener.onNodialog();
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4bbyx", "onCreate");

    }

    @Override
    public void onStop(Activity activity) {
        // Paired with showFloatView in onResume, so the float view is visible only while the
        // activity is in the foreground.
        sdkManager.removeFloatView();
        BeldelinUtil.logd("KunlunProxyStubImpl4bbyx", "onStop");
    }

    @Override
    public void onResume(Activity activity) {
        // the game's activity resumes before it calls init, so the manager is fetched here as init does
        YTSDKManager.getInstance(activity).showFloatView();
        BeldelinUtil.logd("KunlunProxyStubImpl4bbyx", "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4bbyx", "onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4bbyx", "onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        sdkManager.recycle();
        BeldelinUtil.logd("KunlunProxyStubImpl4bbyx", "onDestroy");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4bbyx",
                "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
    }

}
