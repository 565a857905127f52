/*
 * Shows wallpaper thumbnails from a list of ImageModel, one item_wallpaper row each. Each bind
 * starts a Glide load of the thumbnail URL. When that load finishes or fails, the row's progress
 * layout is hidden and the image view is shown. A tap on the row passes the item and its current
 * adapter position to the optional ActionLatestOnClicked callback.
 */
package com.sytarex.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sytarex.R;
import com.sytarex.model.ImageModel;

import java.util.List;

public class LatestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity act;
    /**
     * Held by reference; the row count and contents come from this list at bind time, so changes
     * to it must be followed by a notify call on the adapter.
     */
    private List<ImageModel> listImages;
    private ActionLatestOnClicked actionClicked;

    public LatestAdapter(Activity act, List<ImageModel> listImages) {
        this.act = act;
        this.listImages = listImages;
    }

    public void setActionClicked(ActionLatestOnClicked actionClicked) {
        this.actionClicked = actionClicked;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
        return new WallpaperHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((WallpaperHolder) holder).bind(listImages.get(position));
    }

    @Override
    public int getItemCount() {
        return listImages.size();
    }

    private class WallpaperHolder extends RecyclerView.ViewHolder {
        private ImageView ivWallpaper;
        private LinearLayout linearProgress;

        public WallpaperHolder(@NonNull View itemView) {
            super(itemView);
            ivWallpaper = itemView.findViewById(R.id.iv_wallpaper);
            linearProgress = itemView.findViewById(R.id.linearProgress);
        }

        public void bind(final ImageModel data) {
            ivWallpaper.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(act).load(data.getUrlThumb())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            linearProgress.setVisibility(View.GONE);
                            ivWallpaper.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            linearProgress.setVisibility(View.GONE);
                            ivWallpaper.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .centerCrop()
                    .skipMemoryCache(true)
                    .into(ivWallpaper);

            itemView.setOnClickListener(view -> {
                // getAdapterPosition is read when the tap happens, so it reflects moves since
                // binding and can be RecyclerView.NO_POSITION (-1) while the item is being
                // removed.
                if (actionClicked != null) actionClicked.run(data, getAdapterPosition());
            });
        }
    }

    public interface ActionLatestOnClicked {
        void run(ImageModel wallpaperModel, int itemPosition);
    }
}
