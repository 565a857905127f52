/*
 * Holds ad unit identifiers and the interstitial limit numbers, which AdsAssistants converts to
 * and from JSON with Gson. String fields default to empty and int fields to zero, so with a fresh
 * instance INTERSTITIAL_SHOW_RANDOM is zero and isDisplayAds returns true.
 */
package com.sytarex.ads;

public class AdsObj {
    private String ADS_APP_ID = "", ADS_ADMOB_BANNER = "";
    private String ADS_ADMOB_INTERSTITIALS = "";
    private String currentActivatedAds = "";
    /**
     * Gson uses the field names as JSON keys, so renaming a field stops sessions saved earlier
     * from filling it.
     */
    private int INTERSTITIAL_SHOW_MAX_IN_PERIOD, INTERSTITIAL_SHOW_RANDOM, INTERSTITIAL_SHOW_TIME_PERIOD;

    public String getADS_ADMOB_BANNER() {
        return ADS_ADMOB_BANNER;
    }

    public void setADS_ADMOB_BANNER(String ADS_ADMOB_BANNER) {
        this.ADS_ADMOB_BANNER = ADS_ADMOB_BANNER;
    }

    public String getADS_ADMOB_INTERSTITIALS() {
        return ADS_ADMOB_INTERSTITIALS;
    }

    public void setADS_ADMOB_INTERSTITIALS(String ADS_ADMOB_INTERSTITIALS) {
        this.ADS_ADMOB_INTERSTITIALS = ADS_ADMOB_INTERSTITIALS;
    }

    /**
     * Overwrites the stored value with "ADMOB" before returning it, so callers never get what
     * setCurrentActivatedAds or Gson put here.
     */
    public String getCurrentActivatedAds() {
        currentActivatedAds = "ADMOB";
        return currentActivatedAds;
    }

    public void setCurrentActivatedAds(String currentActivatedAds) {
        this.currentActivatedAds = currentActivatedAds;
    }

    public String getADS_APP_ID() {
        return ADS_APP_ID;
    }

    public void setADS_APP_ID(String ADS_APP_ID) {
        this.ADS_APP_ID = ADS_APP_ID;
    }

    public int getINTERSTITIAL_SHOW_MAX_IN_PERIOD() {
        return INTERSTITIAL_SHOW_MAX_IN_PERIOD;
    }

    public void setINTERSTITIAL_SHOW_MAX_IN_PERIOD(int INTERSTITIAL_SHOW_MAX_IN_PERIOD) {
        this.INTERSTITIAL_SHOW_MAX_IN_PERIOD = INTERSTITIAL_SHOW_MAX_IN_PERIOD;
    }

    public int getINTERSTITIAL_SHOW_TIME_PERIOD() {
        return INTERSTITIAL_SHOW_TIME_PERIOD;
    }

    public void setINTERSTITIAL_SHOW_TIME_PERIOD(int INTERSTITIAL_SHOW_TIME_PERIOD) {
        this.INTERSTITIAL_SHOW_TIME_PERIOD = INTERSTITIAL_SHOW_TIME_PERIOD;
    }

    public int getINTERSTITIAL_SHOW_RANDOM() {
        return INTERSTITIAL_SHOW_RANDOM;
    }

    public void setINTERSTITIAL_SHOW_RANDOM(int INTERSTITIAL_SHOW_RANDOM) {
        this.INTERSTITIAL_SHOW_RANDOM = INTERSTITIAL_SHOW_RANDOM;
    }
}
