/*
 * Binds the nested DisconItem.ItemsBean entries shown in each horizontal strip of
 * DisplayConAdapter rows. Each entry gets a cover image, the item name, and a click that opens
 * that item's detail screen through SkipActivityService.
 */
package com.galriza.doya.v2.adapters.display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.DisconItem;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.v2.adapters.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.common.utils.LogUtil;
import com.teltator.imageserver.ImageManager;

public class DisplayConItemAdapter extends BaseRecyclerAdapter<DisconItem.ItemsBean, DisplayConItemAdapter.ItemVholer> {

    public DisplayConItemAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemVholer onCreateViewHolder(ViewGroup viewGroup, int viewtype) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_display_rec_inner, viewGroup, false);
        return new ItemVholer(view);
    }

    @Override
    public void onBindViewHolder(ItemVholer itemVholer, int position) {

        DisconItem.ItemsBean innnerItem =  mDatas.get(position);

        // A null entry leaves the views and the click listener untouched.
        if(innnerItem != null){
            ImageManager.instance().disPlayImage(mContext,itemVholer.draweeView,innnerItem.cover);
            // Concatenating with an empty string turns a null name into the text null instead of
            // failing.
            itemVholer.tvTitleInner.setText(""+innnerItem.name);

            // A new listener replaces the old one on every bind. It captures this entry, so a
            // click opens its item_id with the match argument, and the captured position is only
            // logged.
            itemVholer.itemView.setOnClickListener(v -> {
                LogUtil.e("innder rec item 3pos:  "+position);
                SkipActivityService.toBoxItemDetail(mContext,innnerItem.item_id,"match");
            });

        }

    }

    public class ItemVholer extends RecyclerView.ViewHolder {

        SimpleDraweeView draweeView;
        TextView tvTitleInner;

        public ItemVholer(View itemView) {
            super(itemView);
            draweeView = itemView.findViewById(R.id.sdv_inner);
            tvTitleInner = itemView.findViewById(R.id.tv_title_inner);
        }
    }


}
