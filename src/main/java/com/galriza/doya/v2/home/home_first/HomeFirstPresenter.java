/*
 * Loads the first tab's head sections. getHeadDatas shows loading, asks the model for the batch,
 * binds to the view's lifecycle and switches threads. It then passes the list to the view and
 * hides loading, or on error logs the message, hides loading and reports the error.
 */
package com.galriza.doya.v2.home.home_first;

import com.galriza.doya.architecture.base.BasePresenter;
import com.galriza.doya.beans.beanv2.HomeHeadData;
import com.galriza.doya.net.RxSchedulers;
import com.teltator.common.utils.LogUtil;

import java.util.List;

public class HomeFirstPresenter extends BasePresenter<HomeFirstContract.HomeFirstView, HomeFirstContract.HomeFirstModel> {
    /**
     * Blocks overlapping requests. It is cleared in both callbacks, and a call made while a
     * request is in flight is dropped, not queued.
     */
    private boolean isLoadingData;

    public HomeFirstPresenter(HomeFirstContract.HomeFirstView view, HomeFirstContract.HomeFirstModel model) {
        super(view, model);
    }

    public void getHeadDatas(String batch) {
        if (isLoadingData) return;
        isLoadingData = true;
        getView().showLoading();
        mModel.getHomeV2headData(batch).compose(getView().bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe((data) -> {
                    isLoadingData = false;
                    List<HomeHeadData> datas = data.data;
                    // The list reaches the view before hideLoading, so the adapter is filled by
                    // the time the refresh header finishes.
                    getView().setHomeHeadDatas(datas); //解析数据
                    getView().hideLoading(); //隐藏loading
                }, (throwable) -> {
                    isLoadingData = false;
                    LogUtil.e(throwable.getLocalizedMessage());
                    getView().hideLoading();
                    getView().onError(throwable.getLocalizedMessage());
                });

    }
}
