/*
 * Shows the user's saved favorite wallpapers in a three-column grid, read from a local SQLite
 * table instead of the network. onCreateView builds the list, adapter and grid, registers a local
 * broadcast receiver for the "fav_refresh" action, and loads once. loadData rebuilds the list from
 * the table on each swipe and each such broadcast. Tapping a tile opens a slide viewer with the
 * whole list and the tapped position, and onDestroyView unregisters the receiver so each created
 * view holds exactly one registration.
 */
package com.sytarex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytarex.R;
import com.sytarex.activity.SlideImageActivity;
import com.sytarex.adapter.LatestAdapter;
import com.sytarex.adapter.SpacesItemDecoration;
import com.sytarex.db.table.FavoriteWallpaper;
import com.sytarex.model.CategoryModel;
import com.sytarex.model.ImageModel;
import com.jeppeman.highlite.SQLiteOperator;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends Fragment {
    private SQLiteOperator<FavoriteWallpaper> favWpOperator;
    private LatestAdapter adapter;
    private ArrayList<ImageModel> listWallpaper;
    private RecyclerView rvWallpapers;
    private View linearProgress, linearError, linearNoData;
    private SwipeRefreshLayout swipeRefreshLayout;

    public FavoriteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_basic, container, false);

        swipeRefreshLayout = root.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            listWallpaper.clear();
            adapter.notifyDataSetChanged();

            loadData();
        });
        linearNoData = root.findViewById(R.id.linear_nodata);
        linearProgress = root.findViewById(R.id.linear_progress);
        linearError = root.findViewById(R.id.linear_error);
        // Bound to the FavoriteWallpaper table; loadData queries it again on every call.
        favWpOperator = SQLiteOperator.from(getActivity(), FavoriteWallpaper.class);
        listWallpaper = new ArrayList<ImageModel>();

        adapter = new LatestAdapter(getActivity(), listWallpaper);
        adapter.setActionClicked((wallpaperModel, position) -> {
            Bundle extras = new Bundle();
            // This CategoryModel only carries the tapped wallpaper's stored category name under
            // "cat_selected".
            CategoryModel categoryModel = new CategoryModel();
            categoryModel.setName(wallpaperModel.getCategoryName());
            extras.putParcelable("cat_selected", categoryModel);
            extras.putParcelable("key_wallapper", wallpaperModel);
            // Passing the whole list with the position lets the viewer open at the tapped item and
            // page through the rest.
            extras.putParcelableArrayList("list_wp", listWallpaper);
            extras.putInt("key_position", position);
            extras.putString("key_title", getString(R.string.tab_my_favorites));

            Intent i = new Intent(getActivity(), SlideImageActivity.class);
            i.putExtra("bundle", extras);
            startActivity(i);
        });

        rvWallpapers = root.findViewById(R.id.rv_content);
        // Three tiles per row, spaced by the spacing2 dimension converted to pixels.
        rvWallpapers.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing2);
        rvWallpapers.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        rvWallpapers.setHasFixedSize(true);
        rvWallpapers.setAdapter(adapter);

        // Registered here and removed in onDestroyView, so any "fav_refresh" broadcast while the
        // view exists reloads the grid.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentReceiver = new IntentFilter();
        intentReceiver.addAction("fav_refresh");
        mLocalBroadcastManager.registerReceiver(mRefreshFavorites, intentReceiver);

        loadData();

        return root;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; without it the receiver would keep calling
        // loadData on views already destroyed.
        mLocalBroadcastManager.unregisterReceiver(mRefreshFavorites);
        super.onDestroyView();
    }

    private void loadData() {
        linearNoData.setVisibility(View.GONE);
        linearError.setVisibility(View.GONE);
        linearProgress.setVisibility(View.VISIBLE);

        // Cleared here as well as in the swipe listener, because broadcasts call loadData without
        // clearing first.
        listWallpaper.clear();
        // The query is waited on in place, so the progress panel is shown and hidden within this
        // same call.
        List<FavoriteWallpaper> datas = favWpOperator.getList().executeBlocking();
        // Each row is copied field by field into an ImageModel; fields not set here keep their
        // ImageModel defaults.
        for (FavoriteWallpaper f : datas) {
            ImageModel im = new ImageModel();
            im.setUrlThumb(f.urlThumb);
            im.setUrlFile(f.urlFileName);
            im.setCategoryName(f.categoryName);
            im.setFileName(f.fileName);
            listWallpaper.add(im);
        }

        linearProgress.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        // An empty table shows the no-data panel rather than a blank grid; this local load never
        // shows the error panel.
        if (listWallpaper.size() == 0) {
            linearError.setVisibility(View.GONE);
            linearNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set in onCreateView and needed again in onDestroyView to unregister.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Instance field initializers run before onCreateView can be called, so this receiver exists
     * by the time it is registered even though it is declared last.
     */
    private BroadcastReceiver mRefreshFavorites = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };
}
