package com.beldelin.platform.widget;

import android.graphics.drawable.Drawable;

/**
 * The drawable helper under the name the channel code imports; BeldelinViewUtils holds it.
 */
public class ViewUtil {
	/**
	 * Passes every argument straight to BeldelinViewUtils, so both names return the same drawable.
	 */
	public static Drawable getGradientDrawable(int radius, int stroke, int strokeColor, int fillColor) {
		return BeldelinViewUtils.getGradientDrawable(radius, stroke, strokeColor, fillColor);
	}
}
