// Stand-in for the Rocket game SDK (nvsgames channel): real-name status query.
package com.bytedance.ttgame.rocketapi.realname;

import android.app.Activity;

import com.bytedance.ttgame.rocketapi.account.IRealVerifyListener;

public interface IRealNameService {
	void hasVerified(Activity activity, IRealVerifyListener listener);
}
