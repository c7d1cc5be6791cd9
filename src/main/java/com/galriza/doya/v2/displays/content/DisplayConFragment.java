/*
 * Shows the item list for one category inside DisplayFragment's pager. The category arrives as a
 * parcelable argument; its id is kept and used for the first load, for pull-to-refresh and for
 * load-more, each passed to the presenter. The refresh layout belongs to the parent, so finishing
 * refresh or load-more and setting the no-more-data flag go through the parent. These steps are
 * skipped when the parent is not a DisplayFragment.
 */
package com.galriza.doya.v2.displays.content;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galriza.doya.R;
import com.galriza.doya.architecture.base.BaseMvpFragment;
import com.galriza.doya.beans.beanv2.CollocCate;
import com.galriza.doya.beans.beanv2.DisconItem;
import com.galriza.doya.v2.adapters.display.DisplayConAdapter;
import com.galriza.doya.v2.displays.DisplayFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teltator.common.utils.LogUtil;

import java.util.List;

public class DisplayConFragment extends BaseMvpFragment<DisplayConPresenter> implements DisplayConContract.DisplayConView {

    @BindView(R.id.recyclerview)
    RecyclerView mrecyclerview;
    private DisplayConAdapter mAdapter;
    /**
     * Category id taken from the argument. It stays 0 if no category was passed, and every later
     * fetch uses it.
     */
    private int mId;
    /**
     * Remembers this page's last no-more-data answer, because the shared refresh layout holds one
     * flag for all pages.
     */
    private boolean mHasMoreData = true;

    /**
     * Stores the category under the same argument key that initData reads back. Arguments are
     * restored when the fragment manager recreates the page.
     */
    public static DisplayConFragment instance(CollocCate collocCate){
        DisplayConFragment fragment = new DisplayConFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_n",collocCate);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected DisplayConPresenter createPresenter() {
        return new DisplayConPresenter(this,new DisplayConModelIml());
    }

    @Override
    public void initView(View view) {
        mrecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DisplayConAdapter(getContext());
        mrecyclerview.setAdapter(mAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null){
            CollocCate collocCate = arguments.getParcelable("extra_n");
            if (collocCate != null){
                mId = collocCate.id;
                mPresenter.fetchCollocats(false,collocCate.id);
            }

        }
    }

    @Override
    public void onPullDwonRefresh(SmartRefreshLayout refreshLayout) {
        super.onPullDwonRefresh(refreshLayout);
        mPresenter.fetchCollocats(false,mId);
    }

    @Override
    public void onPullUploadMore(SmartRefreshLayout refreshLayout) {
        super.onPullUploadMore(refreshLayout);
        mPresenter.fetchCollocats(true,mId);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_display_con;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // Reapplies this page's flag when it becomes visible, since another page may have
            // changed the shared layout in the meantime.
            setHasMoreData(mHasMoreData);
        }
    }

    @Override
    public void setHasMoreData(boolean more) {
        mHasMoreData = more;
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        if (refreshLayout != null){
            refreshLayout.setNoMoreData(!more);
        }

    }

    @Override
    public void finishLoadMore() {
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        if (refreshLayout != null){
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void finishRefresh() {
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        if (refreshLayout != null){
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Returns null when the page is hosted elsewhere, which turns the finish and flag methods into
     * no-ops.
     */
    public SmartRefreshLayout getRefreshLayout(){
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof  DisplayFragment){
            return ((DisplayFragment) parentFragment).getRefreshlayout();
        }
        return null;
    }

    @Override
    public void onFetchedDatas(List<DisconItem> items,boolean isLoadmore) {
        // Load-more appends to the adapter, while a first load or a refresh replaces its contents.
        if (isLoadmore){
            mAdapter.addDatas(items);
        }else{
            mAdapter.setDatas(items);
        }

    }

    @Override
    public void onError(String errMsg) {
        LogUtil.e("error--->     " + errMsg);
    }

}
