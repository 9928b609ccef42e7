package com.garremex.xiaobao;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
