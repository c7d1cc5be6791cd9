/*
 * Supplies collected single goods to a list, creating each row as a SingleCollectionViewHolder
 * that receives this adapter, the activity and a broadcast type. The broadcast type is 1 unless
 * the two-argument constructor sets it, and a delete-mode flag can be switched for the whole list.
 */
package com.galriza.doya.adapters.collection;

import android.view.ViewGroup;

import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.viewholer.SingleCollectionViewHolder;
import com.galriza.doya.beans.beanv2.SingleGood;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.galriza.doya.views.recycleview.adapter.RecyclerArrayAdapter;

public class SingleGoodCollectionAdapter extends RecyclerArrayAdapter<SingleGood> {
    private BaseActivity mActivity;
    public boolean isDelete;
    public int broadCastType=1;
    public SingleGoodCollectionAdapter(BaseActivity context) {
        super(context);
        this.mActivity = context;
    }

    public SingleGoodCollectionAdapter(BaseActivity context,int broadCastType) {
        super(context);
        this.mActivity = context;
        this.broadCastType=broadCastType;
    }



    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SingleCollectionViewHolder(parent,this,mActivity,broadCastType);
    }


    /**
     * Rebinds all rows only when the flag actually changes; the flag starts as false.
     */
    public void setDeleteMode(boolean delete) {
        if(this.isDelete != delete) {
            this.isDelete = delete;
            notifyDataSetChanged();
        }
    }


}
