/*
 * Lists one PrimaryCategory in a RecyclerView. Position 0 is an optional banner, shown only when
 * the banner has a cover, and one row per subcategory follows it. getItemCount, getItemViewType
 * and onBindViewHolder all call hasBanner, so they agree on the one-position shift. A banner click
 * passes its link to NMEventHandle. A subcategory click opens the item list for that subCateId and
 * name.
 */
package com.galriza.doya.fragments.category;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.PrimaryCategory;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.views.event.NMEventHandle;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.imageserver.ImageManager;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type constants. onCreateViewHolder and onBindViewHolder choose the layout and the
     * holder cast from these two values.
     */
    public static int CATEGORY_TYPE_BANNER = 501;
    public static int CATEGORY_TYPE_CATE = 502;

    private PrimaryCategory primaryCategory;
    private Context mContext;

    public CategoryAdapter(PrimaryCategory primaryCategory, Context context) {
        this.primaryCategory = primaryCategory;
        this.mContext = context;
    }

    /**
     * A banner with an empty or missing cover is treated as absent, even if it has a link.
     */
    public boolean hasBanner() {
        return primaryCategory.banner != null && !TextUtils.isEmpty(primaryCategory.banner.cover);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the banner. Every other position is a subcategory row.
        if (position == 0 && hasBanner()) {
            return CATEGORY_TYPE_BANNER;
        } else {
            return CATEGORY_TYPE_CATE;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == CATEGORY_TYPE_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_top_banner, parent, false);
            return new BannerVH(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
            return new CategoryVH(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == CATEGORY_TYPE_BANNER) {
            BannerVH bannerVH = (BannerVH) holder;
            ImageManager.instance().disPlayImage(mContext, bannerVH.simpleDraweeView, primaryCategory.banner.cover);
            // A banner with an empty link still shows its image but gets no click listener.
            if (!TextUtils.isEmpty(primaryCategory.banner.link)) {
                bannerVH.itemView.setOnClickListener(v -> NMEventHandle.instance().hanleStr(mContext, primaryCategory.banner.link));
            }

        } else {
            CategoryVH catVH = (CategoryVH) holder;
            List<PrimaryCategory.SubcategoriesBean> subcategories = primaryCategory.subcategories;
            if (subcategories != null) {
                // With a banner, position 3 maps to subcategory index 2. Without one, position 3
                // maps to index 3.
                int index = hasBanner() ? position - 1 : position;
                PrimaryCategory.SubcategoriesBean subcategoriesBean = subcategories.get(index);
                // A null subcategory entry leaves the row unbound and without a click listener.
                if (subcategoriesBean != null) {
                    catVH.cateNameView.setText(subcategoriesBean.name);
                    ImageManager.instance().disPlayImage(mContext, catVH.simpleDraweeView, subcategoriesBean.cover);
                    catVH.itemView.setOnClickListener(v -> {
                        SkipActivityService.toBoxItemListActivty(mContext, subcategoriesBean.subCateId,subcategoriesBean.name);
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (primaryCategory.subcategories != null) {
            size = primaryCategory.subcategories.size();
        }

        // Example: 5 subcategories plus a banner give 6 rows. With no subcategories and a banner,
        // the count is 1.
        return hasBanner() ? size + 1 : size;
    }

    /**
     * Holds the image and name views of a subcategory row from the item_category layout.
     */
    private class CategoryVH extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView;
        TextView cateNameView;

        public CategoryVH(@NonNull View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.item_cate_sdv);
            cateNameView = itemView.findViewById(R.id.item_cate_name);
        }
    }


    /**
     * Holds the image view of the banner row from the category_top_banner layout.
     */
    private class BannerVH extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView;

        public BannerVH(@NonNull View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.category_top_sdv);
        }
    }
}
