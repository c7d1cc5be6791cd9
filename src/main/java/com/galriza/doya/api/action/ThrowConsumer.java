package com.galriza.doya.api.action;

import android.content.Context;
import android.view.View;

import com.galriza.doya.utils.ToastUtils;
import com.galriza.doya.views.dialog.LoadingView2;
import com.teltator.common.utils.LogUtil;

import java.io.IOException;

import io.reactivex.rxjava3.functions.Consumer;
import retrofit2.HttpException;

/**
 * Error handler of a request: hides the loading view it was given, then hands the failure to the
 * listener, or without one tells the user in a toast.
 */
public class ThrowConsumer implements Consumer<Throwable> {

    public interface OnThrowActionErrorListener {
        void onThrowActionError(Throwable t);
    }

    private final Context mContext;
    private OnThrowActionErrorListener mListener;
    private LoadingView2 mLoadingView;

    public ThrowConsumer(Context context) {
        mContext = context;
    }

    public ThrowConsumer(Context context, OnThrowActionErrorListener listener) {
        this(context);
        mListener = listener;
    }

    /**
     * @param view the screen the request belongs to; only the loading view is touched
     */
    public ThrowConsumer(Context context, View view, LoadingView2 loadingView) {
        this(context);
        mLoadingView = loadingView;
    }

    @Override
    public void accept(Throwable throwable) {
        LogUtil.e("request failed: " + throwable);
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
        if (mListener != null) {
            mListener.onThrowActionError(throwable);
        } else if (mContext != null) {
            ToastUtils.show(mContext, messageOf(throwable));
        }
    }

    static String messageOf(Throwable throwable) {
        if (throwable instanceof HttpException) {
            return "服务器繁忙，请稍后再试(" + ((HttpException) throwable).code() + ")";
        }
        if (throwable instanceof IOException) {
            return "网络连接失败，请检查网络";
        }
        return "数据加载失败";
    }
}
