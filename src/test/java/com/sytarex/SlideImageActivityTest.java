/*
 * Robolectric tests for the wallpaper slide viewer, reached the way a user reaches it: from a tap
 * in the Latest grid of MainActivity, with wallpapers and settings served by ContentServer. Each
 * test builds a fresh MainActivity and taps a grid item. It then takes the intent that tap started
 * and builds SlideImageActivity from it, so the viewer gets the extras the app really sends. After
 * each test the server is stopped and the favourites database is closed.
 */
package com.sytarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.canhub.cropper.CropImageView;
import com.sytarex.activity.MainActivity;
import com.sytarex.activity.SetAsWallpaperActivity;
import com.sytarex.activity.SlideImageActivity;
import com.sytarex.fragment.FavoriteFragment;
import com.sytarex.fragment.LatestFragment;
import com.sytarex.stubs.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SlideImageActivityTest {
    private ContentServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // The server is created before the activity because its constructor sets the JVM's HTTP
        // proxy properties, so any request the activity sends during setup already reaches it.
        server = new ContentServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Stopping with no delay releases the port before the next test starts another server.
        server.stop();
        FavoriteDatabaseTest.closeDatabase(main);
    }

    /**
     * Robolectric records started activities instead of launching them, so the slide screen has to
     * be built here from the recorded intent. The grid is first waited on with 5 through
     * MainActivityTest.gridWhenFilled, and the tests only tap positions 0 to 2.
     */
    private SlideImageActivity openSlide(int position) {
        RecyclerView grid = MainActivityTest.gridWhenFilled(MainActivityTest.tab(main, LatestFragment.class), 5);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SlideImageActivity.class, intent).setup().get();
    }

    @Test
    public void opensAtTheTappedWallpaperWithTheTabTitle() {
        SlideImageActivity slide = openSlide(2);
        // The pager's current item equals the tapped position, so the viewer opens on the
        // wallpaper that was tapped rather than on the first one.
        assertEquals(2, ((ViewPager) slide.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("Latest", slide.getSupportActionBar().getTitle());
    }

    @Test
    public void favouriteTogglesTheMyFavoritesTab() {
        SlideImageActivity slide = openSlide(1);
        Button favorite = slide.findViewById(R.id.btn_favorite);
        favorite.performClick();
        // A first click marks the wallpaper as a favourite, and the button's text switches to the
        // remove label.
        assertEquals(slide.getString(R.string.remove_favorite), favorite.getText());

        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        View favorites = MainActivityTest.tab(main, FavoriteFragment.class);
        // Selecting page 2 gives the favourites tab a view, and the test waits for it to list the
        // one saved wallpaper.
        MainActivityTest.gridWhenFilled(favorites, 1);

        favorite.performClick();
        // The second click removes the favourite; the test polls until the open tab shows its
        // no-data view.
        assertTrue(HostLoop.runUntil(() -> favorites.findViewById(R.id.linear_nodata).getVisibility() == View.VISIBLE));
        assertEquals(0, ((RecyclerView) favorites.findViewById(R.id.rv_content)).getAdapter().getItemCount());

        // Leaving the tab destroys its view, which then no longer reloads.
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0);
        favorite.performClick();
        // This click adds the favourite again while the tab is away. Idling the main looper runs
        // any reload that was queued, so a count still at 0 proves no reload reached the old view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) favorites.findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }

    @Test
    public void setsHomeAndLockScreenWallpapers() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // Each row pairs a dialog option id with the WallpaperManager flag it should set. The null
        // check at the top of the second pass also shows that setting the home screen left the
        // lock-screen bitmap unset.
        int[][] options = {{R.id.menu_set_home_screen, WallpaperManager.FLAG_SYSTEM}, {R.id.menu_set_lock_screen, WallpaperManager.FLAG_LOCK}};
        for (int[] option : options) {
            assertNull(shadowOf(wallpaperManager).getBitmap(option[1]));
            SlideImageActivity slide = openSlide(0);
            slide.findViewById(R.id.btn_set_wallpaper).performClick();
            Intent intent = shadowOf(slide).getNextStartedActivity();
            SetAsWallpaperActivity screen = Robolectric.buildActivity(SetAsWallpaperActivity.class, intent).setup().get();
            CropImageView crop = screen.findViewById(R.id.CropImageView);
            // The crop view fills its image from the server asynchronously, so the test waits
            // until it reports an image rect before trying to set it.
            assertTrue(HostLoop.runUntil(() -> crop.getWholeImageRect() != null));

            screen.findViewById(R.id.set_as_wallpaper).performClick();
            // Clicking set_as_wallpaper shows a dialog offering both targets, and the test clicks
            // the option for this pass.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            dialog.findViewById(option[0]).performClick();
            // Success means a bitmap is stored for exactly this pass's flag and the crop screen
            // closes itself.
            assertNotNull(shadowOf(wallpaperManager).getBitmap(option[1]));
            assertTrue(screen.isFinishing());
        }
    }
}
