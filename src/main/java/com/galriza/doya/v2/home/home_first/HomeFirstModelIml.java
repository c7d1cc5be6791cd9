/*
 * Returns the head data for a batch as the observable from the CommonApi Retrofit service; the
 * presenter adds thread switching, lifecycle binding and error handling.
 */
package com.galriza.doya.v2.home.home_first;

import com.galriza.doya.api.CommonApi;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.HomeHeadData;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class HomeFirstModelIml implements HomeFirstContract.HomeFirstModel{
    @Override
    public Observable<ApiResponseV2<List<HomeHeadData>>> getHomeV2headData(String batch) {
        return RetrofitService.getInstance().getApiService(CommonApi.class)
                .getHomepageHeadData(batch);
    }
}
