/*
 * Base RecyclerView adapter that keeps the item list, a context and an optional item click
 * listener. Subclasses create view holders and can call onBindViewHolder here to wire whole-row
 * clicks to the listener. Every data method replaces or extends the list and then calls
 * notifyDataSetChanged, so each change redraws the whole list rather than single rows.
 */
package com.galriza.doya.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected List<T> mDatas;
    protected Context mContext;
    protected OnItemClickListener<T> mClickListener;

    public BaseRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;
        mDatas = new ArrayList<>();
    }

    /* ********** 事件 ********** */

    public void setOnItemClickListener(OnItemClickListener<T> mClickListener) {
        this.mClickListener = mClickListener;
    }

    /* ********** 数据 ********** */

    /**
     * 获取当前Adapter所有数据，数据对象是同一份
     */
    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 往某个位置添加一个对象
     */
    public void addData(int position, T data) {
        mDatas.add(position, data);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(VH viewHolder, final int position) {
        // A new listener is set on each bind and captures the position of that bind; with no item
        // listener registered, a tap does nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(mDatas.get(position), position, viewHolder.itemView);
                }
            }
        });
    }

    public List<T> checkNull(List<T> ts) {
        if (ts == null) {
            return new ArrayList<>();
        } else {
            return ts;
        }
    }

    /**
     * Null becomes a new empty list here, while setNewDatas keeps the old list on null; both still
     * notify.
     */
    public void setDatas(List<T> data) {
        mDatas = checkNull(data);
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */
    public void setNewDatas(List<T> data) {
        if (data != null) {
            mDatas = data;
        }
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addDatas(List<T> data) {
        mDatas.addAll(checkNull(data));
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addDatas(int position, List<T> data) {
        // Unlike the list-only addDatas, null is not replaced by an empty list, so addAll throws
        // NullPointerException; position must lie between 0 and the current size.
        mDatas.addAll(position, data);
        notifyDataSetChanged();
    }
}
