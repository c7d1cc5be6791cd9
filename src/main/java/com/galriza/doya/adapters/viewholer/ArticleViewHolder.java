/*
 * Binds an Article to the same message-list row layout the reply holder uses: iv_image shows the
 * cover, tv_content the title and tv_time add_time as DateUtil formats it.
 */
package com.galriza.doya.adapters.viewholer;

import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.article.ArticleAdapter;
import com.galriza.doya.beans.Article;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.teltator.common.utils.DateUtil;
import com.teltator.imageserver.ImageManager;

/**
 * An article row: cover, title and publishing time.
 */
public class ArticleViewHolder extends BaseViewHolder<Article> {
    private final SimpleDraweeView mCoverView;
    private final TextView mTitleView;
    private final TextView mTimeView;

    /**
     * Views are looked up once per row and reused on each bind.
     */
    public ArticleViewHolder(ViewGroup parent, BaseActivity activity, ArticleAdapter adapter) {
        super(parent, R.layout.layout_message_list_item);
        mCoverView = $(R.id.iv_image);
        mTitleView = $(R.id.tv_content);
        mTimeView = $(R.id.tv_time);
    }

    @Override
    public void setData(Article item, int position) {
        // Unlike the reply avatar, the cover is loaded with no fallback drawable.
        ImageManager.instance().disPlayImage(getContext(), mCoverView, item.cover);
        mTitleView.setText(item.title);
        mTimeView.setText(DateUtil.getMessageShowDateStr2(getContext(), item.add_time));
    }
}
