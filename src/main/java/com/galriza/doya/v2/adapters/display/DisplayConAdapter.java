/*
 * Binds DisconItem rows, each showing an image banner, a title, a description and a horizontal
 * strip of nested items. The item's cover string is parsed as a JSON array of image URLs that feed
 * the XBanner. The item's items list is handed to the row's own DisplayConItemAdapter, which each
 * view holder creates once and reuses across rebinds.
 */
package com.galriza.doya.v2.adapters.display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galriza.commonview.XBanner;
import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.BannerInfoIml;
import com.galriza.doya.beans.beanv2.DisconItem;
import com.galriza.doya.v2.adapters.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.common.utils.LogUtil;
import com.teltator.imageserver.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class DisplayConAdapter extends BaseRecyclerAdapter<DisconItem, DisplayConAdapter.ConVholder> {


    public DisplayConAdapter(Context context) {
        super(context);
    }

    @Override
    public ConVholder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_display, viewGroup, false);
        return new ConVholder(view);
    }

    @Override
    public void onBindViewHolder(ConVholder conVholder, int position) {


        DisconItem item = mDatas.get(position);

        if (mDatas != null) {
            String cover = item.cover;
            JSONArray jsonArray = null;
            try {
                // Any parse exception is logged and swallowed, and binding then goes on with
                // jsonArray still null.
                jsonArray = JSON.parseArray(cover);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("parse error " + e.getMessage());
            }


            // An empty or unparsable cover empties the banner, so a recycled row does not keep
            // its previous images.
            if (jsonArray != null && jsonArray.size() > 0) {

                List bannerInfos = new ArrayList<>();

                // Each array element is read as a string and wrapped as one banner entry; for
                // example, a cover of ["a.jpg","b.jpg"] gives two banner pages.
                for (int i = 0; i < jsonArray.size(); i++) {
                    String pic = jsonArray.getString(i);
                    bannerInfos.add(new BannerInfoIml(pic));
                }

                // Listeners are set again on every bind, replacing those of the row's previous
                // item; this one only logs the row position and the banner page.
                conVholder.banner.setOnItemClickListener((banner, model, view, position2) -> {
                    LogUtil.e("outer sdv clicked: " + position + "  sdv pos  " + position2);
                });
                // Each banner page view comes from R.layout.banner_sdv, so it is cast to
                // SimpleDraweeView, and the model is the BannerInfoIml built above.
                conVholder.banner.loadImage((banner, model, view, position1) -> {

                    SimpleDraweeView sdv = (SimpleDraweeView) view;
                    BannerInfoIml bannerInfo = (BannerInfoIml) model;
                    ImageManager.instance().disPlayImage(mContext,sdv,bannerInfo.img,R.color.transparent);
                });

                conVholder.banner.setBannerData(R.layout.banner_sdv, bannerInfos);
            } else {
                conVholder.banner.setBannerData(R.layout.banner_sdv, null);
            }
            conVholder.title.setText(item.title);
            conVholder.tvDes.setText(item.description);

            // Pushes the nested items into this row's inner adapter, so the horizontal list gets
            // the item just bound.
            conVholder.updateDatas(item.items);


        }
    }

    /**
     * Holds the views of one row; its inner RecyclerView, layout manager and adapter are built
     * once here, so binding only swaps data.
     */
    public class ConVholder extends RecyclerView.ViewHolder {

        XBanner banner;
        DisplayConItemAdapter adapter;
        RecyclerView recyclerView;
        TextView title;
        TextView tvDes;

        public ConVholder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.item_xbanner);
            title = itemView.findViewById(R.id.title);
            tvDes = itemView.findViewById(R.id.tv_des);
            recyclerView = itemView.findViewById(R.id.recyclerview);

            LinearLayoutManager mRecyclerViewLayoutManager = new LinearLayoutManager(itemView.getContext());
            mRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(mRecyclerViewLayoutManager);
            adapter = new DisplayConItemAdapter( itemView.getContext());
            recyclerView.setAdapter(adapter);
        }

        public void updateDatas(List<DisconItem.ItemsBean> items){
            adapter.setDatas(items);
        }


        public void setOnitemClicklistener() {

        }
    }


}
