package com.galriza.doya.v2.home.homecate;

import com.galriza.doya.architecture.interfaces.BaseModel;
import com.galriza.doya.architecture.interfaces.BaseView;
import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.BoxGoods;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.HomeHeadData;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

/**
 * Contract of a category tab: head modules of a batch above a paged goods grid of one activity.
 * The finish calls end the pull on the parent's shared refresh layout.
 */
public interface HomeCateContract {
    interface HomeCateModel extends BaseModel {
        Observable<ApiResponse<List<BoxGoods>>> loadItemDatas(Map<String, Object> options);

        Observable<ApiResponseV2<List<HomeHeadData>>> getHomeSubheadData(String batch);
    }

    interface HomeCateView extends BaseView {
        void loadedDatas(List<BoxGoods> list, boolean isLoadMore);

        void finishRefresh();

        void finishLoadMore();

        void setHasMoreData(boolean isHasMoreData);

        void loadedHeadDatas(List<HomeHeadData> headDatas);
    }
}
