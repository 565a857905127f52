/*
 * Notified when an ad configuration load attempt ends, whether it succeeded or failed.
 */
package com.sytarex.ads;

public interface AdsLoadListener {
    void onConfigLoaded();
}
