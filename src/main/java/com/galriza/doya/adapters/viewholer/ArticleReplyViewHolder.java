/*
 * Reuses the message-list row layout for replies: iv_image holds the avatar, tv_content the reply
 * text and tv_time add_time as DateUtil formats it for messages.
 */
package com.galriza.doya.adapters.viewholer;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galriza.doya.R;
import com.galriza.doya.beans.ArticleReply;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.teltator.common.utils.DateUtil;
import com.teltator.imageserver.ImageManager;

/**
 * A reply under an article: the author's avatar, the text and the time.
 */
public class ArticleReplyViewHolder extends BaseViewHolder<ArticleReply> {
    private final SimpleDraweeView mHeadView;
    private final TextView mContentView;
    private final TextView mTimeView;

    /**
     * The views are found once here and reused on each setData.
     */
    public ArticleReplyViewHolder(ViewGroup parent, Activity activity) {
        super(parent, R.layout.layout_message_list_item);
        mHeadView = $(R.id.iv_image);
        mContentView = $(R.id.tv_content);
        mTimeView = $(R.id.tv_time);
    }

    @Override
    public void setData(ArticleReply item, int position) {
        // A default user drawable is passed for the avatar, which the article cover call does not
        // pass.
        ImageManager.instance().disPlayImage(getContext(), mHeadView, item.head_pic, R.drawable.default_user_icron3);
        mContentView.setText(item.content);
        mTimeView.setText(DateUtil.getMessageShowDateStr2(getContext(), item.add_time));
    }
}
