package com.quamezo.stpdrwryd175431;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
