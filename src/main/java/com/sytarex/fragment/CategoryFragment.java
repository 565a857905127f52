/*
 * Shows a vertical list of categories fetched as JSON from a remote endpoint and opens a detail
 * screen for the tapped one. onCreateView binds the views, creates the list and its adapter, then
 * starts the first fetch; swipe-to-refresh empties the list and fetches again. The background task
 * hands the raw string to onPostExecute, which parses it with Gson on the main thread and refills
 * the list the adapter was built with, while the progress and error panels track the request
 * state.
 */
package com.sytarex.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytarex.R;
import com.sytarex.activity.BaseActivity;
import com.sytarex.activity.CategoryDetailActivity;
import com.sytarex.adapter.CategoryAdapter;
import com.sytarex.api.ListCategoryResponse;
import com.sytarex.model.CategoryModel;
import com.sytarex.utils.JsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {
    private View linearProgress, linearError;
    private ListCategoryResponse listCategoryResponse;
    private RecyclerView rvWallpapers;
    private CategoryAdapter adapter;
    private ArrayList<CategoryModel> listCategory;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BaseActivity act;

    public CategoryFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_basic, container, false);
        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        this.act = (BaseActivity) getActivity();
        swipeRefreshLayout = root.findViewById(R.id.swiperefresh);
        linearProgress = root.findViewById(R.id.linear_progress);
        linearError = root.findViewById(R.id.linear_error);
        rvWallpapers = root.findViewById(R.id.rv_content);

        // Clearing and notifying first empties the screen at once, so old rows are not shown while
        // the new request runs.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            listCategory.clear();
            adapter.notifyDataSetChanged();
            fetchData();
        });
        // Created before setAdapterToListview so the adapter receives this instance, which later
        // fetches refill in place.
        listCategory = new ArrayList<CategoryModel>();
        rvWallpapers.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvWallpapers.setHasFixedSize(true);
        setAdapterToListview();
        fetchData();

        return root;
    }

    private void setAdapterToListview() {
        adapter = new CategoryAdapter(getActivity(), listCategory);
        adapter.setOnClickCategory(model -> {
            // Starting the detail screen is handed to the host's actionItemClicked as a callback
            // rather than run directly; the tapped model travels under "cat_selected" with request
            // code 0.
            act.actionItemClicked(() -> {
                Intent intent = new Intent(act, CategoryDetailActivity.class);
                intent.putExtra("cat_selected", model);
                act.startActivityForResult(intent, 0);
            });

        });
        rvWallpapers.setAdapter(adapter);
    }

    private void fetchData() {
        linearProgress.setVisibility(View.VISIBLE);
        linearError.setVisibility(View.GONE);

        GetCategoryTask task = new GetCategoryTask();
        task.execute("http://wallpapers.example/api/app/category?app=com.sytarex.kamen_rider_revice_wallpaper");

    }

    private class GetCategoryTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; whatever JsonUtils returns, null included, goes straight
            // to onPostExecute.
            return JsonUtils.getJSONString(CategoryFragment.this.getActivity(), params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            linearProgress.setVisibility(View.GONE);
            // A null or empty response counts as failure; a parse error, or a null listCategory
            // (addAll then throws NullPointerException), is caught and also shows the error panel.
            if (result != null && result.length() != 0) {
                try {
                    Gson gson = new Gson();
                    listCategoryResponse = gson.fromJson(result, ListCategoryResponse.class);
                    listCategory.clear();
                    listCategory.addAll(listCategoryResponse.listCategory);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    linearError.setVisibility(View.VISIBLE);
                }
            } else {
                linearError.setVisibility(View.VISIBLE);
            }
            // Reached on every outcome, so the swipe spinner always stops.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
