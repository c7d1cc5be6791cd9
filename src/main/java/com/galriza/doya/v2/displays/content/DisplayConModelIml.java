/*
 * Fetches one page of category items from the network. The params map, holding cate_id and page,
 * goes unchanged to the RmMallApi service's fetchCollocItems call, and the resulting observable is
 * returned for the presenter to subscribe.
 */
package com.galriza.doya.v2.displays.content;

import com.galriza.doya.api.RmMallApi;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.DatasWrapper;
import com.galriza.doya.beans.beanv2.DisconItem;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class DisplayConModelIml implements DisplayConContract.DisplayConModel {

    @Override
    public Observable<ApiResponseV2<DatasWrapper<DisconItem>>> fetchCollactions(Map<String, Object> params) {
        return RetrofitService.getInstance().getApiService(RmMallApi.class).fetchCollocItems(params);
    }
}
