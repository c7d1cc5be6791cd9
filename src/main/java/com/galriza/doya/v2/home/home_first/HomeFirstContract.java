package com.galriza.doya.v2.home.home_first;

import com.galriza.doya.architecture.interfaces.BaseModel;
import com.galriza.doya.architecture.interfaces.BaseView;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.HomeHeadData;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * Contract of the home recommend page: the model fetches the head modules of a batch, the view
 * gets them as the server sent them.
 */
public interface HomeFirstContract {
    interface HomeFirstModel extends BaseModel {
        Observable<ApiResponseV2<List<HomeHeadData>>> getHomeV2headData(String batch);
    }

    interface HomeFirstView extends BaseView {
        void setHomeHeadDatas(List<HomeHeadData> homeHeadDatas);
    }
}
