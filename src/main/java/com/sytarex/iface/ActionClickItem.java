package com.sytarex.iface;

/**
 * The action behind a tap, run at once or after an interstitial is closed.
 */
public interface ActionClickItem {
    /**
     * This must hold the whole effect of the tap, since the same call serves both paths.
     */
    void runClick();
}
