/*
 * Supplies article rows to a list: each row is built as an ArticleViewHolder that receives the
 * hosting activity and this adapter, and a delete-mode flag can be switched for the whole list.
 */
package com.galriza.doya.adapters.article;

import android.view.ViewGroup;

import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.viewholer.ArticleViewHolder;
import com.galriza.doya.beans.Article;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.galriza.doya.views.recycleview.adapter.RecyclerArrayAdapter;

public class ArticleAdapter extends RecyclerArrayAdapter<Article> {
    private BaseActivity mActivity;
    public boolean isDelete = false;

    public ArticleAdapter(BaseActivity activity) {
        super(activity);
        this.mActivity = activity;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(parent, mActivity, this);
    }


    /**
     * Only a real change of the flag calls notifyDataSetChanged, so repeated calls with the same
     * value don't make every visible row rebind.
     */
    public void setDeleteMode(boolean delete){
        if(this.isDelete != delete) {
            this.isDelete = delete;
            notifyDataSetChanged();
        }
    }
}
