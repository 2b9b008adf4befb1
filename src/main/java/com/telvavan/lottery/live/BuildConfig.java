package com.telvavan.lottery.live;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
