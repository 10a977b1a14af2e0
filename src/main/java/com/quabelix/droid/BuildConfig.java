package com.quabelix.droid;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
