/*
 * RecyclerArrayAdapter of TBGoods whose rows are all TBGoodsViewHolder, built for any view type
 * from the parent, this adapter and the activity given at construction.
 */
package com.galriza.doya.adapters;

import android.view.ViewGroup;

import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.viewholer.TBGoodsViewHolder;
import com.galriza.doya.beans.beanv2.TBGoods;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.galriza.doya.views.recycleview.adapter.RecyclerArrayAdapter;

public class TBGoodsAdapter extends RecyclerArrayAdapter<TBGoods> {

    private BaseActivity mActivity;

    public TBGoodsAdapter(BaseActivity context) {
        super(context);
        mActivity = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new TBGoodsViewHolder(parent, this, mActivity);
    }

}
