/*
 * Renders a Reply as spannable text in which each name is a clickable span. setText(Reply) appends
 * the replier's name, then the reply label and replied-to name when present, then the full-width
 * colon and the message. appendName wraps each name in a span that calls the listener when tapped.
 */
package com.galriza.doya.views.ruomei;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galriza.doya.R;
import com.galriza.doya.beans.Reply;

/**
 * One reply as "name 回复 toName：text". The replier's name reports onReplayClick and the replied
 * name onToReplayClick.
 */
public class ReplyTextView extends AppCompatTextView {
    private OnReplayTextViewClickListener mListener;

    public ReplyTextView(Context context) {
        this(context, null);
    }

    public ReplyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without LinkMovementMethod, taps would never reach the ClickableSpan objects.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnReplayTextViewClickListener {
        void onReplayClick();

        void onToReplayClick();
    }

    public void setOnReplayTextViewClickListener(OnReplayTextViewClickListener listener) {
        mListener = listener;
    }

    public void setText(Reply reply) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, reply.nick_name, false);
        // With no to_nick_name, the line is only the replier's name, the colon and the text.
        if (!TextUtils.isEmpty(reply.to_nick_name)) {
            builder.append(getContext().getString(R.string.label_reply));
            appendName(builder, reply.to_nick_name, true);
        }
        builder.append("：");
        if (reply.info != null) builder.append(reply.info);
        setText(builder);
    }

    private void appendName(SpannableStringBuilder builder, String name, boolean isToName) {
        int start = builder.length();
        builder.append(name == null ? "" : name);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The listener is read at tap time, so one set after setText still receives the
                // tap.
                if (mListener == null) return;
                if (isToName) mListener.onToReplayClick();
                else mListener.onReplayClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.reply_name));
                // The name keeps the reply colour but drops the default link underline.
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
