/*
 * Defines the two sides the home presenter sits between. The model supplies server navigation tabs
 * and stored hot words as observables, and the view receives the tab list and the hot-word list to
 * display.
 */
package com.galriza.doya.v2.home;

import com.galriza.doya.architecture.interfaces.BaseModel;
import com.galriza.doya.architecture.interfaces.BaseView;
import com.galriza.doya.beans.SearchWord;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.TabBean;
import com.galriza.doya.beans.beanv2.TabBeanWrapper;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface HomeV2Contract {
    interface HomeModel extends BaseModel{
        public Observable<ApiResponseV2<TabBeanWrapper>> getNavigationLists();

        public Observable<List<SearchWord>> obtainHotwords();

    }
    interface HomeView extends BaseView{
        public void setNavgations(List<TabBean> navigationList);

        public void setHotwords(List<SearchWord> searchWordList);
    }
}
