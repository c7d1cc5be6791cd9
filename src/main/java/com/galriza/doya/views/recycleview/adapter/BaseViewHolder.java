package com.galriza.doya.views.recycleview.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.app.RMApplication;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.ToastUtils;

/**
 * Row holder of RecyclerArrayAdapter: inflates its layout into the parent and is filled by
 * setData for each bind.
 */
public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public abstract void setData(M data, int position);

    @SuppressWarnings("unchecked")
    protected <V extends View> V $(@IdRes int id) {
        return (V) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * Runs the listener only for a logged-in user; anyone else is sent to the login screen.
     */
    protected void setNeedLoginClickListener(Activity activity, View view, View.OnClickListener listener) {
        view.setOnClickListener(v -> {
            if (TextUtils.equals("success", RMApplication.getInstance().getCurrentUser().login_status)) {
                listener.onClick(v);
            } else {
                SkipActivityService.toLogin(activity);
            }
        });
    }

    protected void shortMessage(int resId) {
        ToastUtils.show(getContext(), resId);
    }
}
