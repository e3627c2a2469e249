package com.beldelin.smsy.kl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {



    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alvano.ggplay.koramgame.na";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "x86noWorld_na";
    public static final int VERSION_CODE = 1698751568;
    public static final String VERSION_NAME = "1.121.103101";
    // Field from product flavor: x86no
// Field from product flavor: world_na
public static final String FLAVOR_x86so = "x86no";
public static final String FLAVOR_lyname = "world_na";
public static final boolean multiDex = false;
}
