/*
 * Pairs the category data source with the screen that shows it: the model returns the network
 * observable of categories, and the view receives the unpacked category list.
 */
package com.galriza.doya.v2.displays;

import com.galriza.doya.architecture.interfaces.BaseModel;
import com.galriza.doya.architecture.interfaces.BaseView;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.CollocCate;
import com.galriza.doya.beans.beanv2.DatasWrapper;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface DisplayContract {

    interface DisplayModel extends BaseModel{
        Observable<ApiResponseV2<DatasWrapper<CollocCate>>> fetchCollocCates();
    }

    interface DisplayView extends BaseView{
        void onFetchedDatas(List<CollocCate> datas);
    }
}
