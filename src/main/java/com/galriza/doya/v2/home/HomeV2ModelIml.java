/*
 * Supplies home-screen data: navigation tabs come from the mall API through the shared Retrofit
 * service, and hot words are parsed from JSON stored in shared preferences.
 */
package com.galriza.doya.v2.home;

import android.text.TextUtils;

import com.galriza.doya.api.RmMallApi;
import com.galriza.doya.beans.SearchWord;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.TabBeanWrapper;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.common.utils.JsonUtil;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.List;

public class HomeV2ModelIml implements HomeV2Contract.HomeModel {
    @Override
    public Observable<List<SearchWord>> obtainHotwords() {
        return Observable.create(new ObservableOnSubscribe<List<SearchWord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchWord>> e) throws Exception {
                String hotwords = RMSharedPreference.getInstance().getValue("hotwords");
                // With no stored value, nothing is emitted and the stream neither errors nor
                // completes, so setHotwords is never reached.
                if(!TextUtils.isEmpty(hotwords)) {
                    try{
                        e.onNext(JsonUtil.getListFromJSON(SearchWord.class, hotwords));
                    } catch(Exception e1){
                        e1.printStackTrace();
                        e.onError(e1);
                    }
                }
            }
        });
    }

    @Override
    public Observable<ApiResponseV2<TabBeanWrapper>> getNavigationLists() {
        // Returns the API's observable; no request goes out until the presenter subscribes.
        RmMallApi rmMallApi = RetrofitService.getInstance().getApiService(RmMallApi.class);
        return rmMallApi.getNavgationList();
    }
}
