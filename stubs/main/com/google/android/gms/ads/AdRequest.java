/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad network with no fill. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /** Every load ends, on the main thread, in onAdFailedToLoad with no fill. */
    void load(AdListener listener) {
        if (listener != null)
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(new LoadAdError("No fill")));
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
