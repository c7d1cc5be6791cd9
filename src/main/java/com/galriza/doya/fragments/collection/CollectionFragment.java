/*
 * Collected goods on top of the paged sort base. getObservable fetches each page from
 * CollectionApi, a SingleGoodCollectionAdapter shows the goods in the base's two-column grid, and
 * a tap opens the item detail. initDatas registers the collection receiver and adds a listener
 * that reloads from page 1 when a collection is removed. onDestroy takes both down again in
 * reverse order.
 */
package com.galriza.doya.fragments.collection;

import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.collection.SingleGoodCollectionAdapter;
import com.galriza.doya.api.CollectionApi;
import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.beanv2.SingleGood;
import com.galriza.doya.fragments.common.CommonSortFragment_v4;
import com.galriza.doya.receiver.CollectionStatusChangeReceiver;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.views.recycleview.adapter.RecyclerArrayAdapter;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;

/**
 * "My collection": the collected goods, paged. The toolbar's edit item switches the delete mode
 * of the rows; a removed collection reloads the list.
 */
public class CollectionFragment extends CommonSortFragment_v4<SingleGood> {

    /**
     * Only a change to not-collected triggers a reload; a newly added collection leaves the list
     * as it is. itemId and type are not checked, so any removal anywhere reloads page 1.
     */
    private final CollectionStatusChangeReceiver.OnCollectionStatusChangeListener mCollectionListener =
            (itemId, type, isCollected) -> {
                if (!isCollected) refresh();
            };

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.label_my_collection);
    }

    @Override
    protected int getToolbarMenuResId() {
        return R.menu.collection_menu;
    }

    @Override
    protected void menuClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_edit) {
            // The cast relies on getAdapter below, which returns a SingleGoodCollectionAdapter in
            // every case.
            SingleGoodCollectionAdapter adapter = (SingleGoodCollectionAdapter) mAdapter;
            // Flips delete mode first, then sets the title from the new state: Done while
            // deleting, Edit otherwise.
            adapter.setDeleteMode(!adapter.isDelete);
            item.setTitle(adapter.isDelete ? R.string.label_done : R.string.label_edit);
        }
    }

    @Override
    protected void initDatas() {
        // The base calls this from onCreateView before the first load starts; application was set
        // in the base's onCreate.
        CollectionStatusChangeReceiver.instance().registerGoodsDetailCollctionStatusChangeReceiver(application);
        CollectionStatusChangeReceiver.instance().addOnCollctionStatusChangeListener(mCollectionListener);
    }

    @Override
    protected RecyclerArrayAdapter<SingleGood> getAdapter() {
        return new SingleGoodCollectionAdapter((BaseActivity) getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return getDefaultGridLayoutManager();
    }

    @Override
    protected void onItemClick(SingleGood item, int position, View view) {
        SkipActivityService.toBoxItemDetail(getActivity(), item.id);
    }

    @Override
    protected Observable<ApiResponse<List<SingleGood>>> getObservable(HashMap<String, Object> paramsMap) {
        return RetrofitService.getInstance().getApiService(CollectionApi.class).getCollectionSingleGoods(paramsMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before the receiver is unregistered, which reverses the order
        // used in initDatas.
        CollectionStatusChangeReceiver.instance().removeOnCollctionStatusChangeListener(mCollectionListener);
        CollectionStatusChangeReceiver.instance().unRegisterGoodsDetailCollctionStatusChangeReceiver(application);
    }
}
