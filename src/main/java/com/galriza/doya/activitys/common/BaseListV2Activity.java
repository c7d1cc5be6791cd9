/*
 * Base activity for a paged list with pull-to-refresh and load-more. initView wires the refresh
 * layout and the subclass's adapter. initData then starts the first fetch. Each fetch builds a
 * parameter map, subscribes to the subclass's observable on an IO thread and applies the response
 * on the main thread. A refresh replaces the list. A load-more appends and turns itself off once a
 * page comes back shorter than getFullitemCounts. mPage, mParams, isDatasLoading and isFirsin are
 * shared across fetches and hold the paging state between calls.
 */
package com.galriza.doya.activitys.common;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * T is the item type the adapter and the response list hold, and V is the adapter's view holder.
 */
public abstract class BaseListV2Activity<T, V extends BaseViewHolder> extends BaseV2Activity {

    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<T, V> mAdapter;
    /**
     * Page number of the last requested page. It starts at 1 and is reset to 1 on each refresh.
     */
    private int mPage = 1;
    private HashMap<String, Object> mParams;
    /**
     * True while a request is in flight. fetchDatas drops new calls while it is set.
     */
    protected boolean isDatasLoading;
    /**
     * Stays true until the first successful response. Until then every fetch shows the first-load
     * view.
     */
    private boolean isFirsin = true;

    @Override
    protected int getLayoutResId() {
        if (toolbarCannScroll()) {
            return R.layout.baselist_v2_scroll;
        }
        return R.layout.baselist_v2_no_scroll;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.smartresh);
        mRecyclerView = findViewById(R.id.recyclerview);
        // Pull-down reloads from page 1. Pull-up asks for the next page.
        mRefreshLayout.setOnRefreshLoadMoreListener(new SimpleMultiListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                //刷新
                fetchDatas(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                //加载更多
                fetchDatas(true);
            }
        });
        mRecyclerView.setLayoutManager(getLayoutManager());
        mAdapter = getAdapter();
        // A null adapter from the subclass throws here, before any listener is attached to it.
        Objects.requireNonNull(mAdapter, "zyh  baseListV2Act-->  adapter must not be null");
        View emptyView = getEmptyView();
        if (emptyView != null) {
            mAdapter.setEmptyView(emptyView);
        }
        mAdapter.setEnableLoadMore(enableLoadMore());
        // Both the adapter and the refresh layout take the same load-more switch.
        mRefreshLayout.setEnableLoadMore(enableLoadMore());
        mRefreshLayout.setEnableRefresh(enableRefresh());
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setOnItemClickListener(this::onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The map must exist before the first fetch, because fetchDatas writes the page into it.
        mParams = new HashMap<>();
        fetchDatas(false);
    }

    protected void fetchDatas(boolean isLoadmore) {
        // Overlapping calls are dropped, not queued, so a pull during a request does nothing.
        if (isDatasLoading) {
            return;
        }
        // A null observable turns fetching off. getObservable is called again below for the real
        // request, so it should give the same source on both calls.
        if (getObservable(mParams) == null) {
            return;
        }
        if (isLoadmore) {
            // mPage is raised before the request (and lowered again if it fails) and the other
            // params are kept. After page 1 has loaded, the next load-more asks for page 2.
            mParams.put("page", ++mPage);
        } else {
            // A refresh starts from an empty map, so the subclass's addParams refills its filters
            // on every refresh.
            mParams.clear();
            mPage = 1;
            mParams.put("page", 1);
            addParams(mParams);
        }
        if (isFirsin) {
            showFirstinLoadingView();
        }
        isDatasLoading = true;
        // The request runs on the IO scheduler and the result is handled on the main thread.
        // bindToLifecycle ends the subscription with the activity's lifecycle.
        getObservable(mParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    isDatasLoading = false;
                    if (isFirsin) {
                        isFirsin = false;
                        hideFirstLoadingView();
                    }
                    if (!isLoadmore) {
                        mRefreshLayout.finishRefresh();
                        // Re-enabled (where the subclass enables it) because an earlier short page
                        // may have switched load-more off.
                        mRefreshLayout.setEnableLoadMore(enableLoadMore());
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                    // When state is false only the message is shown, and the list and page stay as
                    // they are.
                    if (response.state) {
                        List<T> data = response.data;
                        if (isLoadmore) {
                            if (data != null && data.size() > 0) {
                                mAdapter.addData(data);
                                // With the default of 20, a page of 13 items marks the end, so
                                // load-more is switched off.
                                if (data.size() < getFullitemCounts()) {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                    mRefreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                                mRefreshLayout.setEnableLoadMore(false);
                            }

                        } else {
                            if (data != null && data.size() > 0) {
                                mAdapter.setNewData(data);
                            } else {
                                // Null or empty data still replaces the list, which clears old
                                // items and lets the empty view show.
                                mAdapter.setNewData(data);
                                if (isFirsin) {
                                    if (getEmptyView() != null) {
                                        mAdapter.setEmptyView(getEmptyView());
                                    }
                                }
                            }
                            // Null data skips this check, so load-more stays enabled after a null
                            // refresh.
                            if (data != null && data.size() < getFullitemCounts()) {
                                mRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    } else {
                        showToastMessage(response.message);
                    }
                }, e -> {
                    // The first-load view is hidden, but isFirsin stays true, so the next fetch
                    // shows it again.
                    isDatasLoading = false;
                    if (isFirsin) {
                        hideFirstLoadingView();
                    }
                    if (!isLoadmore) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                        // Undoes the increment made before the request. For example, if page 2
                        // fails, mPage goes back to 1 and the next load-more asks for page 2
                        // again.
                        mPage--;
                    }
                });
    }

    protected LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected boolean enableLoadMore() {
        return true;
    }

    protected boolean enableRefresh() {
        return true;
    }

    //yeild the View
    protected View getEmptyView() {
        return null;
    }

    //由子类复写 if you have setted the empty view ,you can show your create view
    protected void showFirstinLoadingView() {

    }

    //由子类复写  if you have setted the empty view ,you can hide your create view
    protected void hideFirstLoadingView() {

    }

    //由子类给出
    protected abstract BaseQuickAdapter<T, V> getAdapter();

    protected abstract Observable<ApiResponseV2<List<T>>> getObservable(Map<String, Object> params);

    //由子类复写
    protected void addParams(HashMap<String, Object> map) {

    }

    protected boolean toolbarCannScroll() {
        return true;
    }

    //由子类复写  默认为20条
    protected int getFullitemCounts() {
        // Page size used to detect the last page. A shorter response ends load-more.
        return 20;
    }

    //由子类复写  默认为空实现
    protected void onItemClickListener(BaseQuickAdapter<T, V> adapter, View view, int position) {

    }

}
