/*
 * Lets the user crop the chosen wallpaper and apply it to the device. The image URL comes from the
 * ImageModel in the starting intent; Glide loads it into a CropImageView whose frame starts locked
 * to the screen's aspect ratio, and public handlers flip, rotate or toggle that ratio. The apply
 * button opens a home, lock or both chooser on Android N and later and a plain confirmation before
 * that; either path writes the cropped bitmap through WallpaperManager. After a successful write
 * an interstitial loaded at startup is shown, or the screen finishes if none is ready.
 */
package com.sytarex.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.canhub.cropper.CropImageView;
import com.sytarex.R;
import com.sytarex.ads.AdsAssistants;
import com.sytarex.ads.AdsObj;
import com.sytarex.model.ImageModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.io.IOException;
import java.util.Objects;

public class SetAsWallpaperActivity extends BaseActivity {

    private WallpaperManager wallpaperManager;
    private AlertDialog alertDialog;
    private LinearLayout lyt_progress;
    private ImageModel selectedWallpaper;

    private CropImageView mCropImageView;
    private int width, height;
    /**
     * These fields hide BaseActivity's protected adsObj and adsAssistants and its private
     * interstitial; this class fills and uses its own copies from onCreate.
     */
    private AdsObj adsObj;
    private AdsAssistants adsAssistants;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adsAssistants = new AdsAssistants(this);
        adsObj = adsAssistants.getSessionAdsObj();

        wallpaperManager = WallpaperManager.getInstance(this);

        // Screen size in pixels; for example 1080 by 2340 locks the crop frame to a 1080:2340
        // shape, and crop_ratio reuses the same pair.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        selectedWallpaper = getIntent().getParcelableExtra("key_wallapper");
        initToolbar();

        mCropImageView = findViewById(R.id.CropImageView);
        mCropImageView.setAspectRatio(width, height);

        // centerCrop is applied by Glide before the bitmap is handed to the crop view when it
        // becomes ready.
        Glide.with(this).asBitmap().load(selectedWallpaper.getUrlFile()).centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mCropImageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
        findViewById(R.id.set_as_wallpaper).setOnClickListener(v -> {
            // The setBitmap overload that takes a target flag exists from API 24, so only those
            // versions can offer separate home and lock screens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dialogSetWallpaperOption();
            } else {
                dialogSetWallpaper();
            }
        });

        // Starts loading an interstitial now so it can be ready by the time a wallpaper has been
        // set.
        generateInterstitialAd();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    public void dialogSetWallpaperOption() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_set_wallpaper, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);
        LinearLayout menu_set_home_screen = view.findViewById(R.id.menu_set_home_screen);
        LinearLayout menu_set_lock_screen = view.findViewById(R.id.menu_set_lock_screen);
        LinearLayout menu_set_both = view.findViewById(R.id.menu_set_both);
        LinearLayout lyt_option = view.findViewById(R.id.lyt_option);
        lyt_progress = view.findViewById(R.id.lyt_progress);
        // The crop is captured once when the dialog opens, and all three options write this same
        // bitmap.
        Bitmap mBitmap = mCropImageView.getCroppedImage();

        alertDialog = alertDialogBuilder.create();
        menu_set_home_screen.setOnClickListener(view1 -> {
            // Once an option is picked the dialog can no longer be cancelled, and the option list
            // gives way to the progress view until the write ends.
            alertDialog.setCancelable(false);
            lyt_option.setVisibility(View.GONE);
            lyt_progress.setVisibility(View.VISIBLE);
            try {
                // A null crop hint means the whole bitmap, true allows backup, and FLAG_SYSTEM
                // targets only the home screen.
                wallpaperManager.setBitmap(mBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                Toast.makeText(SetAsWallpaperActivity.this, R.string.home_screen_set, Toast.LENGTH_SHORT).show();
                postSetWallpaper();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                alertDialog.dismiss();
                lyt_progress.setVisibility(View.GONE);
                Toast.makeText(SetAsWallpaperActivity.this, R.string.msg_failed, Toast.LENGTH_SHORT).show();
            }
        });
        menu_set_lock_screen.setOnClickListener(view12 -> {
            alertDialog.setCancelable(false);
            lyt_option.setVisibility(View.GONE);
            lyt_progress.setVisibility(View.VISIBLE);
            try {
                // Same call with FLAG_LOCK, so only the lock screen changes.
                wallpaperManager.setBitmap(mBitmap, null,true, WallpaperManager.FLAG_LOCK);
                Toast.makeText(SetAsWallpaperActivity.this, R.string.lock_screen_set, Toast.LENGTH_SHORT).show();
                postSetWallpaper();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                alertDialog.dismiss();
                lyt_progress.setVisibility(View.GONE);
                Toast.makeText(SetAsWallpaperActivity.this, R.string.msg_failed, Toast.LENGTH_SHORT).show();
            }
        });
        menu_set_both.setOnClickListener((view13) -> {
            alertDialog.setCancelable(false);
            lyt_option.setVisibility(View.GONE);
            lyt_progress.setVisibility(View.VISIBLE);
            try {
                // The one-argument setBitmap targets both home and lock screens.
                wallpaperManager.setBitmap(mBitmap);
                Toast.makeText(SetAsWallpaperActivity.this, R.string.both_set, Toast.LENGTH_SHORT).show();
                postSetWallpaper();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                alertDialog.dismiss();
                lyt_progress.setVisibility(View.GONE);
                Toast.makeText(SetAsWallpaperActivity.this, R.string.msg_failed, Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.show();
    }

    public void dialogSetWallpaper() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.set_as_wallpaper).setCancelable(true).setPositiveButton(getResources().getString(R.string.option_yes), (dialogInterface, i) -> {
            try {
                // Here the crop is taken when Yes is pressed, not when the dialog opens.
                Bitmap mBitmap = mCropImageView.getCroppedImage();
                wallpaperManager.setBitmap(mBitmap);
                // The progress dialog appears after the wallpaper is already written and stays for
                // a fixed 2000 ms before the ad step.
                ProgressDialog progressDialog = new ProgressDialog(SetAsWallpaperActivity.this);
                progressDialog.setMessage(getResources().getString(R.string.setting_wallpaper));
                progressDialog.show();
                new Handler().postDelayed(() -> {
                    progressDialog.dismiss();
                    showInterstialAdmob2();
                }, 2000);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                Toast.makeText(SetAsWallpaperActivity.this, R.string.msg_failed, Toast.LENGTH_SHORT).show();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Serves only the option dialog path: it relies on alertDialog and lyt_progress having been
     * set by dialogSetWallpaperOption.
     */
    private void postSetWallpaper() {
        alertDialog.dismiss();
        lyt_progress.setVisibility(View.GONE);
        showInterstialAdmob2();
    }

    /**
     * The crop helpers below each ignore their View argument and act on the crop view directly.
     */
    public void flip_horizontal(View v) {
        mCropImageView.flipImageHorizontally();
    }

    public void flip_vertical(View v) {
        mCropImageView.flipImageVertically();
    }

    public void rotate_img_left(View v) {
        mCropImageView.rotateImage(-90);
    }

    public void rotate_img_right(View v) {
        mCropImageView.rotateImage(90);
    }

    public void crop_ratio(View v) {
        // The frame is reset first, then the ratio toggles between free cropping and the screen's
        // width:height.
        mCropImageView.resetCropRect();
        if (mCropImageView.isFixAspectRatio()) {
            mCropImageView.clearAspectRatio();
        } else {
            mCropImageView.setAspectRatio(width, height);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle item's click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int contentXmlLayout() {
        return R.layout.activity_set_as_wallpaper;
    }

    private void showInterstialAdmob2(){
        // A ready ad is shown and the screen stays open, since this class's onAdClosed does not
        // finish it; otherwise loading restarts and the activity finishes.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        } else {
            generateInterstitialAd();
            finish();
        }
    }

    /**
     * Unlike BaseActivity's version, closing the ad runs no deferred click; it only updates the
     * shared counters and loads a fresh ad.
     */
    private void generateInterstitialAd(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(adsObj.getADS_ADMOB_INTERSTITIALS());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAdLoaded() {
                adsAssistants.updateCountInterstitial();
            }

            @Override
            public void onAdClosed() {
                AdsAssistants.LAST_ACTIVE_ADS = "ADMOB";
                AdsAssistants.COUNTER_DISPLAY_INTERSITIAL += 1;
                generateInterstitialAd();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
