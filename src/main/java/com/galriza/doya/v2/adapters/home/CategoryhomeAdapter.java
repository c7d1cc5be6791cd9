/*
 * Binds home-page category entries into a RecyclerView, where each cell shows a name and an image
 * and, when tapped, routes by the entry's link and logs an event. onCreateViewHolder inflates the
 * cell, and CateViewHolder caches its two views. onBindViewHolder reads the entry by position from
 * the inherited mDatas and attaches the click handler. The page index given at construction is the
 * adapter's only own state, and it tags every logged event.
 */
package com.galriza.doya.v2.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.HomeHeadItemBean;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.v2.adapters.BaseRecyclerAdapter;
import com.galriza.doya.views.event.NMEventHandle;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.common.utils.LogUtil;
import com.teltator.imageserver.ImageManager;

public class CategoryhomeAdapter extends BaseRecyclerAdapter<HomeHeadItemBean, CategoryhomeAdapter.CateViewHolder> {

    //首页index
    private int mcurrtPageIndex;

    public CategoryhomeAdapter(Context context) {
        super(context);
    }

    public CategoryhomeAdapter(Context context, int currtPageIndex) {
        super(context);
        this.mcurrtPageIndex = currtPageIndex;
    }


    @Override
    public CateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_cate_item, parent, false);

        return new CateViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(CateViewHolder holder, int position) {
        // A null entry skips the whole bind, so a recycled cell keeps the text, image and listener
        // of the row it last showed.
        HomeHeadItemBean headItemBean = mDatas.get(position);
        if (headItemBean != null) {
            holder.textView.setText(headItemBean.name);
            ImageManager.instance().disPlayImage(mContext, holder.sdv, headItemBean.image);

            // A numeric link is a box list id; anything else is handled as an event string
            holder.itemView.setOnClickListener(v -> {
                // aid stays 0 when the link is not a whole number (for example "12a", or null,
                // since both make parseInt throw NumberFormatException), so 0 selects the event
                // branch; a link of "0" also lands there.
                int aid = 0;
                try {
                    aid = Integer.parseInt(headItemBean.link);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                LogUtil.e("categori--->   " + aid + "  link  " + headItemBean.link);
                if (aid == 0) {
                    NMEventHandle.instance().hanleStr(mContext, headItemBean.link, headItemBean.name);
                } else {
                    SkipActivityService.toBoxItemListActivtybyAid(mContext, aid, headItemBean.name);


                }
                // Logged after either navigation branch, so each tap records one event with the
                // entry's name.
                AppHelper.addEventWithIndex(mContext, mcurrtPageIndex, "new_index", "home_categories"
                        , headItemBean.name);
            });

        }
    }

    public class CateViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdv;
        TextView textView;

        /**
         * The image and name views are looked up once per inflated cell so binds do not search the
         * view tree again.
         */
        public CateViewHolder(View itemView) {
            super(itemView);
            sdv = itemView.findViewById(R.id.sdv);
            textView = itemView.findViewById(R.id.tv_cate_name);
        }
    }
}
