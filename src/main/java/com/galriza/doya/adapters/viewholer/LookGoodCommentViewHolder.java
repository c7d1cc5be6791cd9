/*
 * Binds a LookGoodComment into a comment row. It shows the nickname, the formatted add_time, the
 * text and the avatar, then fills three containers. Photo views are built from a comma-separated
 * pictures string, a RecommendGoodView is added per goods item, and reply lines go into a section
 * that is inflated from a ViewStub the first time a comment has replies. Each container is emptied
 * before it is refilled and hidden when it has no data, because a recycled holder still holds the
 * previous comment's children.
 */
package com.galriza.doya.adapters.viewholer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galriza.doya.R;
import com.galriza.doya.beans.Goods;
import com.galriza.doya.beans.LookGoodComment;
import com.galriza.doya.beans.Reply;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.galriza.doya.views.ruomei.PhotoImageView;
import com.galriza.doya.views.ruomei.RecommendGoodView;
import com.galriza.doya.views.ruomei.ReplyTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.internal.FlowLayout;
import com.teltator.common.utils.DateUtil;
import com.teltator.imageserver.ImageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LookGoodCommentViewHolder extends BaseViewHolder<LookGoodComment> {

    private LinearLayout mReplaysLinearLayout;
    private TextView mMoreReplayTextView;
    private ImageManager mImageLoader;
    private SimpleDraweeView mSimpleDraweeView;
    private final TextView mNickNameTextView;
    private final TextView mTimeTextView;
    private final TextView mContentTextView;
    /**
     * The FlowLayout from the material library's internal package, used to wrap the photo views
     * across lines.
     */
    private final FlowLayout flowLayout;
    private final ViewStub mReplayViewStub;
    private final LinearLayout recommendGoodLinearLayout;
    private Activity mActivity;
    /**
     * Stays null until the first bind with replies inflates the stub. mReplaysLinearLayout and
     * mMoreReplayTextView are looked up only at that moment, so they are null until then as well.
     */
    private View mReplayView;

    public LookGoodCommentViewHolder(ViewGroup parent, Activity activity) {
        super(parent, R.layout.layout_look_good_detail_comment_item);

        mActivity = activity;
        mImageLoader = ImageManager.instance();
        mSimpleDraweeView = $(R.id.iv_head_icron);
        mNickNameTextView = $(R.id.tv_nick_name);
        mTimeTextView = $(R.id.tv_time);
        mContentTextView = $(R.id.tv_content);
        flowLayout = $(R.id.fl_image);
        recommendGoodLinearLayout = $(R.id.ll_recommend_goods);
        mReplayViewStub = $(R.id.vb_replays);
    }

    @Override
    public void setData(LookGoodComment item, int position) {
        mNickNameTextView.setText(item.nick_name);
        mTimeTextView.setText(DateUtil.getMessageShowDateStr2(getContext(), item.add_time));
        mContentTextView.setText(item.info);

        mImageLoader.disPlayImage(getContext(), mSimpleDraweeView, item.head_pic, R.drawable.default_user_icron3);

        String pictures = item.pictures;
        // The literal string "null" is treated the same as an empty value, so no photo section is
        // shown for it.
        if (!TextUtils.isEmpty(pictures) && !TextUtils.equals("null", pictures)) {
            flowLayout.setVisibility(View.VISIBLE);
            flowLayout.removeAllViews();
            List<String> picList = new ArrayList<>();
            // Splitting "a.jpg,b.jpg" gives two entries. Trailing empty entries are dropped by
            // split, and a non-empty string always yields at least one element. Each
            // PhotoImageView receives its own url, the whole list and its index in that list.
            String[] picArr = pictures.split(",");
            if (null != picArr && picArr.length > 0) {
                picList.addAll(Arrays.asList(picArr));
            }

            for (int i = 0; i < picList.size(); i++) {
                flowLayout.addView(new PhotoImageView(this.getContext(),picList.get(i),picList,i));
            }
        } else {
            flowLayout.setVisibility(View.GONE);
        }

        mNickNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        List<Goods> items = item.items;

        // Each Goods gets its own RecommendGoodView, built with the activity rather than with the
        // holder's context.
        if (null != items && !items.isEmpty()) {
            recommendGoodLinearLayout.setVisibility(View.VISIBLE);
            recommendGoodLinearLayout.removeAllViews();
            for (Goods goods : items) {
                RecommendGoodView child = new RecommendGoodView(mActivity, goods);
                recommendGoodLinearLayout.addView(child);
            }
        } else {
            recommendGoodLinearLayout.setVisibility(View.GONE);
        }
        List<Reply> replies = item.replies;

        if (null != replies && !replies.isEmpty()) {
            if (mReplayView == null) {
                mReplayView = mReplayViewStub.inflate();
                mReplaysLinearLayout = mReplayView.findViewById(R.id.ll_replays);
                mMoreReplayTextView = mReplayView.findViewById(R.id.tv_more_replay);
            }
            mReplayView.setVisibility(View.VISIBLE);

            // The "more" label depends on reply_count and not on the size of replies. A comment
            // with reply_count 5 and two replies present shows the label with 5.
            if (item.reply_count > 2) {
                mMoreReplayTextView.setVisibility(View.VISIBLE);
                mMoreReplayTextView.setText(getContext().getString(R.string.label_more_number_replay, item.reply_count));
                mMoreReplayTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                mMoreReplayTextView.setVisibility(View.GONE);
            }

            mReplaysLinearLayout.removeAllViews();

            // A single LayoutParams instance with wrap_content in both directions is shared by
            // every reply view added in the loop below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            for (final Reply reply : replies) {
                ReplyTextView replyTextView = new ReplyTextView(getContext());
                replyTextView.setLayoutParams(layoutParams);
                replyTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                replyTextView.setOnReplayTextViewClickListener(new ReplyTextView.OnReplayTextViewClickListener() {
                    @Override
                    public void onReplayClick() {

                    }

                    @Override
                    public void onToReplayClick() {

                    }
                });

                // Uses the ReplyTextView setter that takes a whole Reply rather than a
                // CharSequence.
                replyTextView.setText(reply);

                mReplaysLinearLayout.addView(replyTextView);
            }

        } else {
            // There is something to hide only if an earlier comment with replies inflated the
            // stub.
            if (mReplayView != null) {
                mReplayView.setVisibility(View.GONE);
            }
        }

    }


}
