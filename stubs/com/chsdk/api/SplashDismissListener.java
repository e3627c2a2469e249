// Stand-in for the CH SDK: end of the splash screen.
package com.chsdk.api;

public interface SplashDismissListener {
	void dismiss(boolean showTermsOfUse);
}
