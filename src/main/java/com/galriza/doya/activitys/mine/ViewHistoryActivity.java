/*
 * Shows the user's browsing history in a list that refreshes and pages through the UserApi history
 * call. create sets up the toolbar, the adapter and the refresh layout, then fetches page 1.
 * Pull-to-refresh fetches page 1 again, and load-more fetches the page after mPage. load flattens
 * each response's date groups into one list, replaces the adapter data on page 1 and appends on
 * later pages, and moves mPage forward only when a request succeeds. A delete from the adapter
 * posts the goods id and, on success, drops that entry locally without reloading.
 */
package com.galriza.doya.activitys.mine;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.home.ViewHistoryAdapter;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.beans.beanv2.HistoryBean;
import com.galriza.doya.net.RxSchedulers;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.AppHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.teltator.netserver.RetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 浏览记录：按页加载（接口按日期分组，这里摊平成一个列表），左滑删除，点击打开商品。
 */
public class ViewHistoryActivity extends BaseActivity {
    private SmartRefreshLayout mRefreshLayout;
    private ViewHistoryAdapter mAdapter;
    /**
     * Last page that loaded successfully; load-more asks for mPage + 1, so after a failed request
     * the same page is asked for again next time.
     */
    private int mPage = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_view_history;
    }

    @Override
    protected void create(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppHelper.geBackDrawable(this));
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.label_view_history);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ViewHistoryAdapter(this);
        // The item is looked up by position when the tap happens, so the id matches the list as it
        // is now after deletes or reloads.
        mAdapter.setOnItemClickListener((position, view) -> SkipActivityService.toBoxItemDetail(this, mAdapter.getItem(position).id));
        mAdapter.setDeleteListener((data, position) -> delete(data));
        recyclerView.setAdapter(mAdapter);

        mRefreshLayout = findViewById(R.id.smartresh);
        mRefreshLayout.setOnRefreshLoadMoreListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                load(1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                load(mPage + 1);
            }
        });
        // The first fetch does not wait for a pull and takes the same path as a refresh, so page 1
        // clears the adapter first.
        load(1);
    }

    private void load(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        RetrofitService.getInstance().getApiService(UserApi.class)
                .getViewHistory(params)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // Both are called because this callback does not know whether a refresh or a
                    // load-more started it. They run before the state check so a rejected response
                    // also stops the indicator.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (!response.state) {
                        showToastMessage(response.message);
                        return;
                    }
                    // Groups are joined in order: two groups with 3 and 2 items give 5 rows. A
                    // null list or a null group's data counts as empty.
                    List<HistoryBean.ListBean.DataBean> items = new ArrayList<>();
                    if (response.data != null && response.data.list != null) {
                        for (HistoryBean.ListBean group : response.data.list) {
                            if (group.data != null) {
                                items.addAll(group.data);
                            }
                        }
                    }
                    // Set only after a successful response, so a failure keeps the previous page
                    // number.
                    mPage = page;
                    if (page == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addAll(items);
                    // Only an empty page ends paging, so the end is found by one more request that
                    // returns nothing. On page 1 an empty result turns load-more off until a later
                    // refresh returns items.
                    mRefreshLayout.setNoMoreData(items.isEmpty());
                }, new ThrowConsumer(this, t -> {
                    // ThrowConsumer handles the error; this extra action only stops the
                    // indicators, and the list and mPage stay as they were.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }));
    }

    private void delete(HistoryBean.ListBean.DataBean data) {
        RetrofitService.getInstance().getApiService(UserApi.class)
                .deleteViewHistory(data.id)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    if (response.state) {
                        // Removes the entry by object rather than by the swiped position, which
                        // may have shifted while the request ran, then redraws the whole list.
                        mAdapter.getAllData().remove(data);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        showToastMessage(response.message);
                    }
                }, new ThrowConsumer(this));
    }
}
