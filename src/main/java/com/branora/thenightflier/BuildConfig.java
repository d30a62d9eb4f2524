package com.branora.thenightflier;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
