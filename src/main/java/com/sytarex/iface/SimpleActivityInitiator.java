package com.sytarex.iface;

/**
 * Gives BaseActivity the layout that each screen shows.
 */
public interface SimpleActivityInitiator {
    /**
     * Returns a layout resource id, such as R.layout.activity_main.
     */
    int contentXmlLayout();
}
