// Stand-in for HMS Core app update: the update check's answer.
package com.huawei.hms.jos;

import android.content.Intent;

public interface CheckUpdateCallBack {
	void onUpdateInfo(Intent intent);
}
