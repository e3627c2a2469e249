/*
 * Fits the xianlai channel to the Beldelin proxy contract. Init reports success at once, exit asks
 * for no dialog, and login, relogin and the lifecycle hooks only log. A purchase reads the channel
 * app id from meta-data and the gid from the logged-in user's third-party data. It then registers
 * the order with Beldelin and shows a PaymentDialog built in code. The dialog lists amount,
 * product and user id with Alipay and WeChat buttons. Its getPaymentUrl joins its fields with
 * Beldelin's session values into the xianlai pay page URL.
 */
package com.beldelin.platform.android.gamecenter.xianlai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.widget.BeldelinProgressDialog;
import com.beldelin.platform.widget.ViewUtil;

import org.json.JSONObject;

import java.text.DecimalFormat;

public class BeldelinProxyStubImpl4xianlai implements BeldelinProxyStub {
    
    @Override
    public void init(Activity activity, Beldelin.initCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xianlai", "init");
        // Nothing is set up for this channel, so the callback gets 0 and "finish" straight away.
        callback.onComplete(0, "finish");
    }

    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xianlai", "doLogin");
    }

    @Override
    public void purchase(Activity activity, String productName,
            int productPrice, int num, String cpOrderId,
            Beldelin.PurchaseDialogListener listener) {
        // num is only logged; the dialog is built from productName and productPrice alone.
        BeldelinUtil.logd("KunlunProxyStubImpl4xianlai", "purchase:"+productName+","+productPrice+","+num+","+cpOrderId);
        String appid = null;
        String gid = null;
        try {
            appid = BeldelinProxy.getInstance().getMetaData().getString("Beldelin.xlAppid");
            // If the user entity or its third-party data is missing, or has no "gid", the catch
            // below only logs and no dialog appears.
            JSONObject json = BeldelinUtil.parseJson(Beldelin.getUserEntity().getThirdPartyData());
            gid = json.getString("gid");
            
            // Gives Beldelin the CP order id and listener before the dialog shows; the dialog
            // itself keeps no listener.
            Beldelin.prepareSingleChannelPurchase(activity, cpOrderId, listener);
            // productPrice becomes the dialog's totalFee, shown divided by 100, so 600 displays as
            // ¥6.00.
            PaymentDialog payd = new PaymentDialog(activity, productName, productPrice, appid, gid);
            payd.show();
        } catch (Exception e) {
            BeldelinUtil.logd("KunlunProxyStubImpl4xianlai", "err: get xianlai gid err.");
        }
    }

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xianlai", "exit");
        // A null exitCallback is allowed; otherwise onNodialog is called at once.
        if (exitCallback != null) {
            exitCallback.onNodialog();
        }
    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xianlai", "reLogin");
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xianlai", "onCreate");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xianlai", "onStop");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xianlai", "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xianlai", "onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xianlai", "onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xianlai", "onDestroy");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xianlai", "onActivityResult");
    }

    /**
     * Full-screen payment sheet built entirely in code, with no layout resources. A dimmed
     * background holds a white card with a title row and a × button. Rows for amount, product name
     * and user id follow, then the two pay buttons. As an inner class it can reach the outer stub.
     */
    final class PaymentDialog extends Dialog {
        private TextView alipayButton;
        private TextView wechatButton;
        /**
         * Used to build every view, to read display density in toPx and to read the package name
         * and device ids in getPaymentUrl.
         */
        Context context;
        private String productName;
        /**
         * appId and gId are read only by getPaymentUrl.
         */
        private String appId;
        private String gId;
        /**
         * Same unit as the price given to purchase; the dialog shows it divided by 100 and puts it
         * in the URL as is.
         */
        private int totalFee;
        /**
         * Shown while the views are built and hidden at the end of onCreate.
         */
        private BeldelinProgressDialog progressDialog;

        public PaymentDialog(final Context context, final String productName,
                final int totalFee, String appId, String gId) {
            // The translucent full-screen theme lets the dimmed background layout cover the whole
            // screen.
            super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            this.context = context;
            this.productName = productName;
            this.totalFee = totalFee;
            this.appId = appId;
            this.gId = gId;
        }

        @SuppressLint("NewApi")
        @SuppressWarnings("deprecation")
        @Override
        protected final void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Pans the window instead of resizing it if a soft keyboard opens.
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Android requires requestWindowFeature before any content is set, so this must stay
            // ahead of setContentView below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题&隐藏TitleBar
            this.progressDialog = new BeldelinProgressDialog(context, "加载中...");
            this.progressDialog.show();
            
            final RelativeLayout bgLayout = new RelativeLayout(context);// 透明蒙布
            bgLayout.setGravity(Gravity.CENTER);
            bgLayout.setBackgroundColor(Color.BLACK);
            // Alpha 50 out of 255 over black gives a light dimming, roughly a fifth opaque, behind
            // the card.
            bgLayout.getBackground().setAlpha(50);
            setContentView(bgLayout, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            
            LinearLayout dialogView = new LinearLayout(context);
            dialogView.setOrientation(LinearLayout.VERTICAL);
            // The card is 290dp wide, 580px on a density-2.0 screen, and as tall as its rows.
            dialogView.setLayoutParams(new LinearLayout.LayoutParams(toPx(290), LayoutParams.WRAP_CONTENT));
            dialogView.setPadding(toPx(15), toPx(0), toPx(0), 0);
            dialogView.setBackgroundDrawable(ViewUtil.getGradientDrawable(toPx(10), 0, Color.TRANSPARENT, Color.WHITE));
            bgLayout.addView(dialogView);
            dialogView.removeAllViews();

            // One params object is shared by the amount, product, user id and button rows, giving
            // each a 12dp bottom and 15dp right margin.
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = toPx(12);
            lp.rightMargin = toPx(15);

            RelativeLayout titleOuter = new RelativeLayout(context);
            titleOuter.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            dialogView.addView(titleOuter);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Pins the × to the right edge of the title area, 12dp in from it.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlp.setMargins(0, 0, toPx(12), 0);
            TextView cancelPayment = new TextView(context);
            {
                cancelPayment.setText("×");
                cancelPayment.setTextColor(Color.LTGRAY);
                cancelPayment.setTypeface(Typeface.DEFAULT_BOLD);
                // Size is given in px from toPx(40) so the glyph scales with density like the dp
                // values elsewhere.
                cancelPayment.setTextSize(TypedValue.COMPLEX_UNIT_PX, toPx(40));
                cancelPayment.setIncludeFontPadding(false);
                cancelPayment.setLayoutParams(rlp);
            }
            titleOuter.addView(cancelPayment);
            cancelPayment.setOnClickListener(new CancelPurchaseListener(this));

            LinearLayout titleLayout = new LinearLayout(context);
            titleOuter.addView(titleLayout);
            // A new params object is made here because the × view still holds the previous one.
            rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlp.setMargins(0, toPx(25), 0, toPx(12));
            titleLayout.setLayoutParams(rlp);
            titleLayout.setGravity(Gravity.CENTER);
            titleLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView titleText = new TextView(context);
            {
                titleText.setText("游戏支付");
                titleText.setIncludeFontPadding(false);
                titleText.setTextColor(Color.parseColor("#567ea8"));// 标题色
                titleText.setTextSize(24F);
            }
            titleLayout.addView(titleText);

            // 订单金额
            LinearLayout pay_money = new LinearLayout(context);
            dialogView.addView(pay_money);
            pay_money.setLayoutParams(lp);
            pay_money.setOrientation(LinearLayout.HORIZONTAL);
            TextView pay_money_label = new TextView(context);
            {
                pay_money_label.setTextSize(18F);
                pay_money_label.setTextColor(Color.parseColor("#b8b8b8"));
                pay_money_label.setText("订单金额：");
            }
            pay_money.addView(pay_money_label);
            TextView pay_money_value = new TextView(context);
            {
                pay_money_value.setTextSize(18F);
                pay_money_value.setTextColor(Color.parseColor("#313131"));
                // Formats totalFee/100 with two decimals: 600 becomes ¥6.00 and 1999 becomes
                // ¥19.99.
                pay_money_value.setText("¥" + new DecimalFormat("0.00").format(totalFee / 100f));
            }
            pay_money.addView(pay_money_value);

            // 商品名称
            LinearLayout product_name = new LinearLayout(context);
            dialogView.addView(product_name);
            product_name.setLayoutParams(lp);
            product_name.setOrientation(LinearLayout.HORIZONTAL);
            TextView product_name_label = new TextView(context);
            {
                product_name_label.setTextSize(18F);
                product_name_label.setTextColor(Color.parseColor("#b8b8b8"));
                product_name_label.setText("商品名称：");
            }
            product_name.addView(product_name_label);
            TextView product_name_value = new TextView(context);
            {
                product_name_value.setTextSize(18F);
                product_name_value.setTextColor(Color.parseColor("#313131"));
                product_name_value.setText(productName);
            }
            product_name.addView(product_name_value);

            // 玩家ID
            LinearLayout user_id = new LinearLayout(context);
            dialogView.addView(user_id);
            user_id.setLayoutParams(lp);
            user_id.setOrientation(LinearLayout.HORIZONTAL);
            TextView user_id_label = new TextView(context);
            {
                user_id_label.setTextSize(18F);
                user_id_label.setTextColor(Color.parseColor("#b8b8b8"));
                user_id_label.setText("用户ＩＤ：");
            }
            user_id.addView(user_id_label);
            // The same user id is sent as uid in getPaymentUrl.
            String userId = Beldelin.getUserId();
            TextView user_id_value = new TextView(context);
            {
                user_id_value.setTextSize(18F);
                user_id_value.setTextColor(Color.parseColor("#313131"));
                user_id_value.setText(userId);
            }
            user_id.addView(user_id_value);

            // button
            LinearLayout layout = new LinearLayout(context);
            dialogView.addView(layout);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(lp);
            // Both buttons share these params with weight 3 each, so they split any spare row
            // width equally.
            final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 3);
            buttonParams.topMargin = toPx(3);
            alipayButton = new TextView(context);
            {
                alipayButton.setLayoutParams(buttonParams);
                alipayButton.setGravity(Gravity.CENTER);
                alipayButton.setHeight(toPx(42));
                alipayButton.setTextColor(Color.WHITE);
                alipayButton.setTextSize(22F);
                alipayButton.setWidth(toPx(130));
                alipayButton.setText("支付宝");
                alipayButton.setBackgroundDrawable(ViewUtil.getGradientDrawable(toPx(2),
                                        0, Color.TRANSPARENT, Color.parseColor("#5d86b1")));
            }
            alipayButton.setOnClickListener(new PayOptionOneListener(this));
            layout.addView(alipayButton);

            // An empty 10dp-wide view used only as a gap between the two buttons.
            TextView bc = new TextView(context);
            bc.setWidth(toPx(10));
            wechatButton = new TextView(context);
            {
                wechatButton.setLayoutParams(buttonParams);
                wechatButton.setGravity(Gravity.CENTER);
                wechatButton.setHeight(toPx(42));
                wechatButton.setTextColor(Color.WHITE);
                wechatButton.setTextSize(22F);
                wechatButton.setText("微信支付");
                wechatButton.setWidth(toPx(130));
                wechatButton.setBackgroundDrawable(ViewUtil.getGradientDrawable(toPx(2), 0,
                                        Color.TRANSPARENT,
                                        Color.parseColor("#1FBA21")));
            }
            wechatButton.setOnClickListener(new PayOptionTwoListener(this));
            // The gap goes in only after both buttons are built, keeping the order Alipay, gap,
            // WeChat.
            layout.addView(bc);
            layout.addView(wechatButton);
            
            // Hides the loading dialog once every view is in place.
            this.progressDialog.hide();
        }

        @Override
        public final void onBackPressed() {
            super.onBackPressed();
            // Code 2 tells Beldelin the payment was cancelled from the back button; the × button
            // uses CancelPurchaseListener.
            Beldelin.purchaseClose(2, "取消充值");
        }

        /**
         * Converts dp to px with rounding: 15dp at density 1.5 is 22.5 + 0.5 = 23px, and at
         * density 3 it is 45px.
         */
        private int toPx(final int value) {// dip->px
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        /**
         * Appends the query fields to the Beldelin pay interface path for "xianlai/index.php".
         * payChannel comes from the caller and clientType is fixed at 2. debug is the text true or
         * false. totalFee goes in raw, 600 rather than the ¥6.00 shown. The remaining ids come
         * from Beldelin's session and the device at call time.
         */
        public final String getPaymentUrl(final String payChannel) {
            return Beldelin.getPayInterfaceUrl("xianlai/index.php") + "?payChannel=" + payChannel +
                    "&appid=" + appId +
                    "&body=" + productName +
                    "&totalFee=" + totalFee +
                    "&debug=" + Beldelin.isDebug() +
                    "&gId=" + gId +
                    "&clientType=2&package=" + BeldelinUtil.getApplicationName(context) +
                    "&pid=" + Beldelin.getProductId() +
                    "&rid=" + Beldelin.getServerId() +
                    "&uid=" + Beldelin.getUserId() +
                    "&poid=" + Beldelin.getPartenersOrderId() +
                    "&klsso=" + Beldelin.getKLSSO() +
                    "&udid=" + BeldelinUtil.getDeviceUuid(context) +
                    "&mac=" + BeldelinUtil.getLocalMacAddress(context);
        }
    }
}
