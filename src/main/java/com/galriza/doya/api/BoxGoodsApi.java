package com.galriza.doya.api;

import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.BaseGenericBean;
import com.galriza.doya.beans.BoxGoods;
import com.galriza.doya.beans.BoxHead;
import com.galriza.doya.beans.ListPageInfo;
import com.galriza.doya.beans.beanv2.PrimaryCategory;
import com.galriza.doya.beans.beanv2.TBGoods;
import com.galriza.doya.beans.beanv2.TBGoodsDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface BoxGoodsApi {

    @GET("box/head")
    Observable<ApiResponse<BoxHead>> getBannerAndClassesList(@QueryMap HashMap<String, Object> params);

    /**
     * Params: page, optional sort, and aid (an activity) or type (a category).
     */
    @GET("box/items")
    Observable<BaseGenericBean<ListPageInfo<ArrayList<BoxGoods>>>> getBoxItemList(@QueryMap Map<String, Object> params);

    @GET("box/categories")
    Observable<ApiResponse<List<PrimaryCategory>>> getCategoryList(@QueryMap HashMap<String, Object> params);

    /**
     * Params: page, optional sort, type or cate_id, and keyword (the search screen sends it also as
     * name).
     */
    @GET("box/tbitems")
    Observable<ApiResponse<List<TBGoods>>> getTbItemList(@QueryMap Map<String, Object> params);

    @GET("box/tbitem")
    Observable<ApiResponse<TBGoodsDetail>> getTbItemDetail(@Query("id") String id);

    /**
     * Params: page.
     */
    @GET("box/seckill")
    Observable<ApiResponse<List<BoxGoods>>> getSeckillItems(@QueryMap Map<String, Object> params);
}
