package com.evvira.look_busy;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
