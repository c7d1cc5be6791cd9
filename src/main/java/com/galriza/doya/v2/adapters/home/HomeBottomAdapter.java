/*
 * Binds goods into staggered cells whose image ratio follows the cover chosen: a non-empty full
 * cover gets 8:11, otherwise the plain cover gets 1:1. One ConstraintSet held by the adapter is
 * cloned from each cell, given the ratio and applied back, so binds reuse it instead of allocating
 * one per row. Each bind also fills the title, the coupon price, the struck-through list price,
 * the sales text, an optional discount badge and a new-item mark, then sets a click that opens the
 * goods detail.
 */
package com.galriza.doya.v2.adapters.home;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.beans.BoxGoods;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.v2.adapters.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.imageserver.ImageManager;

import java.util.HashMap;
import java.util.Random;

public class HomeBottomAdapter extends BaseRecyclerAdapter<BoxGoods, HomeBottomAdapter.BottomViewHolder> {

    private HashMap<Integer, String> mDimensionRatios = new HashMap<>();
    private Random mRandom = new Random();
    /**
     * Scratch constraints whose content is overwritten by clone on each bind, so nothing carries
     * over from one row to the next.
     */
    private ConstraintSet constraintSet = new ConstraintSet();

    public HomeBottomAdapter(Context context) {
        super(context);
    }


    @Override
    public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bottom_staggered, parent, false);
        return new BottomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomViewHolder holder, int position) {

        BoxGoods goods = mDatas.get(position);
        if (goods != null) {

            String dimension;
            String cover;

            // Full covers are shown taller than the square default cover
            if (!TextUtils.isEmpty(goods.full_cover)) {
                dimension = "8:11";
                cover = goods.full_cover;
            } else {
                cover = goods.cover;
                dimension = "1:1";
            }
            // The cast requires the inflated cell's root to be a ConstraintLayout that contains
            // item_sdv; clone, set and apply must run in this order so only the ratio changes.
            constraintSet.clone(((ConstraintLayout) holder.itemView));
            constraintSet.setDimensionRatio(R.id.item_sdv, dimension);
            constraintSet.applyTo(((ConstraintLayout) holder.itemView));


            ImageManager.instance().disPlayImage(mContext, holder.itemImg, cover);
            holder.itemTitle.setText(goods.name);

            holder.itemPrice.setText("¥" + goods.coupon_price);
            holder.itemPriceDelete.setText("¥" + goods.price);
            holder.itemPriceDelete.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // box_pay_people is a format string that receives the sales count as its argument.
            holder.itemlikeCounts.setText(mContext.getResources().getString(R.string.box_pay_people, goods.sales));

            // The badge shows only for a rebate in (0, 10]; for example 8.5 yields "8.5折优惠", while
            // 0 or 12 hide it.
            if (goods.rebate != 0 && goods.rebate <= 10) {
                holder.itemDiscount.setVisibility(View.VISIBLE);
                holder.itemDiscount.setText(String.format("%.1f", goods.rebate) + "折优惠");
            } else {
                holder.itemDiscount.setVisibility(View.GONE);
            }

            // Both the badge and the new mark set visibility in each branch because a recycled
            // holder keeps the previous row's state.
            if (goods.is_new == 1) {
                holder.itemFeature.setVisibility(View.VISIBLE);
            } else {
                holder.itemFeature.setVisibility(View.GONE);

            }

            // The lambda captures this bind's goods, so each non-null bind replaces the recycled
            // holder's old listener.
            holder.itemView.setOnClickListener(v ->
                    SkipActivityService.toBoxItemDetail(mContext, goods.id, "pick_p1"));
        }
    }


    public class BottomViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView itemImg;
        TextView itemTitle;
        TextView itemPrice;
        TextView itemPriceDelete;
        TextView itemDiscount;
        TextView itemFeature;
        TextView itemlikeCounts;

        public BottomViewHolder(View itemView) {
            super(itemView);
            itemImg = itemView.findViewById(R.id.item_sdv);
            itemTitle = itemView.findViewById(R.id.item_title);
            itemPrice = itemView.findViewById(R.id.item_price);
            itemPriceDelete = itemView.findViewById(R.id.item_price_delete);
            itemDiscount = itemView.findViewById(R.id.item_discount);
            itemFeature = itemView.findViewById(R.id.item_feature);
            // itemlikeCounts takes the view with id item_mTabLayoutWithSubTitle, which is the one
            // that receives the sales text.
            itemlikeCounts = itemView.findViewById(R.id.item_mTabLayoutWithSubTitle);

        }
    }
}
