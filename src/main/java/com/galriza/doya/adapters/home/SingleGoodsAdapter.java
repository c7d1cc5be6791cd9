/*
 * Supplies single goods to a list, creating each row as a SingleGoodsViewHolder that receives this
 * adapter and the activity given at construction.
 */
package com.galriza.doya.adapters.home;

import android.view.ViewGroup;

import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.viewholer.SingleGoodsViewHolder;
import com.galriza.doya.beans.beanv2.SingleGood;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.galriza.doya.views.recycleview.adapter.RecyclerArrayAdapter;

public class SingleGoodsAdapter extends RecyclerArrayAdapter<SingleGood> {
    private BaseActivity mActivity;

    public SingleGoodsAdapter(BaseActivity context) {
        super(context);
        this.mActivity = context;
    }



    /**
     * Every new row gets this same adapter and activity instance; the view type is ignored.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SingleGoodsViewHolder(parent,this,mActivity);
    }


}
