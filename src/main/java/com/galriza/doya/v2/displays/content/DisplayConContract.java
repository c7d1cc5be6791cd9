/*
 * Pairs the paged item source with the view for one category. The model takes a parameter map and
 * returns items; the view receives the items with a flag saying whether to append them, and
 * controls the shared refresh layout's finish and no-more-data states.
 */
package com.galriza.doya.v2.displays.content;

import com.galriza.doya.architecture.interfaces.BaseModel;
import com.galriza.doya.architecture.interfaces.BaseView;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.DatasWrapper;
import com.galriza.doya.beans.beanv2.DisconItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

public interface DisplayConContract {
    interface DisplayConModel extends BaseModel{
       Observable<ApiResponseV2<DatasWrapper<DisconItem>>> fetchCollactions(Map<String, Object> params);
    }
    interface DisplayConView extends BaseView{
        void onFetchedDatas(List<DisconItem> items,boolean isLoadmore);
        void finishLoadMore();
        void finishRefresh();
        void setHasMoreData(boolean hasmore);
    }
}
