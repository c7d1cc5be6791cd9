package com.galriza.doya.api.action;

import com.teltator.common.utils.LogUtil;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Error handler that turns the failure into a message for the user and hands it on.
 */
public class ErrorConsumer implements Consumer<Throwable> {

    public interface OnErrorListener {
        void onError(String msg);
    }

    private final OnErrorListener mListener;

    public ErrorConsumer(OnErrorListener listener) {
        mListener = listener;
    }

    @Override
    public void accept(Throwable throwable) {
        LogUtil.e("request failed: " + throwable);
        mListener.onError(ThrowConsumer.messageOf(throwable));
    }
}
