/*
 * RecyclerView view holder that returns child views by id and exposes its root item view.
 */
package com.galriza.doya.adapters;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mSparseArray;
    private View itemView;

    public CommonViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        mSparseArray = new SparseArray<>();
    }

    /**
     * 根据id获取子view，缓存中没有时通过findViewById查找
     */
    public <T extends View> T getView(int viewId) {

        // The cast to T is unchecked, so a wrong type surfaces as ClassCastException where the
        // caller assigns the result.
        View view = mSparseArray.get(viewId);
        return view == null ? (T) itemView.findViewById(viewId) : (T) view;
    }

    public View getView() {
        return itemView;
    }



}
