// Stand-in for the Rocket game SDK (nvsgames channel): the compliance real-name form.
package com.bytedance.ttgame.rocketapi.realname;

import android.app.Activity;

import com.bytedance.ttgame.rocketapi.realname.callback.IRealNameCallback;

public interface ICertificateService {
	void requestComplianceRealNameAuth(Activity activity, IRealNameCallback callback);
}
