/*
 * Shows categories as rows built from item_category, each with a cover loaded through ImageManager
 * and the category name. Tapping a row opens the box item list for that category's id and name.
 * setmData copies the given list and redraws everything.
 */
package com.galriza.doya.adapters.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.Category;
import com.galriza.doya.service.SkipActivityService;
import com.teltator.imageserver.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of single-goods categories; a tap opens the goods list of the category.
 */
public class SingleCategoryAdapter extends RecyclerView.Adapter<SingleCategoryAdapter.CategoryVH> {
    private Context mContext;
    /**
     * Starts empty, so getItemCount is 0 until setmData is called.
     */
    private List<Category> mData = new ArrayList<>();

    public SingleCategoryAdapter(Context context) {
        mContext = context;
    }

    public void setmData(List<Category> data) {
        // Copying means later changes to the caller's list do not alter what is shown without a
        // notify.
        mData = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CategoryVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryVH holder, int position) {
        Category category = mData.get(position);
        holder.nameView.setText(category.name);
        ImageManager.instance().disPlayImage(mContext, holder.coverView, category.cover);
        // The listener is set again on every bind, so a recycled row always opens the category it
        // now shows.
        holder.itemView.setOnClickListener(v -> SkipActivityService.toBoxItemListActivty(mContext, category.id, category.name));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the two views once per inflated row so binding does not search the view tree.
     */
    static class CategoryVH extends RecyclerView.ViewHolder {
        SimpleDraweeView coverView;
        TextView nameView;

        CategoryVH(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.item_cate_sdv);
            nameView = itemView.findViewById(R.id.item_cate_name);
        }
    }
}
