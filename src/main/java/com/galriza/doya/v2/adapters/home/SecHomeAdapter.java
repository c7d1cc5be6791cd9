/*
 * Binds priced item tiles, each showing a price and a cover, into a RecyclerView. Tapping any tile
 * opens the same screen through SkipActivityService.toSecAct, whatever the item, and logs a fixed
 * event tagged with the tab index given at construction.
 */
package com.galriza.doya.v2.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.SecItemBean;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.v2.adapters.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.imageserver.ImageManager;

public class SecHomeAdapter extends BaseRecyclerAdapter<SecItemBean, SecHomeAdapter.SecVHolder> {

    /**
     * Stays 0 when the one-argument constructor is used; it serves only as the index of the click
     * event.
     */
    private int mtabIndex;

    public SecHomeAdapter(Context context) {
        super(context);
    }

    public SecHomeAdapter(Context context, int tabIndex) {
        super(context);
        this.mtabIndex = tabIndex;
    }

    @Override
    public SecVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_sec_item, parent, false);
        return new SecVHolder(mView);
    }

    @Override
    public void onBindViewHolder(SecVHolder holder, int position) {
        SecItemBean secItemBean = mDatas.get(position);
        if (secItemBean != null) {
            // The price is shown exactly as stored, with a ¥ prefix and no number formatting.
            holder.price.setText("¥" + secItemBean.price);
            ImageManager.instance().disPlayImage(mContext, holder.sdv, secItemBean.cover);
            // The listener does not read the bound item, so every tile leads to the same screen
            // and logs the same label.
            holder.itemView.setOnClickListener(view -> {
                SkipActivityService.toSecAct(mContext);
                AppHelper.addEventWithIndex(mContext, mtabIndex, "new_index", "sec_daily", "秒杀好物");
            });

        }
    }

    public class SecVHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv;
        TextView price;


        /**
         * Each cell's image and price views are found once and kept for later binds.
         */
        public SecVHolder(View itemView) {
            super(itemView);
            sdv = itemView.findViewById(R.id.item_sdv);
            price = itemView.findViewById(R.id.tv_price);

        }
    }
}
