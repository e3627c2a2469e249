// Stand-in for the MuMu (yofun) SDK: payment data passed to HubAction.onPay.
package com.netease.yofun.external.data;

public class PayInfo {
}
