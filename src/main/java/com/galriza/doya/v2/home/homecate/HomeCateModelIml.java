/*
 * Supplies the two network streams the presenter contract asks for: a goods page for an aid and
 * header blocks for a batch. loadItemDatas subscribes on the IO scheduler and drops any response
 * whose state is false or whose page list is null or empty. It then rewraps the remaining list in
 * a new ApiResponse that carries only data. getHomeSubheadData returns the API call unchanged and
 * leaves schedulers to the caller.
 */
package com.galriza.doya.v2.home.homecate;

import com.galriza.doya.api.BoxGoodsApi;
import com.galriza.doya.api.CommonApi;
import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.BaseGenericBean;
import com.galriza.doya.beans.BoxGoods;
import com.galriza.doya.beans.ListPageInfo;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.HomeHeadData;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeCateModelIml  implements HomeCateContract.HomeCateModel{
    @Override
    public Observable<ApiResponse<List<BoxGoods>>> loadItemDatas(Map<String, Object> options) {
        return RetrofitService.getInstance().getApiService(BoxGoodsApi.class)
                .getBoxItemList(options)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<BaseGenericBean<ListPageInfo<ArrayList<BoxGoods>>>>() {
                    @Override
                    public boolean test(BaseGenericBean<ListPageInfo<ArrayList<BoxGoods>>> listBaseGenericBean) {
                        if(listBaseGenericBean.state && listBaseGenericBean.data != null && listBaseGenericBean.data.data != null && !listBaseGenericBean.data.data.isEmpty()) {
                            return true;
                        }
                        return false;
                    }
                })
                .flatMap(new Function<BaseGenericBean<ListPageInfo<ArrayList<BoxGoods>>>, ObservableSource<ApiResponse<List<BoxGoods>>>>() {
                    @Override
                    public Observable<ApiResponse<List<BoxGoods>>> apply(BaseGenericBean<ListPageInfo<ArrayList<BoxGoods>>> listBaseGenericBean) {
                        // Only the list is copied; nothing else from the original response reaches
                        // the new ApiResponse.
                        ApiResponse<List<BoxGoods>> temp = new ApiResponse<>();
                        temp.data = listBaseGenericBean.data.data;
                        return Observable.just(temp);
                    }
                });
    }

    @Override
    public Observable<ApiResponseV2<List<HomeHeadData>>> getHomeSubheadData(String batch) {
        return  RetrofitService.getInstance().getApiService(CommonApi.class).getHomepageHeadData(batch);
    }
}
