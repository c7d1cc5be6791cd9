/*
 * Supplies the category list from the network: it gets the Retrofit-backed RmMallApi service and
 * returns its observable, leaving threading and lifecycle binding to the presenter.
 */
package com.galriza.doya.v2.displays;

import com.galriza.doya.api.RmMallApi;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.CollocCate;
import com.galriza.doya.beans.beanv2.DatasWrapper;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.core.Observable;

public class DisplayModelIml implements DisplayContract.DisplayModel {

    @Override
    public Observable<ApiResponseV2<DatasWrapper<CollocCate>>> fetchCollocCates() {
        return RetrofitService.getInstance().getApiService(RmMallApi.class).fetchCollocCates();
    }
}
