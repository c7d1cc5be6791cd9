/*
 * Flash-sale list built on the sort base. getObservable loads pages of BoxGoods from BoxGoodsApi,
 * and BoxGoodsAdapter shows them in two columns with square images sized to the screen. A tap
 * opens the item detail with the seckill tag. No sort tabs are defined, so the tab bar is hidden
 * and only the page is sent.
 */
package com.galriza.doya.fragments.seckill;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.adapters.home.BoxGoodsAdapter;
import com.galriza.doya.api.BoxGoodsApi;
import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.BoxGoods;
import com.galriza.doya.fragments.common.CommonSortFragment_v4;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.views.recycleview.adapter.RecyclerArrayAdapter;
import com.luck.picture.lib.tools.ScreenUtils;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;

/**
 * Flash-sale page: the goods of the current flash sale in a paged two-column grid.
 */
public class SecKillFragment extends CommonSortFragment_v4<BoxGoods> {

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.label_seckill);
    }

    @Override
    protected RecyclerArrayAdapter<BoxGoods> getAdapter() {
        BoxGoodsAdapter adapter = new BoxGoodsAdapter(getContext());
        // square cells: half the screen width less the 16dp of margins
        int size = (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dip2px(getContext(), 16)) / 2;
        adapter.setResWH(size, size);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return getDefaultGridLayoutManager();
    }

    @Override
    protected void onItemClick(BoxGoods item, int position, View view) {
        // Passes "seckill" as a third argument, where the collection page passes only the id.
        SkipActivityService.toBoxItemDetail(getActivity(), item.id, "seckill");
    }

    @Override
    protected Observable<ApiResponse<List<BoxGoods>>> getObservable(HashMap<String, Object> paramsMap) {
        return RetrofitService.getInstance().getApiService(BoxGoodsApi.class).getSeckillItems(paramsMap);
    }
}
