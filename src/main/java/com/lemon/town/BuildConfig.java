package com.lemon.town;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lemon.town";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "2.1.1";
    public static final String BASEURL = "https://app.example/";
    public static final String APP_ID = "1001";
    public static final String DBNAME = "town";
    public static final String PROMOTE = "0000";
    public static final String WECHAT = "YOUR_WECHAT_APP_ID";
}
