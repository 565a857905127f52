/*
 * Shows a swipeable full-size gallery of the wallpapers passed in the intent's "bundle" extra,
 * opened at the tapped position, with one button that adds or removes the shown wallpaper in the
 * favorites table and one that hands it to SetAsWallpaperActivity. The pager's current index
 * decides which wallpaper both buttons act on. currentWallpaper reads that index, findFavorite
 * looks the wallpaper up by its file URL, and showFavorite relabels the favorite button after
 * every page change and every toggle.
 */
package com.sytarex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sytarex.R;
import com.sytarex.db.table.FavoriteWallpaper;
import com.sytarex.db.table.FavoriteWallpaper_DAO;
import com.sytarex.model.ImageModel;

import java.util.ArrayList;

/**
 * Pages through the wallpapers of the screen that opened it, starting at the tapped one, and lets
 * the user favourite the current one or set it as wallpaper.
 */
public class SlideImageActivity extends BaseActivity {

    private ArrayList<ImageModel> listWallpaper;
    private ViewPager viewPager;
    private Button btnFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate reads the list, the title and the start position from this bundle with no
        // fallback, so the opening screen must put all three in it.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        listWallpaper = bundle.getParcelableArrayList(CategoryDetailActivity.LIST_WP);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(bundle.getString("key_title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnFavorite = findViewById(R.id.btn_favorite);
        btnFavorite.setOnClickListener(v -> toggleFavorite());
        // Setting as wallpaper goes through actionItemClicked, so the next screen may open only
        // after an interstitial is closed. The wallpaper is read inside the action, which means it
        // is whichever page is current when the action runs.
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(v -> actionItemClicked(() -> {
            Intent intent = new Intent(SlideImageActivity.this, SetAsWallpaperActivity.class);
            intent.putExtra("key_wallapper", currentWallpaper());
            startActivity(intent);
        }));

        viewPager = findViewById(R.id.view_pager);
        // Each page is a bare ImageView made on demand. The view itself is returned as the page
        // key, which is why isViewFromObject compares by identity and destroyItem can remove the
        // key directly.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return listWallpaper.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(SlideImageActivity.this);
                // Pages load the full file URL, not the thumbnail.
                Glide.with(SlideImageActivity.this).load(listWallpaper.get(position).getUrlFile()).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showFavorite();
            }
        });
        // With a start position of 0 the pager is already on that page and dispatches no
        // onPageSelected, so the explicit showFavorite call below is what labels the button then.
        // The list must hold at least one wallpaper, because that call reads the current one at
        // once.
        viewPager.setCurrentItem(bundle.getInt("key_position"), false);
        showFavorite();
    }

    /**
     * Reads the wallpaper at the pager's current index; this is valid only while the list is
     * non-empty.
     */
    private ImageModel currentWallpaper() {
        return listWallpaper.get(viewPager.getCurrentItem());
    }

    /**
     * Matches the current wallpaper on urlFileName through a DAO made with no row, and returns
     * null when it is not a favorite.
     */
    private FavoriteWallpaper findFavorite() {
        return new FavoriteWallpaper_DAO(null).getSingle(this, "`urlFileName` = ?",
                new String[]{currentWallpaper().getUrlFile()}, null, null, null, false, false, false);
    }

    /**
     * Adds the current wallpaper to the favorites table, or removes it when it is there, and tells
     * the My Favorites tab to reload.
     */
    private void toggleFavorite() {
        ImageModel wallpaper = currentWallpaper();
        // Favorite status depends on the file URL alone, so the delete below removes every row
        // that has that URL.
        if (findFavorite() != null) {
            new FavoriteWallpaper_DAO(null).deleteByQuery(this, "`urlFileName` = ?", new String[]{wallpaper.getUrlFile()});
        } else {
            // Only the four fields that ImageModel carries are copied into the new row.
            FavoriteWallpaper favorite = new FavoriteWallpaper();
            favorite.urlThumb = wallpaper.getUrlThumb();
            favorite.urlFileName = wallpaper.getUrlFile();
            favorite.fileName = wallpaper.getFileName();
            favorite.categoryName = wallpaper.getCategoryName();
            new FavoriteWallpaper_DAO(favorite).save(this);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("fav_refresh"));
        // Reads the table again so that the label matches the new state.
        showFavorite();
    }

    private void showFavorite() {
        btnFavorite.setText(findFavorite() != null ? R.string.remove_favorite : R.string.add_favorite);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int contentXmlLayout() {
        return R.layout.activity_slide_image;
    }
}
