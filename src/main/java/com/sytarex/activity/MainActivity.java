package com.sytarex.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytarex.R;
import com.sytarex.fragment.CategoryFragment;
import com.sytarex.fragment.FavoriteFragment;
import com.sytarex.fragment.LatestFragment;

/**
 * The launcher: the Latest, Category and My Favorites tabs. It also runs the consent check and
 * loads the ad config, which the other screens then read from the session.
 */
public class MainActivity extends BaseActivity {

    /**
     * The order must match getItem: position 0 is Latest, 1 is Category, and any other is
     * Favorites. getCount takes this array's length, so a new tab needs an entry here and a branch
     * there.
     */
    private static final int[] TAB_TITLES = {R.string.tab_latest, R.string.tab_category, R.string.tab_my_favorites};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(findViewById(R.id.toolbar));

        ViewPager viewPager = findViewById(R.id.view_pager);
        // With this behaviour only the visible tab is resumed. The neighbouring tabs the pager
        // keeps are created but stay only started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) return new LatestFragment();
                if (position == 1) return new CategoryFragment();
                return new FavoriteFragment();
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });

        // A banner may already stand from the config of an earlier session; it is replaced.
        adsAssistants.setAdsLoadListener(() -> {
            adsObj = adsAssistants.getSessionAdsObj();
            LinearLayout linearAds = findViewById(R.id.linear_ads);
            linearAds.removeAllViews();
            createAdsBanner(linearAds);
        });
        // The config is fetched only after the consent check has run. The listener must be set
        // before this call so it is in place when the load ends. AdsTest shows it is also called
        // when the load fails.
        adsAssistants.checkConsent(() -> adsAssistants.prepareAdsConfig());
    }

    @Override
    public int contentXmlLayout() {
        return R.layout.activity_main;
    }
}
