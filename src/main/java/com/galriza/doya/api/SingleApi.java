/*
 * Declares the GET calls for a single-goods top banner, which takes a query map, and a list of
 * Category, the type SingleCategoryAdapter shows.
 */
package com.galriza.doya.api;

import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.beanv2.Category;
import com.galriza.doya.beans.beanv2.SingleTopBanner;

import java.util.HashMap;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SingleApi {

    @GET("single/banner")
    Observable<ApiResponse<SingleTopBanner>> getSingleTopBanner(@QueryMap HashMap<String, Object> params);

    @GET("single/categories")
    Observable<ApiResponse<List<Category>>> getCategories();
}
