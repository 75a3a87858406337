package net.jalvaria.dbhelper;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
