/*
 * Fetches the home navigation and hot words from the model and hands them to the view. Each stream
 * is bound to the view's lifecycle and passed through the shared scheduler transformer before
 * subscribing. Every view call is guarded by isAttachedView, so results that arrive after
 * detachment are dropped.
 */
package com.galriza.doya.v2.home;

import com.galriza.doya.api.action.ErrorConsumer;
import com.galriza.doya.architecture.base.BasePresenter;
import com.galriza.doya.beans.SearchWord;
import com.galriza.doya.net.RxSchedulers;
import com.teltator.common.utils.LogUtil;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public class HomeV2Presenter extends BasePresenter<HomeV2Contract.HomeView, HomeV2Contract.HomeModel> {
    public HomeV2Presenter(HomeV2Contract.HomeView homeView, HomeV2Contract.HomeModel homeModel) {
        super(homeView, homeModel);
    }

    public void getNavgationList() {
        mModel.getNavigationLists()
                .compose(getView().bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(response->{
                    // State true with tabs calls setNavgations. State true with no tabs sends
                    // "empty", which the fragment shows as its empty page. State false sends the
                    // server's message, which is shown as the error page.
                    if(response.state) {
                        if(response.data.list != null && response.data.list.size() > 0) {
                            if(isAttachedView()){
                                getView().setNavgations(response.data.list);
                            }
                        } else {
                            if(isAttachedView()){
                                getView().onError("empty");
                            }
                        }
                    } else {
                        if(isAttachedView())getView().onError(response.message);
                    }
                }, new ErrorConsumer(throwable->{
                    LogUtil.e("getNavlist error-> "+throwable);
                    if(isAttachedView())getView().onError("数据加载失败");
                }));
    }

    public void obtainHotWords() {
        mModel.obtainHotwords()
                .compose(getView().bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new Consumer<List<SearchWord>>() {
                    @Override
                    public void accept(List<SearchWord> searchWordList) throws Exception {
                        // An empty list is not passed on, so the view's setHotwords always gets at
                        // least one word.
                        if(searchWordList != null && searchWordList.size() > 0) {
                            if(isAttachedView()){
                                getView().setHotwords(searchWordList);
                            }
                        }
                    }
                }, new ErrorConsumer(throwable -> {

                }));
    }
}
