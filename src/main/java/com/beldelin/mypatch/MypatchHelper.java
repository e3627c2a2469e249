package com.beldelin.mypatch;

import android.content.Context;

import java.io.File;

/**
 * The static block loads the native "mypatch" library when the class is first used, so InitPatch
 * can be called from any instance.
 */
public class MypatchHelper {

    static {
        System.loadLibrary("mypatch");
    }

    /**
     * 初始化
     */
    public void Init(String newpatchPath_, Context context) {
        // The internal files directory goes in the second argument and the external files
        // directory in the third, in that order; without external storage there is no external
        // files directory, and no patch is set up.
        File externalFilesDir = context.getExternalFilesDir("");
        if (externalFilesDir == null) {
            return;
        }
        InitPatch(newpatchPath_, context.getFilesDir().getAbsolutePath(), externalFilesDir.getAbsolutePath());
    }

    public native void InitPatch(String newpatchPath_, String sdcardpatchPath_, String strFilePath);
}
