/*
 * Drives paging for one category page. It tracks the page number, requests items for that page and
 * tells the view whether to replace or append them, whether more pages exist, and which refresh
 * gesture to finish. Requests are bound to the view's lifecycle and run off the main thread, with
 * results delivered on it.
 */
package com.galriza.doya.v2.displays.content;

import com.galriza.doya.architecture.base.BasePresenter;
import com.galriza.doya.beans.beanv2.DatasWrapper;
import com.galriza.doya.beans.beanv2.DisconItem;
import com.galriza.doya.net.RxSchedulers;
import com.teltator.common.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplayConPresenter extends BasePresenter<DisplayConContract.DisplayConView,DisplayConContract.DisplayConModel> {
    /**
     * Last requested page number, starting at 1. Each page fragment creates its own presenter, so
     * the counter is not shared between categories.
     */
    private int page = 1;
    public DisplayConPresenter(DisplayConContract.DisplayConView view, DisplayConContract.DisplayConModel model) {
        super(view, model);
    }

    public void fetchCollocats(boolean isLoadmore,int id){
        Map<String, Object> params = new HashMap<String, Object>();
        // The page number changes before the request, and a failed load-more takes it back. For
        // example, a refresh followed by two load-mores requests pages 1, 2 and 3.
        if (isLoadmore){
            page ++;
        }else{
            page = 1;
        }
        params.put("cate_id", id);
        params.put("page",page);
        mModel.fetchCollactions(params)
                .compose(getView().bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(res ->{
                    if (res.state){
                        DatasWrapper<DisconItem> data = res.data;
                        // When the state is true but there is no data, the view's no-more-data
                        // flag is left unchanged.
                        if (data != null){
                            List<DisconItem> list = data.list;
                            if (list != null){
                                int size = list.size();
                                if (size > 0){
                                    getView().onFetchedDatas(list,isLoadmore);
                                    // A full page is taken as 10 items, and 10 or more keeps
                                    // load-more on. So 7 items means no more pages, and an empty
                                    // list appends nothing and also ends paging.
                                    if (size >= 10){
                                        getView().setHasMoreData(true);
                                    }else{
                                        getView().setHasMoreData(false);
                                    }
                                }else{
                                    getView().setHasMoreData(false);
                                }
                            }else{
                                getView().setHasMoreData(false);
                            }
                        }
                    }else{
                        getView().onError(res.message);
                    }
                    // The gesture that started the request is finished after any server reply,
                    // success or not, so the shared layout's spinner stops.
                    if (isLoadmore){
                        getView().finishLoadMore();
                    }else{
                        getView().finishRefresh();
                    }
                },e ->{
                    if (isLoadmore){
                        getView().finishLoadMore();
                        page --;
                    }else{
                        getView().finishRefresh();
                    }
                    getView().onError("网络错误");
                    LogUtil.e(" error 00? " + e.getMessage());
                });
    }

}
