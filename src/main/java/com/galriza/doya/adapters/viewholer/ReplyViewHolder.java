/*
 * Shows one Reply in a ReplyTextView inflated from view_replay_text_view. On each bind it sets the
 * text from the item and installs a new reply-click listener on the view.
 */
package com.galriza.doya.adapters.viewholer;

import android.app.Activity;
import android.view.ViewGroup;

import com.galriza.doya.R;
import com.galriza.doya.beans.Reply;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.galriza.doya.views.ruomei.ReplyTextView;

public class ReplyViewHolder extends BaseViewHolder<Reply> {
    private final ReplyTextView mRepyTextView;
    private Activity mActivity;

    public ReplyViewHolder(ViewGroup parent, Activity activity) {
        super(parent, R.layout.view_replay_text_view);

        mActivity = activity;

        mRepyTextView = $(R.id.replyTextView);
    }

    @Override
    public void setData(final Reply item, int position) {
        // Passes the whole Reply to the view, which builds its own text from it. The listener is
        // replaced on each bind because the view is recycled between replies.
        mRepyTextView.setText(item);
        mRepyTextView.setOnReplayTextViewClickListener(new ReplyTextView.OnReplayTextViewClickListener() {
            @Override
            public void onReplayClick() {

            }

            @Override
            public void onToReplayClick() {

            }
        });

    }
}
