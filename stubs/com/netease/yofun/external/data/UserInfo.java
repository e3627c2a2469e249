// Stand-in for the MuMu (yofun) SDK: user data passed to HubAction.onLogin.
package com.netease.yofun.external.data;

public class UserInfo {
}
