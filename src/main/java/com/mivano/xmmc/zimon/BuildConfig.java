package com.mivano.xmmc.zimon;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
