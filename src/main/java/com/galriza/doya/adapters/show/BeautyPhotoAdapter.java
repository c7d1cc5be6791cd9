/*
 * Lists BeautyPhoto items in a RecyclerArrayAdapter and creates a BeautyPhotoViewHolder per row,
 * passing it the kind, this adapter and the activity.
 */
package com.galriza.doya.adapters.show;

import android.view.ViewGroup;

import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.viewholer.BeautyPhotoViewHolder;
import com.galriza.doya.beans.BeautyPhoto;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.galriza.doya.views.recycleview.adapter.RecyclerArrayAdapter;

/**
 * Photos of one kind; isEditor shows the delete control on every row.
 */
public class BeautyPhotoAdapter extends RecyclerArrayAdapter<BeautyPhoto> {
    private BaseActivity mActivity;
    private String mKind;
    public boolean isEditor;

    public BeautyPhotoAdapter(BaseActivity activity, String kind) {
        super(activity);
        mActivity = activity;
        mKind = kind;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder; viewType is not read.
        return new BeautyPhotoViewHolder(parent, mKind, this, mActivity);
    }
}
