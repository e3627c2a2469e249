// Stand-in for the Yinhu SDK (yinhu channel): pay result type.
package com.yinhu.sdk;

public class YHPayResult {
}
