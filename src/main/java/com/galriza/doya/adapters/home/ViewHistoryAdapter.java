/*
 * Supplies browsing-history entries to a list whose rows are swipe menus, and wires two clicks on
 * each row every time it is bound. The delete button closes the swipe menu and reports the entry
 * to an optional DeleteClickListener, while the content area forwards to the inherited item-click
 * listener. Rows are created as ViewHistoryViewHolder with this adapter and the activity.
 */
package com.galriza.doya.adapters.home;

import android.view.ViewGroup;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.viewholer.ViewHistoryViewHolder;
import com.galriza.doya.beans.beanv2.HistoryBean;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.galriza.doya.views.recycleview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.teltator.common.utils.LogUtil;

public class ViewHistoryAdapter extends RecyclerArrayAdapter<HistoryBean.ListBean.DataBean> {
    private BaseActivity mActivity;
    private DeleteClickListener mListener;

    public ViewHistoryAdapter(BaseActivity context) {
        super(context);
        this.mActivity = context;
    }

    public void setDeleteListener(DeleteClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.e("onCreateholder---");
        return new ViewHistoryViewHolder(parent, this, mActivity);
    }

    /**
     * Both handlers capture the position from this bind, so they report the index the row had when
     * it was last bound.
     */
    @Override
    public void OnBindViewHolder(BaseViewHolder holder, final int position) {
        super.OnBindViewHolder(holder, position);
        LogUtil.e("onbindholder---");
        // The cast requires each row's root view to be a SwipeMenuLayout; the menu is closed first
        // so the row doesn't stay open, and with no listener set the tap only closes it.
        holder.itemView.findViewById(R.id.tv_delte).setOnClickListener(v -> {
            ((SwipeMenuLayout) holder.itemView).quickClose();
            if (mListener != null) {
                mListener.onDeleteClicked(getItem(position), position);
            }
        });
        holder.itemView.findViewById(R.id.rl_contentItem).setOnClickListener(v -> {
            // The second argument is always null here, so only the position identifies the tapped
            // entry.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(position,null);
            }
        });
    }

    /**
     * Receives the entry bound to the tapped row together with its position.
     */
    public interface DeleteClickListener {
        void onDeleteClicked(HistoryBean.ListBean.DataBean data, int position);
    }
}
