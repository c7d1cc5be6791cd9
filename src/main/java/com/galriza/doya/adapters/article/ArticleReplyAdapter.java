/*
 * Supplies article replies to a list, creating each row as an ArticleReplyViewHolder tied to the
 * activity given at construction.
 */
package com.galriza.doya.adapters.article;

import android.app.Activity;
import android.view.ViewGroup;

import com.galriza.doya.adapters.viewholer.ArticleReplyViewHolder;
import com.galriza.doya.beans.ArticleReply;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.galriza.doya.views.recycleview.adapter.RecyclerArrayAdapter;

public class ArticleReplyAdapter extends RecyclerArrayAdapter<ArticleReply> {
    private Activity mActivity;

    public ArticleReplyAdapter(Activity context) {
        super(context);
        this.mActivity = context;
    }



    /**
     * Called for each new row; every holder gets the same stored activity, and the view type is
     * not used to vary the row.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleReplyViewHolder(parent,mActivity);
    }


}
