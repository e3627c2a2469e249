/*
 * Builds a non-cancelable dialog titled with the order info. It shows the price with two decimals
 * and one tappable row per payment SDK found in the app. Tapping a row dismisses the dialog and
 * starts that SDK's purchase, and the cancel button reports code 2 to purchaseClose. With neither
 * SDK present, only the price and cancel remain.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldelin.platform.widget.BeldelinDialog;

import java.util.Locale;

/**
 * Native payment choice for an order: price in cents, paid through the Alipay or WeChat SDK that the
 * app carries (as the web pay page's code 999 does). Cancel reports code 2 to purchaseClose.
 */
public class BeldelinPaymentAppDialog extends BeldelinDialog {
	private final Context context;
	private final LinearLayout optionLayout;

	public BeldelinPaymentAppDialog(final Context context, final String orderInfo, final int price) {
		super(context);
		this.context = context;
		setCancelable(false);
		setTitle(orderInfo);
		optionLayout = new LinearLayout(context);
		optionLayout.setOrientation(LinearLayout.VERTICAL);
		TextView priceView = new TextView(context);
		// price is in cents: 1999 is shown as "19.99", and Locale.US keeps a dot as the separator.
		priceView.setText(String.format(Locale.US, "%.2f", price / 100.0));
		optionLayout.addView(priceView);
		if (Beldelin.hasAlipaySdk()) {
			addOption("支付宝", new Runnable() {
				public void run() {
					Beldelin.alipayPurchase(context, orderInfo, String.valueOf(price / 100));
				}
			});
		}
		if (Beldelin.hasWeixinSdk()) {
			addOption("微信支付", new Runnable() {
				public void run() {
					// WeChat receives the price in cents unchanged.
					Beldelin.weixinPurchase(context, orderInfo, price);
				}
			});
		}
		setContentView(optionLayout);
		setNegativeButton(BeldelinLang.getInstance().cancel(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Beldelin.purchaseClose(2, "purchase cancel");
			}
		});
	}

	private void addOption(String name, final Runnable pay) {
		TextView option = new TextView(context);
		option.setTag(name);
		option.setText(name);
		option.setTextSize(17);
		// Only top padding, 10 dp converted to pixels for the screen density, separates the rows.
		option.setPadding(0, BeldelinUtil.dip2px(context, 10), 0, 0);
		option.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first; on this path purchaseClose from the cancel button is
				// not called.
				dismiss();
				pay.run();
			}
		});
		optionLayout.addView(option);
	}
}
