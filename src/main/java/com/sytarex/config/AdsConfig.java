/*
 * Compile-time constants for ads: a config mode, a URL for fetching settings online, AdMob app and
 * unit IDs, the JSON array name for the online ad config, interstitial pacing values, and a URL
 * and message for update notices.
 */
package com.sytarex.config;

public class AdsConfig {
    public static final int ADS_CONFIGMODE = 1;
    public static final String ADS_CONFIGMODE_ONLINE_URL = "http://admin.example/api/app?package=com.example.wallpaper&fungsi=setting";

    public static final String ADS_ADMOB = "ADMOB";
    public static final String ADS_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADS_ADMOB_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String ADS_ADMOB_INTERSTITIALS = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static final String JSONARRAY_ADSNAME = "adsonlineconfig";
    public static final boolean SHOW_ANIMATION_CONNECT = false;

    public static final int INTERSTITIAL_SHOW_RANDOM = 1;

    public static final int INTERSTITIAL_SHOW_TIME_PERIOD = 60;
    //MAX SHOWED in period
    public static final int INTERSTITIAL_SHOW_MAX_IN_PERIOD = 10;


    /*NOTIF PROMO MESSAGE*/
    public static final String URL_NOTIF = "http://admin.example/api/app?package=com.example.wallpaper&fungsi=notif";
    public static final String MESSAGE_NOTIF = "New Update is available. Update to the new version to get more benefits and features.";
}
