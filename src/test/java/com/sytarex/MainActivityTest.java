/*
 * Drives MainActivity against ContentServer, which is started before each test and stopped after
 * it. The tests check that the latest grid fills with images, that tapping a category opens a
 * detail screen for that category only, that the error view shows without a server, and that the
 * ad config ends up saved. The helpers find a tab's view through its fragment and wait with
 * HostLoop until a grid holds the expected count and has finished layout.
 */
package com.sytarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarex.activity.CategoryDetailActivity;
import com.sytarex.activity.MainActivity;
import com.sytarex.ads.AdsAssistants;
import com.sytarex.ads.AdsObj;
import com.sytarex.fragment.CategoryFragment;
import com.sytarex.fragment.LatestFragment;
import com.sytarex.stubs.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Only pages the pager has created are found. With the default offscreen limit of one and the
     * first tab current, that means Latest and Category; asking for the third tab throws.
     */
    static View tab(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment)) return fragment.getView();
        throw new AssertionError("no tab " + type);
    }

    /**
     * Finds the first rv_content under the root and fails the test unless it reaches the count and
     * finishes layout within HostLoop's limit.
     */
    static RecyclerView gridWhenFilled(View root, int count) {
        RecyclerView grid = root.findViewById(R.id.rv_content);
        assertTrue(HostLoop.runUntil(() -> grid.getAdapter().getItemCount() == count && !grid.isLayoutRequested()));
        return grid;
    }

    @Test
    public void latestTabShowsTheWallpapers() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server's latest feed gives five wallpapers.
        RecyclerView grid = gridWhenFilled(tab(activity, LatestFragment.class), 5);
        ImageView first = grid.getChildAt(0).findViewById(R.id.iv_wallpaper);
        // Waits until the item's image view becomes visible, then checks that a drawable was set.
        assertTrue(HostLoop.runUntil(() -> first.getVisibility() == View.VISIBLE));
        assertNotNull(first.getDrawable());
    }

    @Test
    public void categoryTapOpensThatCategoryOnly() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = gridWhenFilled(tab(activity, CategoryFragment.class), 2);
        // Position 1 of the two categories is Villains; the detail checks below confirm that only
        // its wallpapers load.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cv_item).performClick();

        // Robolectric records the started intent without launching it, so the detail activity is
        // built from that intent by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        CategoryDetailActivity detail = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        assertEquals("Villains", detail.getSupportActionBar().getTitle());
        gridWhenFilled(detail.getWindow().getDecorView(), 2);
    }

    @Test
    public void latestTabShowsErrorWithoutServer() {
        // The server is stopped before launch so that the latest fetch fails.
        server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = tab(activity, LatestFragment.class).findViewById(R.id.linear_error);
        assertTrue(HostLoop.runUntil(() -> error.getVisibility() == View.VISIBLE));
    }

    @Test
    public void startSavesTheAdConfig() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second assistant on the same activity reads the saved config from shared preferences,
        // so a non-null result shows MainActivity's load has saved it.
        AdsAssistants assistants = new AdsAssistants(activity);
        assertTrue(HostLoop.runUntil(() -> assistants.getSessionAdsObj() != null));
        AdsObj config = assistants.getSessionAdsObj();
        assertEquals("stand-in-banner-unit", config.getADS_ADMOB_BANNER());
        assertEquals("stand-in-interstitial-unit", config.getADS_ADMOB_INTERSTITIALS());
        assertEquals(10, config.getINTERSTITIAL_SHOW_MAX_IN_PERIOD());
        assertEquals(60, config.getINTERSTITIAL_SHOW_TIME_PERIOD());
        assertEquals(1, config.getINTERSTITIAL_SHOW_RANDOM());
    }
}
