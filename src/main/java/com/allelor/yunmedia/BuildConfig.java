package com.allelor.yunmedia;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
