/*
 * Supplies box goods to a list, creating each row as a BoxGoodsViewHolder sized by a width and
 * height held on the adapter.
 */
package com.galriza.doya.adapters.home;

import android.content.Context;
import android.view.ViewGroup;

import com.galriza.doya.adapters.viewholer.BoxGoodsViewHolder;
import com.galriza.doya.beans.BoxGoods;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.galriza.doya.views.recycleview.adapter.RecyclerArrayAdapter;

public class BoxGoodsAdapter extends RecyclerArrayAdapter<BoxGoods> {
    public boolean isDelete = false;
    private int mResW;
    private int mResH;

    public BoxGoodsAdapter(Context context) {
        super(context);

    }


    /**
     * Both values start at 0 and are copied into each holder when it is created, so call this
     * before rows are built; holders made earlier keep their old size.
     */
    public void setResWH(int resW, int resH) {
        this.mResW = resW;
        this.mResH = resH;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BoxGoodsViewHolder(parent, mResW, mResH);
    }
}
