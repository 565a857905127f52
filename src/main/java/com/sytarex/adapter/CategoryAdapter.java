/*
 * Shows a list of categories in a RecyclerView, one item_category row per CategoryModel, with the
 * name as text and the thumbnail loaded through Glide. Rows are created by onCreateViewHolder and
 * filled by CategoryHolder.bind, which also connects the row click to the optional OnClickCategory
 * callback.
 */
package com.sytarex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytarex.R;
import com.sytarex.model.CategoryModel;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity act;
    /**
     * Held by reference, not copied, so the row count and contents follow whatever the caller
     * later puts in this list; the caller must notify the adapter after changing it.
     */
    private List<CategoryModel> listCategory;
    private OnClickCategory onClickCategory;

    public CategoryAdapter(Activity act, List<CategoryModel> listCategory) {
        this.act = act;
        this.listCategory = listCategory;
    }

    /**
     * Can be called before or after rows are bound, because the click lambda reads this field at
     * click time rather than capturing its value at bind time.
     */
    public void setOnClickCategory(OnClickCategory onClickCategory) {
        this.onClickCategory = onClickCategory;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CategoryHolder) holder).bind(listCategory.get(position));
    }

    @Override
    public int getItemCount() {
        return listCategory.size();
    }

    private class CategoryHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private TextView tvName;
        private RelativeLayout cvItem;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName = itemView.findViewById(R.id.tv_name);
            cvItem = itemView.findViewById(R.id.cv_item);
        }

        public void bind(final CategoryModel data) {
            tvName.setText(data.getName());
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(act).load(data.getUrlThumb())
                    .centerCrop()
                    .into(ivImage);
            // Set again on every bind, so a recycled holder reports the item it shows now rather
            // than the one it was first bound to.
            cvItem.setOnClickListener(view -> {
                if (onClickCategory != null) onClickCategory.onClicked(data);
            });
        }
    }

    public interface OnClickCategory {
        void onClicked(CategoryModel category);
    }
}
