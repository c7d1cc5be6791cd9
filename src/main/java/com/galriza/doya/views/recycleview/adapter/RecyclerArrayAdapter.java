/*
 * Keeps the items in mObjects and routes RecyclerView's create and bind calls to the subclass. The
 * final onCreateViewHolder asks OnCreateViewHolder for the holder and attaches the row click
 * handler. The final onBindViewHolder forwards to OnBindViewHolder, which by default passes the
 * item to setData. addAll and clear change the list and send the matching notification. mNoMore is
 * set only by addNull and is reset by both addAll and clear.
 */
package com.galriza.doya.views.recycleview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over an ArrayList of T. Subclasses create their holders in OnCreateViewHolder; each
 * bind hands the item to the holder's setData, and a row tap goes to the item click listener.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mObjects = new ArrayList<>();
    protected OnItemClickListener mItemClickListener;
    /**
     * Set by addNull when a page came back empty: the list has no more data to load.
     */
    private boolean mNoMore;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position), position);
    }

    @NonNull
    @Override
    public final BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so a row moved by later inserts reports its
            // current index. A tap that gets NO_POSITION, as during removal, is dropped.
            int position = holder.getAdapterPosition();
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(position, v);
            }
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        OnBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public List<T> getAllData() {
        // Returns the live list, not a copy; changing it directly sends no notification.
        return mObjects;
    }

    public void addAll(Collection<? extends T> collection) {
        mNoMore = false;
        int start = mObjects.size();
        mObjects.addAll(collection);
        // For example, adding 5 items to 10 notifies the inserted range 10 to 14.
        notifyItemRangeInserted(start, collection.size());
    }

    public void clear() {
        mNoMore = false;
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void addNull() {
        mNoMore = true;
    }

    public boolean isNoMore() {
        return mNoMore;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
