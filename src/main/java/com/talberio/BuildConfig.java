package com.talberio;

public final class BuildConfig {
    public final static boolean DEBUG = true;

}
