/*
 * Adds paging and sorting to the single-response base, whose response here is a List<T>. initViews
 * wires up the sort tabs, the RecyclerView with the subclass's adapter and layout manager, and the
 * SmartRefreshLayout. Every path into a load goes through mPage and mSort, which addParams turns
 * into request parameters. onCompleteLoadData fills the adapter; onRefreshAfter or requestError
 * then closes whichever refresh or load-more state started the load.
 */
package com.galriza.doya.fragments.common;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.views.recycleview.adapter.RecyclerArrayAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

/**
 * Paged list under a bar of sort tabs (none when getSortResId is empty). A tab sends its entry of
 * getSrotStrArr as the sort; tapping a selected price tab again flips price_asc and price_desc.
 * Pull-down reloads page 1, load-more asks for the next page; an empty page ends the list.
 */
public abstract class CommonSortFragment_v4<T> extends CommonCusLayoutFragment_v4<List<T>> {

    /**
     * Created once in initViews from getAdapter; subclasses read and cast it.
     */
    protected RecyclerArrayAdapter<T> mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The page to request, counted from 1. Load-more raises it before the request, and
     * requestError lowers it again on failure.
     */
    private int mPage = 1;
    /**
     * The sort key sent through addParams. It stays empty when getSrotStrArr is empty.
     */
    private String mSort = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_common_sort;
    }

    @Override
    protected void initViews(View root) {
        TabLayout sortTabs = root.findViewById(R.id.tab_sort);
        String[] sorts = getSrotStrArr();
        // Tabs come from getSortResId and their keys from getSrotStrArr, matched by position, so
        // both arrays must have the same length and order.
        for (int resId : getSortResId()) {
            sortTabs.addTab(sortTabs.newTab().setText(resId));
        }
        if (sorts.length == 0) {
            sortTabs.setVisibility(View.GONE);
        } else {
            // The first tab added starts selected and the listener is attached afterwards, so its
            // key is set here directly.
            mSort = sorts[0];
        }
        sortTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeSort(sorts[tab.getPosition()], tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting matters only for price sorts: price_asc becomes price_desc, and any
                // other price_ value becomes price_asc.
                if (mSort.startsWith("price_")) {
                    changeSort("price_asc".equals(mSort) ? "price_desc" : "price_asc", tab.getPosition());
                }
            }
        });

        RecyclerView recyclerView = root.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(getLayoutManager());
        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener((position, view) -> onItemClick(mAdapter.getItem(position), position, view));
        recyclerView.setAdapter(mAdapter);

        mRefreshLayout = root.findViewById(R.id.smartresh);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page goes up before the load; if that request fails, requestError lowers it
            // back.
            mPage++;
            startLoadData();
        });
    }

    private void changeSort(String sort, int position) {
        mSort = sort;
        sortItemClick(sort, position);
        // Clearing before the reload empties the list at once, rather than showing rows in the old
        // order until page 1 arrives.
        mAdapter.clear();
        refresh();
    }

    protected void refresh() {
        mPage = 1;
        startLoadData();
    }

    @Override
    protected final void addParams(HashMap<String, Object> params) {
        addParams(params, mSort);
    }

    /**
     * Puts the page (an Integer, from 1); subclasses add the sort and their own keys.
     */
    protected void addParams(HashMap<String, Object> params, String sortStr) {
        params.put("page", mPage);
    }

    @Override
    protected void onCompleteLoadData(List<T> data) {
        // Page 1 replaces the list and later pages append to it. For example, after a refresh
        // mPage is 1 and the old rows go; after two load-mores mPage is 3 and the new rows are
        // added at the end.
        if (mPage == 1) {
            mAdapter.clear();
        }
        if (data.isEmpty()) {
            // An empty page calls addNull instead of adding rows; onRefreshAfter then reads the
            // end-of-list state back through isNoMore.
            mAdapter.addNull();
        } else {
            mAdapter.addAll(data);
        }
    }

    @Override
    protected void onRefreshAfter() {
        // A refresh closes the pull-down and sets the no-more state from the adapter, so a fresh
        // page 1 can clear an end of list reached earlier.
        if (mPage == 1) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setNoMoreData(mAdapter.isNoMore());
        } else if (mAdapter.isNoMore()) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void requestError() {
        // the next load-more asks for the failed page again
        if (mPage > 1) mPage--;
        // Both states are finished because the failed request may have come from either a refresh
        // or a load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    protected abstract RecyclerArrayAdapter<T> getAdapter();

    protected int[] getSortResId() {
        return new int[0];
    }

    protected String[] getSrotStrArr() {
        return new String[0];
    }

    protected void sortItemClick(String sort, int position) {
    }

    protected void onItemClick(T item, int position, View view) {
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Two columns; the collection and flash-sale pages use this.
     */
    protected RecyclerView.LayoutManager getDefaultGridLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }
}
