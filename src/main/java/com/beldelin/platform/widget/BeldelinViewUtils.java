/*
 * Each create method returns a new row built from fresh views, sized in dp through this instance's
 * context. Callers place the rows in their own layouts and find the input and buttons again by
 * tag. The static getGradientDrawable is the shared background helper, also used by BeldelinDialog
 * and ViewUtil.
 */
package com.beldelin.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldelin.platform.android.BeldelinUtil;

/**
 * Builds the pieces of the SDK's native dialogs: a title row, a labelled input row (its EditText
 * tagged "editText") and a row of two buttons (tagged "btn1Tag" and "btn2Tag").
 */
public class BeldelinViewUtils {
	private final Context context;

	public BeldelinViewUtils(Context context) {
		this.context = context;
	}

	/**
	 * radius and stroke are in pixels, so callers convert from dp first, as BeldelinDialog does
	 * with 12dp.
	 */
	public static Drawable getGradientDrawable(int radius, int stroke, int strokeColor, int fillColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(radius);
		drawable.setStroke(stroke, strokeColor);
		drawable.setColor(fillColor);
		return drawable;
	}

	public int dip2px(int dp) {
		return BeldelinUtil.dip2px(context, dp);
	}

	public LinearLayout createTitleLayout(String title) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		// 10dp below the title separates it from the next row.
		layout.setPadding(0, 0, 0, dip2px(10));
		TextView textView = new TextView(context);
		textView.setText(title);
		textView.setTextSize(18);
		textView.setTextColor(Color.BLACK);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		layout.addView(textView);
		return layout;
	}

	public LinearLayout createInputLayout(String label, String hint) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		TextView labelView = new TextView(context);
		labelView.setText(label);
		labelView.setTextColor(Color.DKGRAY);
		// The label keeps a fixed 60dp so labels in stacked rows line up. The EditText gets the
		// rest of the width by weight 1.
		layout.addView(labelView, new LinearLayout.LayoutParams(dip2px(60), LinearLayout.LayoutParams.WRAP_CONTENT));
		EditText editText = new EditText(context);
		// Every input row uses the same tag. Called on a parent holding several rows,
		// findViewWithTag returns the first match, so it must be called on the row itself to reach
		// a given field.
		editText.setTag("editText");
		editText.setHint(hint);
		editText.setSingleLine(true);
		editText.setTextColor(Color.BLACK);
		layout.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return layout;
	}

	/**
	 * btn1 goes on the left in gray, btn2 on the right in blue.
	 */
	public LinearLayout createDoubleBtnsLayout(String btn1, String btn2) {
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(0, dip2px(10), 0, 0);
		layout.addView(createButton(btn1, "btn1Tag", Color.GRAY));
		layout.addView(createButton(btn2, "btn2Tag", Color.parseColor("#2D8FD5")));
		return layout;
	}

	private TextView createButton(String text, String tag, int color) {
		TextView button = new TextView(context);
		button.setTag(tag);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundColor(color);
		// Each button is 40dp high and takes half the row by weight. The 5dp margins on both sides
		// leave a 10dp gap between the two.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dip2px(40), 1);
		params.setMargins(dip2px(5), 0, dip2px(5), 0);
		button.setLayoutParams(params);
		return button;
	}
}
