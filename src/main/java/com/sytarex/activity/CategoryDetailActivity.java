/*
 * Shows the wallpapers of one category in a three-column grid. The CategoryModel passed in the
 * starting intent supplies the toolbar title and the URL whose JSON a background AsyncTask
 * downloads; the result is parsed with Gson and copied into listImages, which the adapter
 * displays. Pull-to-refresh empties the grid and fetches again, and tapping an image opens
 * SlideImageActivity behind BaseActivity's interstitial gate.
 */
package com.sytarex.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytarex.R;
import com.sytarex.adapter.LatestAdapter;
import com.sytarex.adapter.SpacesItemDecoration;
import com.sytarex.api.ListLatestResponse;
import com.sytarex.model.CategoryModel;
import com.sytarex.model.ImageModel;
import com.sytarex.utils.JsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CategoryDetailActivity extends BaseActivity {

    public static final String LIST_WP = "list_wp";
    public static final String CAT_SELECTED = "cat_selected";

    private RecyclerView rvWallpapers;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LatestAdapter adapter;
    private ArrayList<ImageModel> listImages;
    private ListLatestResponse listImagesResponse;

    private View linearProgress;
    private View linearError;
    private CategoryModel selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later steps read this without a null check, so the starting intent must carry
        // CAT_SELECTED.
        selectedCategory = getIntent().getParcelableExtra(CAT_SELECTED);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        linearProgress = findViewById(R.id.linear_progress);
        linearError = findViewById(R.id.linear_error);
        rvWallpapers = findViewById(R.id.rv_content);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The list is emptied and the adapter notified before refetching, so stale images
            // vanish while the request runs.
            listImages.clear();
            adapter.notifyDataSetChanged();
            fetchData();
        });
        rvWallpapers.setLayoutManager(new GridLayoutManager(this, 3));
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing2);
        rvWallpapers.addItemDecoration(new SpacesItemDecoration(spacing));
        rvWallpapers.setHasFixedSize(true);

        // listImages is created before the adapter receives it; the task later clears and refills
        // this same list and calls notifyDataSetChanged.
        listImages = new ArrayList<>();
        setAdapterToListview();
        fetchData();
        initToolbar();
    }

    private void setAdapterToListview() {
        adapter = new LatestAdapter(this,listImages);
        adapter.setActionClicked((obj, pos) -> {
            // The navigation is wrapped as a deferred action, so it may run only after an
            // interstitial closes.
            actionItemClicked(() -> {
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_wallapper", obj);
                // The whole list travels with the tapped index, so the receiving screen gets both
                // the image and its place in the list.
                bundle.putParcelableArrayList(LIST_WP, listImages);
                bundle.putInt("key_position", pos);
                bundle.putParcelable(CAT_SELECTED, selectedCategory);
                bundle.putString("key_title", selectedCategory.getName());
                Intent intent = new Intent(CategoryDetailActivity.this, SlideImageActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            });
        });
        rvWallpapers.setAdapter(adapter);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(selectedCategory.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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

    private void fetchData() {
        linearProgress.setVisibility(View.VISIBLE);
        linearError.setVisibility(View.GONE);
        new GetImagesByCategoryTask().execute(selectedCategory.getUrlContent());
    }

    @Override
    public int contentXmlLayout() {
        return R.layout.activity_category_detail;
    }


    private class GetImagesByCategoryTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            // Runs off the main thread; params[0] is the category's content URL passed by
            // fetchData.
            return JsonUtils.getJSONString(getBaseContext(), params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            linearProgress.setVisibility(View.GONE);
            // A null or empty body counts as a failed fetch and shows the error view; the list is
            // left as it was.
            if (result == null || result.length() == 0) {
                linearError.setVisibility(View.VISIBLE);
            } else {
                try {
                    Gson gson = new Gson();
                    listImagesResponse = gson.fromJson(result, ListLatestResponse.class);
                    listImages.clear();
                    // Clearing first keeps repeated fetches from duplicating images; a null
                    // response or null listLatest makes this throw and lands in the catch.
                    listImages.addAll(listImagesResponse.listLatest);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    linearError.setVisibility(View.VISIBLE);
                }
            }
            // Reached on every outcome, so the refresh spinner always stops.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
