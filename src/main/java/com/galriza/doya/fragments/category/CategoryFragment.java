/*
 * Shows a three-column grid of categories under a pull-to-refresh layout, with an optional top
 * banner image above it. getObservable supplies the category request, and onCompleteLoadData and
 * requestError handle its outcome; onRefreshAfter fetches the banner through a separate request.
 * Pull-to-refresh calls startLoadData again, and both the success path and the error path stop the
 * spinner. mLastDatas keeps the last list handed to the adapter, so the grid is only reset when a
 * new list differs from it. Lifecycle callbacks are forwarded to an immersion proxy, which applies
 * the status-bar styling set in initImmersionBar.
 */
package com.galriza.doya.fragments.category;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galriza.doya.R;
import com.galriza.doya.adapters.single.SingleCategoryAdapter;
import com.galriza.doya.api.SingleApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.BoxHead;
import com.galriza.doya.beans.beanv2.Category;
import com.galriza.doya.beans.beanv2.SingleTopBanner;
import com.galriza.doya.common.comparator.ListDataChangeComparator;
import com.galriza.doya.fragments.common.CommonCusLayoutFragment_v4;
import com.galriza.doya.service.SkipActivityService;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;
import com.teltator.common.utils.LogUtil;
import com.teltator.imageserver.ImageManager;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryFragment extends CommonCusLayoutFragment_v4<List<Category>> implements SimpleImmersionOwner {
    private RecyclerView mRecSingleCategory;
    private SingleCategoryAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SimpleDraweeView mTopBanner;
    /**
     * This is a separate ArrayList from the one passed to setmData, so clearing and refilling it
     * does not alter the adapter's list; it is created empty in initDatas.
     */
    private List<Category> mLastDatas;

    /*沉浸式支持-------------------------*/
    private SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_category;
    }

    @Override
    protected int getToolbarMenuResId() {
        return R.menu.cart_menu;
    }

    @Override
    protected boolean titleAtLeft() {
        return true;
    }

    @Override
    protected void initViews(View mrootView) {
        mTopBanner = mrootView.findViewById(R.id.category_sdv);
        swipeRefreshLayout = mrootView.findViewById(R.id.swref_singele);
        mRecSingleCategory = mrootView.findViewById(R.id.rec_singlecategory);
        // Keeps the grid out of nested scrolling with its parent layout.
        mRecSingleCategory.setNestedScrollingEnabled(false);
        mAdapter = new SingleCategoryAdapter(getContext());
        // The grid has three columns, so categories are laid out left to right, three per row.
        mRecSingleCategory.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecSingleCategory.setAdapter(mAdapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.nav_bg, R.color.green, R.color.yellow, R.color.red);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.e("onRefresh--------");
                // A pull-to-refresh sends the category request again; the spinner is stopped in
                // onCompleteLoadData or requestError.
                startLoadData();
            }
        });
    }

    @Override
    protected void requestError() {
        super.requestError();
        // Stops the refresh spinner after a failed load so it does not keep spinning; the check
        // skips the call when no refresh is running.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void initDatas() {
        // Must exist before the first result arrives, because onCompleteLoadData compares against
        // it and refills it.
        mLastDatas = new ArrayList<>();
    }

    @Override
    protected void onRefreshAfter() {
        super.onRefreshAfter();
        //请求Banner
        HashMap<String, Object> paramsMap = new HashMap<>();

        // The banner request sends an empty parameter map; it runs on the IO scheduler and its
        // results are delivered on the main thread.
        RetrofitService.getInstance().getApiService(SingleApi.class).getSingleTopBanner(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<ApiResponse<SingleTopBanner>>() {
                    @Override
                    public void accept(final ApiResponse<SingleTopBanner> singleTopBannerApiResponse) {
                        // The banner is shown only for a non-null response with state true and
                        // non-null data; any other response leaves the banner as it was.
                        if (singleTopBannerApiResponse != null && singleTopBannerApiResponse.state && singleTopBannerApiResponse.data != null) {
                            final SingleTopBanner topBanner = singleTopBannerApiResponse.data;
                            mTopBanner.setVisibility(View.VISIBLE);
                            ImageManager.instance().disPlayImage(getContext(), mTopBanner, topBanner.image);
                            // Taps open the link in a web page only when a link is present; with
                            // an empty link the image is shown but no click listener is set here.
                            if (!TextUtils.isEmpty(topBanner.link)) {
                                mTopBanner.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        SkipActivityService.toWebActivity(getContext(), topBanner.link);
                                    }
                                });
                            }
                        }
                    }
                }, new ThrowConsumer(getContext(), throwable -> mTopBanner.setVisibility(View.GONE)));


    }

    private void loadStyles(ArrayList<BoxHead.Style> styles) {

    }


    @Override
    protected void initEnd() {
        // Removes the toolbar's navigation icon, because this page has no back action.
        mToolBar.setNavigationIcon(null);
    }

    @Override
    protected boolean isLoadingViibility() {
        return true;
    }

    @Override
    protected void onCompleteLoadData(List<Category> data) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Two categories count as the same when Category.equals says so.
        ListDataChangeComparator<Category> categoryListDataChangeComparator = new ListDataChangeComparator<Category>() {
            @Override
            protected boolean isEquals(Category category, Category t1) {
                return category.equals(t1);
            }
        };
        // Only a changed list resets the adapter, so a refresh that returns the same categories
        // leaves the grid untouched. The copy in mLastDatas is then refilled to match what is
        // shown.
        if (categoryListDataChangeComparator.isDataChange(data, mLastDatas)) {
            mAdapter.setmData(data);
            mLastDatas.clear();
            mLastDatas.addAll(data);
        }

    }

    @Override
    protected void menuClick(MenuItem item) {
        super.menuClick(item);
        if (item.getItemId() == R.id.bar_cart) {
            // Only users whose member_type is "member" go to the web cart page; everyone else,
            // including users with another type, is sent to login.
            if ("member".equals(application.getCurrentUser().member_type)) {
                SkipActivityService.toWebActivity(getContext(), "https://shop.example/mall/item/cart");
            } else {
                SkipActivityService.toLogin(getContext());
            }
        }

    }

    @Override
    protected CharSequence getTitle() {
        return getResources().getString(R.string.page_category);
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    protected Observable<ApiResponse<List<Category>>> getObservable(HashMap<String, Object> paramsMap) {
        return RetrofitService.getInstance().getApiService(SingleApi.class).getCategories();
    }

    @Override
    public void initImmersionBar() {
        // Sets dark status-bar text on a white bar, and the layout fits the system windows so it
        // is not drawn under the bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimpleImmersionProxy.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSimpleImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }
}
