/*
 * Gives each subclass screen a banner and an interstitial gate for clicks. onCreate inflates the
 * subclass layout, reads the session ad settings and fills an optional linear_ads container with
 * an AdMob banner. Clicks routed through actionItemClicked either run at once or wait behind a
 * loaded interstitial and run when it closes; the pending click is kept in mActionClickItem for
 * the ad listener.
 */
package com.sytarex.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sytarex.R;
import com.sytarex.ads.AdsAssistants;
import com.sytarex.ads.AdsObj;
import com.sytarex.iface.ActionClickItem;
import com.sytarex.iface.SimpleActivityInitiator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public abstract class BaseActivity extends AppCompatActivity implements SimpleActivityInitiator{

    // Global ads
    private LinearLayout linearAds;
    private ActionClickItem mActionClickItem;
    private InterstitialAd mInterstitialAd;
    protected AdsAssistants adsAssistants;
    protected AdsObj adsObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout must be set before any findViewById, including the optional
        // linear_ads lookup below.
        setContentView(contentXmlLayout());
        linearAds = findViewById(R.id.linear_ads);
        adsAssistants = new AdsAssistants(this);
        adsObj = adsAssistants.getSessionAdsObj();
        if (linearAds != null)
            createAdsBanner(linearAds);
    }

    public void createAdsBanner(LinearLayout linearAds){
        // With no session ad settings no banner is requested.
        if (adsObj == null)
            return;
        showBannerAdmob(linearAds);
    }

    // [START banner admob]
    private void showBannerAdmob(final LinearLayout linearAds) {
        adsAssistants.createAdmobBanner(linearAds, adsObj.getADS_ADMOB_BANNER(), AdSize.SMART_BANNER, new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdLoaded() {
                AdsAssistants.LAST_ACTIVE_BANNER_ADS = "ADMOB";
                AdsAssistants.COUNTER_DISPLAY_BANNER += 1;
                // The container is made visible only after a banner actually loads.
                linearAds.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
    }
    // [End banner admob]

    // [START interstitial admob]
    public void actionItemClicked(ActionClickItem actionClickItem){
        mActionClickItem = actionClickItem;
        // Without ad settings the click runs directly and no interstitial is ever created, so
        // generateInterstitialAd is only reached with a non-null adsObj.
        if (adsObj == null){
            mActionClickItem.runClick();
            return;
        }
        if (adsAssistants.isDisplayAds()){
            showInterstialAdmob();
        } else {
            mActionClickItem.runClick();
        }
    }

    void showInterstialAdmob(){
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        } else {
            // The first gated click always lands here, since nothing is preloaded: it runs
            // immediately and starts loading an ad for a later click.
            Log.d(BaseActivity.class.getName(), "Open ActionClick because Interstitial ads not load");
            mActionClickItem.runClick();
            generateInterstitialAd();
        }
    }

    private void generateInterstitialAd(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(adsObj.getADS_ADMOB_INTERSTITIALS());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAdLoaded() {
                adsAssistants.updateCountInterstitial();
            }

            @Override
            public void onAdClosed() {
                AdsAssistants.LAST_ACTIVE_ADS = "ADMOB";
                AdsAssistants.COUNTER_DISPLAY_INTERSITIAL += 1;
                // The deferred click runs only after the ad closes, then a new ad starts loading
                // for the next gated click.
                mActionClickItem.runClick();
                generateInterstitialAd();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    // [End interstitial]

}
