/*
 * Checks how AdsAssistants decides whether to show an interstitial, and how it loads and resets
 * the ad config. The gating tests write a config straight into the preferences AdsAssistants
 * reads, then set the saved period start and counter before each assertion. The config-loading
 * tests run prepareAdsConfig against ContentServer, or against no server at all, and wait with
 * HostLoop for the load listener.
 */
package com.sytarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.sytarex.activity.CategoryDetailActivity;
import com.sytarex.ads.AdsAssistants;
import com.sytarex.ads.AdsObj;
import com.sytarex.stubs.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a new activity and Robolectric's
     * reset preferences.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

    /** Saves a config the way AdsAssistants stores it, and returns an assistant that has read it. */
    private AdsAssistants withConfig(int random, int period, int max) {
        AdsObj config = new AdsObj();
        config.setINTERSTITIAL_SHOW_RANDOM(random);
        config.setINTERSTITIAL_SHOW_TIME_PERIOD(period);
        config.setINTERSTITIAL_SHOW_MAX_IN_PERIOD(max);
        // commit() writes synchronously, so the assistant made next reads this config. The file
        // name and key must match those AdsAssistants uses.
        activity.getSharedPreferences("ywebview-ads-session", Context.MODE_PRIVATE).edit()
                .putString("adsobj_key", new Gson().toJson(config)).commit();
        AdsAssistants assistants = new AdsAssistants(activity);
        // Loads the config from preferences into the assistant before the gating calls.
        assistants.getSessionAdsObj();
        return assistants;
    }

    @Test
    public void randomZeroAlwaysShows() {
        // With random 0 the ad shows on every call, even with max 0 and the counter at 99 inside a
        // running period.
        AdsAssistants assistants = withConfig(0, 3600, 0);
        assistants.saveLastTimeDisplayAds(activity);
        assistants.saveCounterAds(activity, 99);
        for (int i = 0; i < 20; i++) assertTrue(assistants.isDisplayAds());
    }

    @Test
    public void firstCallStartsAPeriodAndResetsTheCounter() {
        // No period start is saved, so the first call starts a period, stores a non-zero start and
        // resets the counter from 5 to 0.
        AdsAssistants assistants = withConfig(1, 3600, 2);
        assistants.saveCounterAds(activity, 5);
        assertTrue(assistants.isDisplayAds());
        assertNotEquals(0, assistants.getLastTimeDisplayAds(activity));
        assertEquals(0, assistants.getCounterAds(activity));
    }

    @Test
    public void expiredPeriodStartsANewOne() {
        // A period of 0 seconds means the start just saved has already expired, so the call opens
        // a new period and the counter drops from 5 to 0.
        AdsAssistants assistants = withConfig(1, 0, 2);
        assistants.saveLastTimeDisplayAds(activity);
        assistants.saveCounterAds(activity, 5);
        assertTrue(assistants.isDisplayAds());
        assertEquals(0, assistants.getCounterAds(activity));
    }

    @Test
    public void counterPastTheMaximumNeverShowsWithinThePeriod() {
        // Counter 3 exceeds max 2 in a one-hour period that has just begun. Random 1 still gives
        // false on all 20 calls, so the refusal does not depend on chance.
        AdsAssistants assistants = withConfig(1, 3600, 2);
        assistants.saveLastTimeDisplayAds(activity);
        assistants.saveCounterAds(activity, 3);
        for (int i = 0; i < 20; i++) assertFalse(assistants.isDisplayAds());
    }

    @Test
    public void resetSessionClearsTheLoadedConfigAndCounter() throws Exception {
        ContentServer server = new ContentServer();
        AdsAssistants assistants = new AdsAssistants(activity);
        AtomicBoolean loaded = new AtomicBoolean();
        assistants.setAdsLoadListener(() -> loaded.set(true));
        assistants.prepareAdsConfig();
        // Loading is asynchronous; the listener marks when it has finished.
        assertTrue(HostLoop.runUntil(loaded::get));
        server.stop();
        assertFalse(assistants.isFailedLoadOnlineConfig());
        assertEquals("stand-in-banner-unit", assistants.getSessionAdsObj().getADS_ADMOB_BANNER());
        assistants.saveCounterAds(activity, 4);

        assistants.resetSession();
        assertNull(assistants.getSessionAdsObj());
        assertEquals(0, assistants.getCounterAds(activity));
    }

    @Test
    public void failedConfigLoadStillCallsTheListener() throws Exception {
        // The server is started and stopped before any request, so the config fetch fails.
        new ContentServer().stop();
        AdsAssistants assistants = new AdsAssistants(activity);
        AtomicBoolean loaded = new AtomicBoolean();
        assistants.setAdsLoadListener(() -> loaded.set(true));
        assistants.prepareAdsConfig();
        // The listener fires even on failure, which is what lets MainActivity go on to build its
        // banner.
        assertTrue(HostLoop.runUntil(loaded::get));
        assertTrue(assistants.isFailedLoadOnlineConfig());
        assertNull(assistants.getSessionAdsObj());
    }

    @Test
    public void clickRunsAtOnceWithoutConfigAndWithoutALoadedInterstitial() {
        // The category has no urlContent; only the click path is under test here.
        Intent intent = CategoryDetailActivityTest.intentFor("{\"name\":\"Heroes\"}");
        AtomicBoolean ran = new AtomicBoolean();
        Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get().actionItemClicked(() -> ran.set(true));
        assertTrue(ran.get());

        // A config now exists with random 0, but no interstitial has loaded in the activity, so
        // the action still runs at once.
        withConfig(0, 3600, 10);
        ran.set(false);
        Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get().actionItemClicked(() -> ran.set(true));
        assertTrue(ran.get());
    }
}
