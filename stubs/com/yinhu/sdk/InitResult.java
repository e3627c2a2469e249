// Stand-in for the Yinhu SDK (yinhu channel): init result type.
package com.yinhu.sdk;

public class InitResult {
}
