/*
 * Builds its whole view tree in the constructor: a vertical root holding a hidden title, a
 * FrameLayout content slot, and a hidden button row with the negative button before the positive
 * one. setTitle and the button setters reveal their parts on demand. setContentView is overridden
 * to replace only the content slot, so the frame, title and buttons stay in place.
 */
package com.beldelin.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldelin.platform.android.BeldelinUtil;

/**
 * The SDK's plain dialog: an optional title, a message or content view, and up to two buttons
 * (negative left, positive right). A button runs its listener and then closes the dialog, unless
 * it was set with dismiss false. Style 2 draws no frame, so the content view brings its own.
 */
public class BeldelinDialog extends Dialog {
	private final TextView titleView;
	private final FrameLayout contentLayout;
	private final LinearLayout buttonLayout;
	private final TextView negativeButton;
	private final TextView positiveButton;

	public BeldelinDialog(Context context) {
		// Style 1 is the framed look; any style other than 2 gets the same frame.
		this(context, 1);
	}

	public BeldelinDialog(Context context, int style) {
		super(context);
		// No title bar and a transparent window background, so only the root layout's own rounded
		// white background is drawn.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 12dp serves as both the inner padding and the corner radius.
		int pad = BeldelinUtil.dip2px(context, 12);
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		if (style != 2) {
			rootLayout.setMinimumWidth(BeldelinUtil.dip2px(context, 280));
			rootLayout.setPadding(pad, pad, pad, pad);
			rootLayout.setBackgroundDrawable(BeldelinViewUtils.getGradientDrawable(pad, 0, 0, Color.WHITE));
		}
		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLACK);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setGravity(Gravity.CENTER);
		titleView.setVisibility(View.GONE);
		rootLayout.addView(titleView);
		contentLayout = new FrameLayout(context);
		rootLayout.addView(contentLayout);
		buttonLayout = new LinearLayout(context);
		buttonLayout.setVisibility(View.GONE);
		rootLayout.addView(buttonLayout);
		negativeButton = addButton(context, "negativeButton", Color.GRAY);
		positiveButton = addButton(context, "positiveButton", Color.parseColor("#2D8FD5"));
		// Goes to Dialog's own setContentView. The overridden one would put rootLayout inside
		// contentLayout, which already sits inside rootLayout.
		super.setContentView(rootLayout);
	}

	private TextView addButton(Context context, String tag, int color) {
		TextView button = new TextView(context);
		button.setTag(tag);
		button.setTextSize(17);
		button.setTextColor(color);
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, BeldelinUtil.dip2px(context, 10), 0, 0);
		button.setVisibility(View.GONE);
		// Zero width with weight 1 splits the row evenly between visible buttons. A GONE button
		// takes no space, so a lone button spans the whole row.
		buttonLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		TextView messageView = new TextView(getContext());
		messageView.setText(message);
		messageView.setTextColor(Color.DKGRAY);
		messageView.setPadding(0, BeldelinUtil.dip2px(getContext(), 8), 0, 0);
		// Goes through the overridden setContentView, so a message replaces any earlier content
		// view.
		setContentView(messageView);
	}

	@Override
	public void setContentView(View view) {
		// The slot holds one view at a time; each call discards the previous one.
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		// The positive button always dismisses after its listener runs.
		setButton(positiveButton, text, true, listener, DialogInterface.BUTTON_POSITIVE);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		setNegativeButton(text, true, listener);
	}

	public void setNegativeButton(String text, boolean dismiss, DialogInterface.OnClickListener listener) {
		setButton(negativeButton, text, dismiss, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	/**
	 * Calling this again for the same button replaces its text and click handler. A null listener
	 * makes the button only dismiss, or do nothing when dismiss is false. Otherwise the listener
	 * gets this dialog and which first, then the dialog closes if dismiss is set.
	 */
	private void setButton(TextView button, String text, final boolean dismiss,
			final DialogInterface.OnClickListener listener, final int which) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(BeldelinDialog.this, which);
				}
				if (dismiss) {
					dismiss();
				}
			}
		});
	}
}
