// Stand-in for the TT SDK: game info passed to init.
package com.wett.cooperation.container.bean;

public class GameInfo {
}
