package com.sytarex.iface;

/**
 * Runs once the consent check has finished, whatever its outcome.
 */
public interface ActionPostCheck {
    /**
     * This runs even when consent is refused, so it must not assume consent.
     */
    void run();
}
