/*
 * Inflates the message list item layout and finds its image, content and time views. It also loads
 * the clock_gray drawable and sets its bounds to a square whose side is the dp_12 dimension.
 */
package com.galriza.doya.adapters.viewholer;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galriza.doya.R;
import com.galriza.doya.beans.Message;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class MessageViewHolder extends BaseViewHolder<Message> {
    private final SimpleDraweeView mImageView;
    private final TextView mMessageTextView;
    private Drawable clockDrawable;
    private final TextView mTimeTextVivew;

    public MessageViewHolder(ViewGroup parent) {
        super(parent, R.layout.layout_message_list_item);
        // getDimension returns pixels as a float, and the cast truncates them. setBounds then
        // fixes the drawable's drawn size at p by p pixels.
        int p = (int) getContext().getResources().getDimension(R.dimen.dp_12);
        clockDrawable = getContext().getResources().getDrawable(R.drawable.clock_gray);
        clockDrawable.setBounds(0, 0, p, p);

        mImageView = $(R.id.iv_image);
        mMessageTextView = $(R.id.tv_content);
        mTimeTextVivew = $(R.id.tv_time);
    }

    @Override
    public void setData(Message item, int position) {
    }
}
