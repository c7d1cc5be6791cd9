/*
 * Loads and shows one tab's goods. The presenter fetches pages for the stored link and calls back
 * loadedDatas, which either replaces or appends the adapter's items. The fragment owns no refresh
 * layout: it reaches the layout of its parent HomeFirstFragment to end pulls and to toggle the
 * no-more-data footer, and skips those steps when hosted elsewhere. mHasMoreData keeps the last
 * value the presenter set and is read through getHasMoreData.
 */
package com.galriza.doya.v2.home.hombottomlist;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galriza.doya.R;
import com.galriza.doya.architecture.base.BaseMvpFragment;
import com.galriza.doya.beans.BoxGoods;
import com.galriza.doya.beans.beanv2.HomeHeadData;
import com.galriza.doya.v2.adapters.home.HomeBottomAdapter;
import com.galriza.doya.v2.home.home_first.HomeFirstFragment;
import com.galriza.doya.v2.home.homecate.HomeCateContract;
import com.galriza.doya.v2.home.homecate.HomeCateModelIml;
import com.galriza.doya.v2.home.homecate.HomeCatePresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * One tab of the bottom goods feed of the home page: a staggered, paged list of the activity
 * whose id is the tab's link. Refresh and load-more come from the home page's shared layout.
 */
public class BottomRecFragment extends BaseMvpFragment<HomeCatePresenter> implements HomeCateContract.HomeCateView {
    /**
     * Bundle key for the link, written by getInstance and read back in initView.
     */
    private static final String ARG_LINK = "link";

    private HomeBottomAdapter mAdapter;
    private String mLink;
    private boolean mHasMoreData = true;

    /**
     * The link goes into the arguments bundle, which survives fragment recreation, rather than
     * into a field.
     */
    public static BottomRecFragment getInstance(String link, String name) {
        BottomRecFragment fragment = new BottomRecFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LINK, link);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HomeCatePresenter createPresenter() {
        return new HomeCatePresenter(this, new HomeCateModelIml());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bottom_rec;
    }

    @Override
    public void initView(View view) {
        // Without arguments, mLink stays null and is passed to the presenter as null.
        if (getArguments() != null) {
            mLink = getArguments().getString(ARG_LINK);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        // Two columns, so items of different heights pack into whichever column is shorter.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new HomeBottomAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load counts as a refresh, so its result goes through setDatas and replaces any
        // items.
        mPresenter.loadItemDatas(mLink, false);
    }

    @Override
    public void onPullDwonRefresh(SmartRefreshLayout refreshLayout) {
        // A pull-down reloads the first page with isLoadMore false.
        mPresenter.loadItemDatas(mLink, false);
    }

    @Override
    public void onPullUploadMore(SmartRefreshLayout refreshLayout) {
        // Passing true makes the presenter fetch the next page, which loadedDatas then appends.
        mPresenter.loadItemDatas(mLink, true);
    }

    @Override
    public void loadedDatas(List<BoxGoods> list, boolean isLoadMore) {
        // For example, 10 items followed by a load-more of 10 gives 20 items, with only positions
        // 10 to 19 announced as inserted; a refresh replaces everything.
        if (isLoadMore) {
            mAdapter.addDatas(list);
        } else {
            mAdapter.setDatas(list);
        }
    }

    @Override
    public void finishRefresh() {
        // The layout is null when the parent isn't a HomeFirstFragment, and then the pull is not
        // ended here.
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        if (refreshLayout != null) refreshLayout.finishLoadMore();
    }

    @Override
    public void setHasMoreData(boolean isHasMoreData) {
        mHasMoreData = isHasMoreData;
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        // setNoMoreData takes the opposite sense, so false from the presenter shows the no-more
        // footer.
        if (refreshLayout != null) refreshLayout.setNoMoreData(!isHasMoreData);
    }

    public boolean getHasMoreData() {
        return mHasMoreData;
    }

    /**
     * The feed shows no head modules.
     */
    @Override
    public void loadedHeadDatas(List<HomeHeadData> headDatas) {
    }

    /**
     * The layout of the home page that hosts the parent HomeFirstFragment; null elsewhere.
     */
    private SmartRefreshLayout getRefreshLayout() {
        // getParentFragment is null for a fragment added straight to an activity, and instanceof
        // is false for null, so that case also gives null.
        Fragment parent = getParentFragment();
        return parent instanceof HomeFirstFragment ? ((HomeFirstFragment) parent).getRefreshLayout() : null;
    }
}
