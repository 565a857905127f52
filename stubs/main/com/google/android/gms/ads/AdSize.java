/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad network with no fill. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
