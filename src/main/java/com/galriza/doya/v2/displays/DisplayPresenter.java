/*
 * Loads categories for DisplayFragment. It shows loading, runs the request on a background thread
 * with results on the main thread, then hands the list to the view or reports an error.
 */
package com.galriza.doya.v2.displays;

import com.galriza.doya.architecture.base.BasePresenter;
import com.galriza.doya.beans.beanv2.CollocCate;
import com.galriza.doya.beans.beanv2.DatasWrapper;
import com.galriza.doya.net.RxSchedulers;
import com.teltator.common.utils.LogUtil;

import java.util.List;

public class DisplayPresenter extends BasePresenter<DisplayContract.DisplayView,DisplayContract.DisplayModel> {


    public DisplayPresenter(DisplayContract.DisplayView view, DisplayContract.DisplayModel model) {
        super(view, model);
    }


    public void fetchCollocCates() {
        // Every outcome below hides the loading state again: success, server error and network
        // failure.
        getView().showLoading();
        mModel.fetchCollocCates()
                .compose(RxSchedulers.io_main())
                .compose(getView().bindToLifecycle())
                .subscribe(res ->{
                    getView().hideLoading();
                    // A false state reports the server's message. A true state with a null list
                    // reports a fixed message.
                    if (res.state){
                        DatasWrapper<CollocCate> data = res.data;
                        List<CollocCate> list = data.list;
                        if (list != null){
                            getView().onFetchedDatas(list);
                        }else{
                            getView().onError("数据为空");
                        }

                    }else{
                        getView().onError(res.message);
                    }
                },e -> {
                    getView().hideLoading();
                    LogUtil.e("resquet err:  " + e.getMessage());
                    getView().onError("网络请求失败");
                });
    }
}
