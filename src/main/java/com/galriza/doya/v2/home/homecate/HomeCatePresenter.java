/*
 * Runs the two loads of a HomeCateView and tells it what to show. loadHeadDatas fetches header
 * blocks through the model and forwards them to loadedHeadDatas. loadItemDatas calls the goods
 * API, keeps the page counter, and reports items, the has-more flag and the end of refresh or
 * load-more. Both requests are composed with the view's lifecycle binding and
 * RxSchedulers.io_main.
 */
package com.galriza.doya.v2.home.homecate;

import com.galriza.doya.api.BoxGoodsApi;
import com.galriza.doya.api.action.ErrorConsumer;
import com.galriza.doya.architecture.base.BasePresenter;
import com.galriza.doya.beans.BoxGoods;
import com.galriza.doya.beans.ListPageInfo;
import com.galriza.doya.beans.beanv2.HomeHeadData;
import com.galriza.doya.net.RxSchedulers;
import com.teltator.common.utils.LogUtil;
import com.teltator.netserver.RetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeCatePresenter extends BasePresenter<HomeCateContract.HomeCateView,HomeCateContract.HomeCateModel> {
    /**
     * Set only by loadHeadDatas and cleared on both outcomes; goods loads are not guarded by it.
     */
    private boolean isLoadingData;
    /**
     * Page number of the latest goods request, counted from 1.
     */
    private int mPage = 1;

    public HomeCatePresenter(HomeCateContract.HomeCateView mView, HomeCateContract.HomeCateModel mModel) {
        super(mView, mModel);
    }

    public void loadHeadDatas(String batch){
        // A call made while a header request is in flight is ignored, so a pull-refresh during the
        // initial load does not reload headers.
        if(isLoadingData) return;
        isLoadingData = true;
        getView().showLoading();
        mModel.getHomeSubheadData(batch)
                .compose(getView().bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(apiResponseV2 -> {
                    isLoadingData = false;
                    // The list is passed on unchecked; the view filters it in place.
                    List<HomeHeadData> headDatas = apiResponseV2.data;
                    getView().loadedHeadDatas(headDatas);
                    getView().hideLoading();
                },new ErrorConsumer(msg ->{
                    isLoadingData = false;
                    getView().hideLoading();
                    getView().onError(msg);
                }));

    }

    public void loadItemDatas(String aid,boolean isLoadMore){
        HashMap<String, Object> map = new HashMap<>();

        // Example: after pages 1 and 2 have loaded, load-more asks for page 3 (again after a failed
        // one). Any refresh goes back to page 1.
        mPage = isLoadMore ? (mPage + 1) : 1;
        map.put("aid", aid);
        map.put("page", mPage);

        // This call reads the raw response rather than the model's filtered stream, so empty pages
        // still reach the handler below.
        RetrofitService.getInstance().getApiService(BoxGoodsApi.class)
                .getBoxItemList(map)
                .compose(getView().bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(boxGoodPageBeanBaseGenericBean -> {
                    ListPageInfo<ArrayList<BoxGoods>> data = boxGoodPageBeanBaseGenericBean.data;
                    if(data != null){
                        ArrayList<BoxGoods> list = data.data;
                        if(list != null) {
                            int size = list.size();
                            if(size > 0) {
                                getView().loadedDatas(list, isLoadMore);
                                // A full page is taken as 15 items: 15 or more keeps load-more
                                // enabled, 14 ends it. An empty or null list also ends it without
                                // calling loadedDatas, and a null page leaves the flag untouched.
                                if(size >= 15){
                                    getView().setHasMoreData(true);
                                } else {
                                    getView().setHasMoreData(false);
                                }
                            } else {
                                getView().setHasMoreData(false);
                            }
                        } else {
                            getView().setHasMoreData(false);
                        }
                    }
                    // Always ends the matching indicator, even when nothing was loaded.
                    if(isLoadMore){
                        getView().finishLoadMore();
                    } else {
                        getView().finishRefresh();
                    }
                },throwable -> {
                    if(isLoadMore){
                        getView().finishLoadMore();
                        mPage--;
                    } else {
                        getView().finishRefresh();
                    }
                    // Goods errors are only logged; the view gets no onError call.
                    LogUtil.e("bottom item err -> " +throwable.getLocalizedMessage());
                });
    }
}
