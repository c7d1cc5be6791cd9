package com.galriza.doya.api;

import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.DatasWrapper;
import com.galriza.doya.beans.beanv2.SingleGood;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GoodsApi {

    /**
     * Params: page. Raw map sent as a JSON body, for the same reason as UserApi.getNewUserCoupon.
     */
    @POST("goods/guesslike")
    Observable<ApiResponseV2<DatasWrapper<SingleGood>>> getGuessLike(@Body Map params);
}
