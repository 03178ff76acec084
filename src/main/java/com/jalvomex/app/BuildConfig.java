package com.jalvomex.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.jalvomex.app.preview";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "sonrisasPreview";
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "0.1.0";
    public static final String LOCAL_BRAND_NAME = "Sonrisas";
    public static final String LATINGO_API_BASE_URL = "https://api.streaming.example/api/v1/";
    public static final String UPDATE_ALLOWED_HOSTS = "mobile-sonrisas.invalid";
    public static final String CLIENT_ID = "sonrisas_mobile_preview";
    public static final String CLIENT_PLATFORM = "MOBILE";
    public static final String CATALOG_PLATFORM = "MOBILE";
}
