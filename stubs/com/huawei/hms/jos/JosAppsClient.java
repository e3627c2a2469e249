// Stand-in for HMS Core Game Service: init succeeds once the parameters are given.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {
	public Task<Void> init(AppParams params) {
		return new Task<Void>(null, params == null ? new ApiException(new Status(-1, null)) : null);
	}
}
