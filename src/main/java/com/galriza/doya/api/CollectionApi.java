/*
 * Declares the Retrofit calls for the user's collected single goods: a form POST that adds or
 * removes one goods, and a paged GET of the collected list. Both return RxJava Observables, so
 * nothing is sent until a caller subscribes.
 */
package com.galriza.doya.api;

import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.SingleGood;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CollectionApi {

    /**
     * Params: id (the goods) and add (true collects it, false removes it).
     */
    @FormUrlEncoded
    @POST("collection/single")
    Observable<ApiResponseV2<String>> deleCollectionSingleGood(@FieldMap Map<String, Object> params);

    /**
     * Params: page.
     */
    @GET("collection/singles")
    Observable<ApiResponse<List<SingleGood>>> getCollectionSingleGoods(@QueryMap Map<String, Object> params);
}
