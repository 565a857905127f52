/*
 * Runs the app under Robolectric and captures what its first screen shows. It starts
 * ContentServer, launches whatever activity the manifest marks as launcher, and polls with
 * HostLoop until the first content grid has items, has finished layout and has hidden every item's
 * progress view. It then prints the tab titles and the visible texts, and draws the decor view
 * into a PNG.
 */
package com.sytarex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sytarex.stubs.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: starts the content server stand-in, launches the manifest's launcher
 * activity under Robolectric, lets the fetches and image loads finish, prints the texts on the
 * screen and writes target/screenshot.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        ContentServer server = new ContentServer();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is taken from the manifest, so changing the launcher activity changes what
        // this run opens.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so the views get
        // attached and laid out.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        // findViewById returns the first rv_content in the view tree. The result of runUntil is
        // ignored: after ten seconds the run goes on with whatever is shown.
        HostLoop.runUntil(() -> {
            RecyclerView grid = root.findViewById(R.id.rv_content);
            if (grid.getAdapter().getItemCount() == 0 || grid.isLayoutRequested()) return false;
            for (int i = 0; i < grid.getChildCount(); i++)
                if (grid.getChildAt(i).findViewById(R.id.linearProgress).getVisibility() != View.GONE) return false;
            return true;
        });

        ViewPager pager = root.findViewById(R.id.view_pager);
        StringBuilder tabs = new StringBuilder("Tabs:");
        // Titles come from the pager adapter, not from tab views.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) tabs.append(" [").append(pager.getAdapter().getPageTitle(i)).append(']');
        System.out.println(tabs);
        printTexts(root);

        // The bitmap matches the decor view's laid-out size; createBitmap throws when the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the project root under Maven.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        server.stop();
    }

    /**
     * Walks the tree depth-first and prints non-empty TextView texts in tree order. A view that is
     * hidden or has no visible rectangle is skipped along with its whole subtree, which leaves out
     * off-screen pager pages.
     */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("Text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
