/*
 * Downloads an online ad configuration, limits how often interstitials are shown by time and
 * count, asks for user consent and builds AdMob banners. prepareAdsConfig starts a background
 * download. The result is parsed into fields, copied into an AdsObj and saved as JSON in one
 * preference file, and then the AdsLoadListener is notified. On any failure the failed flag is set
 * and the same listener is called. isDisplayAds reads the in-memory AdsObj together with a counter
 * and a last-display time kept in a second preference file, and updateCountInterstitial advances
 * both. checkConsent is separate from this path and ends every branch by running the given
 * ActionPostCheck.
 */
package com.sytarex.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sytarex.iface.ActionPostCheck;
import com.sytarex.utils.JsonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsAssistants {
    private Activity mainActivity;
    /**
     * Holds only the serialized AdsObj; the interstitial counter and last-display time are kept in
     * the separate file named by getPreferenceName.
     */
    private SharedPreferences adsSession;

    private String MY_PREF_NAME = "ywebview-ads-session";
    private String MY_PREF_KEY_ADSOBJ = "adsobj_key";
    private String MY_PREF_KEY_LATESTTIME = "lastdatetime";

    private String MY_PREF_KEY_COUNTER_INTERSTITIAL = "counterads";

    /**
     * Set to true by each failure path of prepareAdsConfig and never cleared in this class, so it
     * tells whether any load attempt on this instance has failed.
     */
    private boolean failedLoadOnlineConfig;
    /**
     * Starts as a default AdsObj whose numbers are zero, so isDisplayAds returns true until
     * saveAdsObj or getSessionAdsObj replaces it.
     */
    private AdsObj adsObj;


    public static String LAST_ACTIVE_ADS;
    public static int COUNTER_DISPLAY_INTERSITIAL = 0;

    public static String LAST_ACTIVE_BANNER_ADS;
    public static int COUNTER_DISPLAY_BANNER = 0;

    // Place holder Active Ads and Config ( Online )
    private String AdsAppId, AdsAdmobBanner, AdsAdmobInterstitals;
    /**
     * Filled from the downloaded JSON in AdsOnlineTask.onPostExecute and copied into adsObj by
     * saveAdsObj; they keep their previous values when a load fails before reaching them.
     */
    private int interstitialShowRandom, interstitialShowTimePeriod, interstitialShowMaxInPeriod;

    private String activatedAds;


    private AdsLoadListener adsLoadListener;
    private ActionPostCheck actionPostCheck;

    public AdsAssistants(Activity mainActivity) {
        this.mainActivity = mainActivity;
        this.adsSession = mainActivity.getSharedPreferences(MY_PREF_NAME, Context.MODE_PRIVATE);
        this.adsObj = new AdsObj();
    }

    public boolean isFailedLoadOnlineConfig() {
        return failedLoadOnlineConfig;
    }

    private void checkAvailableAds() {
        Log.d("YVW", "Check Available Ads");
        activatedAds = "ADMOB";
        saveAdsObj();
        if (adsLoadListener != null) adsLoadListener.onConfigLoaded();
    }

    private ConsentInformation consentInformation;

    public void checkConsent(ActionPostCheck actionPostCheck) {
        MobileAds.initialize(mainActivity, initializationStatus -> {

        });
        this.actionPostCheck = actionPostCheck;

        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(mainActivity);
        // Each branch here and in loadForm ends in one call to actionPostCheck.run(), so the
        // caller continues whether the form is shown, not needed or fails to load.
        consentInformation.requestConsentInfoUpdate(mainActivity, params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    if (consentInformation.isConsentFormAvailable()) {
                        loadForm();
                    } else {
                        actionPostCheck.run();
                    }
                },
                formError -> actionPostCheck.run());
    }

    /**
     * Relies on consentInformation and actionPostCheck having been set by checkConsent. The form
     * is shown only when consent is REQUIRED, and the show callback runs when the form is
     * dismissed.
     */
    private void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                mainActivity,
                consentForm -> {
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm.show(mainActivity, formError -> actionPostCheck.run());
                    } else {
                        actionPostCheck.run();
                    }
                },
                formError -> actionPostCheck.run()
        );
    }

    /**
     * Returns true when the random setting is zero, when no time is stored yet, or when the period
     * has passed; the last two cases also restart the record. Within the period, an ad is allowed
     * only if the counter is at or below the maximum and a random roll succeeds. Example: with a
     * period of 60 and a maximum of 3, a last display 30 s ago and a counter of 2 lead to a roll.
     * A counter of 4 gives false. A last display 90 s ago resets the record and gives true.
     */
    public boolean isDisplayAds() {
        if (adsObj.getINTERSTITIAL_SHOW_RANDOM() == 0) return true;
        // Get Last Time
        long latestTime = getLastTimeDisplayAds(mainActivity);
        // Zero is the default returned by getLastTimeDisplayAds, meaning no display time has been
        // stored.
        if (latestTime == 0) {
            saveLastTimeDisplayAds(mainActivity);
            saveCounterAds(mainActivity, 0);
            return true;
        }

        // Time Stamp
        Date lastDate = new Date(latestTime);
        Date currentDate = Calendar.getInstance().getTime();

        // Get Seconds
        long diff = currentDate.getTime() - lastDate.getTime();

        // Integer division drops the remainder, so a difference of 59999 ms counts as 59 seconds.
        long seconds = diff / 1000;

        int lastCounterAds = getCounterAds(mainActivity);

        // If in time set period
        if (seconds < adsObj.getINTERSTITIAL_SHOW_TIME_PERIOD()) {
            // The comparison is inclusive: a counter equal to the maximum still reaches the roll.
            if (lastCounterAds <= adsObj.getINTERSTITIAL_SHOW_MAX_IN_PERIOD()) {
                // Ads Display Random 0-10, shown on even numbers
                int min = 0;
                int max = 10;
                Random r = new Random();
                // nextInt(11) gives 0 to 10 inclusive; six of these eleven values are even, so the
                // roll passes with probability 6/11.
                int randomNumber = r.nextInt(max + 1 - min) + min;
                if (randomNumber % 2 == 0) return true;
            }
        } else {
            // Once the period has passed, the window restarts: the stored time becomes now and the
            // counter goes back to zero.
            saveLastTimeDisplayAds(mainActivity);
            saveCounterAds(mainActivity, 0);
            return true;
        }

        return false;
    }

    private String getPreferenceName() {
        return mainActivity.getPackageName() + "-adspref";
    }

    /**
     * Besides incrementing the counter, this moves the last-display time to now, so isDisplayAds
     * measures the period from the most recent display, not from the first one in the window.
     */
    public void updateCountInterstitial() {
        int lastCounter = getCounterAds(mainActivity);
        saveCounterAds(mainActivity, lastCounter + 1);

        // Update LastTime
        saveLastTimeDisplayAds(mainActivity);
    }

    /**
     * commit writes synchronously on the calling thread, so the value is on disk before this
     * method returns.
     */
    public void saveCounterAds(Context context, int counter) {
        SharedPreferences sp = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(MY_PREF_KEY_COUNTER_INTERSTITIAL, counter);
        editor.commit();
    }

    public int getCounterAds(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        return sp.getInt(MY_PREF_KEY_COUNTER_INTERSTITIAL, 0);
    }

    public void saveLastTimeDisplayAds(Context context) {
        Date currentDate = Calendar.getInstance().getTime();
        SharedPreferences sp = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(MY_PREF_KEY_LATESTTIME, currentDate.getTime());
        editor.commit();
    }

    public long getLastTimeDisplayAds(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        return sp.getLong(MY_PREF_KEY_LATESTTIME, 0);
    }

    /**
     * When no listener is given, the default one makes linearAds visible only after an ad loads. A
     * supplied listener replaces that behaviour, so it has to show the container itself if needed.
     * The AdView is added to the container before loading finishes.
     */
    public void createAdmobBanner(final LinearLayout linearAds, String admobBannerId, AdSize adSize, AdListener adListener) {
        AdView adView = new AdView(mainActivity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(admobBannerId);
        if (adListener == null) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdLoaded() {
                    linearAds.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });
        } else {
            adView.setAdListener(adListener);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        linearAds.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setAdsLoadListener(AdsLoadListener adsLoadListener) {
        this.adsLoadListener = adsLoadListener;
    }

    /**
     * setAdsLoadListener must be called first, because this offline branch and the failure
     * branches in AdsOnlineTask call the listener without a null check.
     */
    public void prepareAdsConfig() {
        if (JsonUtils.isNetworkAvailable(mainActivity)) {
            new AdsOnlineTask().execute("http://ads-config.example/api/app?package=com.sytarex.kamen_rider_revice_wallpaper&fungsi=setting");
        } else {
            failedLoadOnlineConfig = true;
            adsLoadListener.onConfigLoaded();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(mainActivity, msg, Toast.LENGTH_LONG).show();
    }


    private class AdsOnlineTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread; the raw response, which may be null, is then passed to
            // onPostExecute on the main thread.
            return JsonUtils.getJSONString(mainActivity, strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty response counts as a failed load, and so does malformed JSON.
            if (result != null && result.length() != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing key or a wrong type in any of these reads throws JSONException and
                    // sends control to the failure branch, so checkAvailableAds is not reached and
                    // nothing is saved by this call.
                    JSONObject mainObject = jsonObject.getJSONObject("adsonlineconfig");
                    // Extract Varibles
                    AdsAppId = mainObject.getString("ADS_APP_ID");
                    AdsAdmobBanner = mainObject.getString("ADS_ADMOB_BANNER");
                    AdsAdmobInterstitals = mainObject.getString("ADS_ADMOB_INTERSTITIALS");
                    interstitialShowMaxInPeriod = mainObject.getInt("INTERSTITIAL_SHOW_MAX_IN_PERIOD");
                    interstitialShowTimePeriod = mainObject.getInt("INTERSTITIAL_SHOW_TIME_PERIOD");
                    interstitialShowRandom = mainObject.getInt("INTERSTITIAL_SHOW_RANDOM");

                    checkAvailableAds();
                } catch (JSONException e) {
                    e.printStackTrace();
                    failedLoadOnlineConfig = true;
                    adsLoadListener.onConfigLoaded();
                }
            } else {
                showToast("Error Load Ads: Server Connection Error");
                // ADS PROGRAM FAILED
                failedLoadOnlineConfig = true;
                adsLoadListener.onConfigLoaded();
            }
        }
    }

    /**
     * Builds a new adsObj from the fields instead of updating the old one, then writes it with
     * apply, which updates the in-memory preferences at once and writes to disk in the background.
     */
    private void saveAdsObj() {
        // Save Obj
        adsObj = new AdsObj();
        adsObj.setADS_APP_ID(AdsAppId);
        adsObj.setADS_ADMOB_BANNER(AdsAdmobBanner);
        adsObj.setADS_ADMOB_INTERSTITIALS(AdsAdmobInterstitals);
        adsObj.setINTERSTITIAL_SHOW_MAX_IN_PERIOD(interstitialShowMaxInPeriod);
        adsObj.setINTERSTITIAL_SHOW_TIME_PERIOD(interstitialShowTimePeriod);
        adsObj.setINTERSTITIAL_SHOW_RANDOM(interstitialShowRandom);

        adsObj.setCurrentActivatedAds(activatedAds);

        // Create Json Obj
        Gson gson = new Gson();
        String json = gson.toJson(adsObj);

        // Save
        SharedPreferences.Editor editor = adsSession.edit();
        editor.putString(MY_PREF_KEY_ADSOBJ, json);
        editor.apply();
    }

    /**
     * Replaces the in-memory adsObj with the stored copy and returns it; returns null and leaves
     * adsObj unchanged when nothing is stored.
     */
    public AdsObj getSessionAdsObj() {
        // Convert
        String objString = adsSession.getString(MY_PREF_KEY_ADSOBJ, null);
        if (objString != null) {
            Gson gson = new Gson();
            adsObj = gson.fromJson(objString, AdsObj.class);
            return adsObj;
        }
        return null;
    }

    public void resetSession() {
        Log.d("YVW", "Reset Session");
        SharedPreferences.Editor editor = adsSession.edit();
        // putString with null removes the key, so getSessionAdsObj returns null afterwards; the
        // last-display time in the other preference file is left unchanged.
        editor.putString(MY_PREF_KEY_ADSOBJ, null);
        editor.commit();
        saveCounterAds(mainActivity, 0);
    }
}
