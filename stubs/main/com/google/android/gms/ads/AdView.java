/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad network with no fill. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads even with no ad size or unit ID set, unlike the SDK, which throws then.
     */
    public void loadAd(AdRequest adRequest) {
        adRequest.load(adListener);
    }
}
