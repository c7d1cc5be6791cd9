/*
 * Declares the mall GET calls for navigation tabs, hot words, collocation categories and
 * collocation items. Hot words come back as SearchWord, the type the search screen reads from its
 * hotwords extra. The two collocation calls wrap their lists in DatasWrapper.
 */
package com.galriza.doya.api;

import com.galriza.doya.beans.SearchWord;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.CollocCate;
import com.galriza.doya.beans.beanv2.DatasWrapper;
import com.galriza.doya.beans.beanv2.DisconItem;
import com.galriza.doya.beans.beanv2.TabBeanWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RmMallApi {

    @GET("mall/navigation")
    Observable<ApiResponseV2<TabBeanWrapper>> getNavgationList();

    @GET("mall/hotwords")
    Observable<ApiResponseV2<List<SearchWord>>> searchAssocianltion(@QueryMap HashMap<String, Object> params);

    @GET("mall/colloc/cates")
    Observable<ApiResponseV2<DatasWrapper<CollocCate>>> fetchCollocCates();

    @GET("mall/colloc/items")
    Observable<ApiResponseV2<DatasWrapper<DisconItem>>> fetchCollocItems(@QueryMap Map<String, Object> params);
}
