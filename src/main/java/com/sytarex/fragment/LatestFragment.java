/*
 * Shows the latest wallpapers from a remote gallery endpoint in a three-column grid and opens a
 * slide viewer on tap. onCreateView binds the views, sets up the grid, creates the list and
 * adapter, then starts the first fetch; swipe-to-refresh clears the list and fetches again. A
 * background task returns the raw JSON string, and onPostExecute parses it with Gson and refills
 * the list the adapter was built with. The progress and error panels are shown before the request
 * and settled after it.
 */
package com.sytarex.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytarex.R;
import com.sytarex.activity.BaseActivity;
import com.sytarex.activity.SlideImageActivity;
import com.sytarex.adapter.LatestAdapter;
import com.sytarex.adapter.SpacesItemDecoration;
import com.sytarex.api.ListLatestResponse;
import com.sytarex.model.CategoryModel;
import com.sytarex.model.ImageModel;
import com.sytarex.utils.JsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class LatestFragment extends Fragment {
    private View linearProgress, linearError;
    private ListLatestResponse listLatestResponse;
    private RecyclerView rvWallpapers;
    private LatestAdapter adapter;
    private ArrayList<ImageModel> listImages;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BaseActivity act;

    public LatestFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_basic, container, false);
        // The host must be a BaseActivity; another activity type makes this cast throw
        // ClassCastException.
        this.act = (BaseActivity) getActivity();
        swipeRefreshLayout = root.findViewById(R.id.swiperefresh);
        linearProgress = root.findViewById(R.id.linear_progress);
        linearError = root.findViewById(R.id.linear_error);
        rvWallpapers = root.findViewById(R.id.rv_content);

        // Emptying the grid before refetching keeps old tiles off screen while the request runs.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            listImages.clear();
            adapter.notifyDataSetChanged();
            fetchData();
        });

        rvWallpapers.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing2);
        rvWallpapers.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        rvWallpapers.setHasFixedSize(true);

        // Must exist before setAdapterToListview, which builds the adapter around this instance
        // and the click handler's extras.
        listImages = new ArrayList<ImageModel>();

        setAdapterToListview();
        fetchData();

        return root;
    }

    private void setAdapterToListview() {
        adapter = new LatestAdapter(getActivity(), listImages);
        adapter.setActionClicked((wallpaperModel, position) -> {
            // The viewer launch is passed to the host's actionItemClicked as a callback; the
            // category name is the Latest tab string, reused as the title.
            act.actionItemClicked(() -> {
                Bundle extras = new Bundle();
                CategoryModel categoryModel = new CategoryModel();
                categoryModel.setName(getString(R.string.tab_latest));
                extras.putParcelable("cat_selected", categoryModel);
                extras.putParcelable("key_wallapper", wallpaperModel);
                // The full list plus the tapped position lets the viewer start at that item and
                // page through the others.
                extras.putParcelableArrayList("list_wp", listImages);
                extras.putInt("key_position", position);
                extras.putString("key_title", categoryModel.getName());

                Intent i = new Intent(getActivity(), SlideImageActivity.class);
                i.putExtra("bundle", extras);
                act.startActivityForResult(i, 0);
            });

        });
        rvWallpapers.setAdapter(adapter);
    }

    private void fetchData() {
        // Progress shown and any earlier error hidden before the request; onPostExecute reverses
        // this.
        linearProgress.setVisibility(View.VISIBLE);
        linearError.setVisibility(View.GONE);

        GetLatestTask task = new GetLatestTask();
        task.execute("http://wallpapers.example/api/app/gallery?app=com.sytarex.kamen_rider_revice_wallpaper");

    }

    private class GetLatestTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; its result, null included, is passed unchanged to
            // onPostExecute.
            return JsonUtils.getJSONString(LatestFragment.this.getActivity(), params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            linearProgress.setVisibility(View.GONE);
            // Null or empty text is a failure; a Gson parse error, or a null listLatest making
            // addAll throw NullPointerException, is caught and shows the error panel too.
            if (result != null && result.length() != 0) {
                try {
                    Gson gson = new Gson();
                    listLatestResponse = gson.fromJson(result, ListLatestResponse.class);
                    listImages.clear();
                    listImages.addAll(listLatestResponse.listLatest);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    linearError.setVisibility(View.VISIBLE);
                }
            } else {
                linearError.setVisibility(View.VISIBLE);
            }
            // Runs on success and failure alike, so the swipe spinner always stops.
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
