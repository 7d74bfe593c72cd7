package com.ixvano.themall;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
