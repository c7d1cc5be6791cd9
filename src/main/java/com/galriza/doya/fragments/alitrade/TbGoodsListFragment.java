/*
 * Shows a sortable grid of TBGoods loaded through BoxGoodsApi.getTbItemList, by overriding the
 * hooks of CommonSortFragment_v4. The factory methods store either an id/name/aid set or a map of
 * extra query parameters in the fragment arguments. onCreateView reads those arguments back into
 * fields before the base view is built. addParams then writes the chosen sort key and every extra
 * parameter into each request map. A tapped item opens the detail screen with its id and price.
 */
package com.galriza.doya.fragments.alitrade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.TBGoodsAdapter;
import com.galriza.doya.api.BoxGoodsApi;
import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.beanv2.TBGoods;
import com.galriza.doya.fragments.common.CommonSortFragment_v4;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.views.recycleview.adapter.RecyclerArrayAdapter;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *  淘宝item列表帮助类
 */


public class TbGoodsListFragment extends CommonSortFragment_v4<TBGoods> {
    public static final String KEY_ID = "key_id";
    public static final String KEY_AID = "key_aid";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_PARAMS = "key_params";

    private int mId;
    private String mName;
    private int mAid;
    /**
     * Extra query parameters from the map factory. When non-null, its "name" entry becomes the
     * title and all of its entries are copied into every request.
     */
    private Map<String, String> mAddParams;


    public static TbGoodsListFragment getInstance(int id, String name) {
        // aid defaults to 0 for callers that give only a category id and name.
        return getInstance(id, name, 0);
    }


    public static TbGoodsListFragment getInstance(Map<String, String> addParams) {
        // The map goes into this fragment's arguments, so it applies to this instance only.
        TbGoodsListFragment fragment = new TbGoodsListFragment();
        Bundle bundle = new Bundle();
        // The map is copied into a HashMap because Bundle.putSerializable needs a Serializable and
        // the Map interface is not one. A null map throws here from the HashMap copy constructor.
        bundle.putSerializable(KEY_PARAMS, new HashMap<>(addParams));
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TbGoodsListFragment getInstance(int id, String name, int aid) {
        TbGoodsListFragment fragment = new TbGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, id);
        bundle.putInt(KEY_AID, aid);
        bundle.putString(KEY_NAME, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mId = arguments.getInt(KEY_ID, 0);
            mAid = arguments.getInt(KEY_AID, 0);
            mName = arguments.getString(KEY_NAME);
            // Unchecked cast. This is null when the id/name factory built the fragment, because
            // KEY_PARAMS is then absent.
            mAddParams = (Map<String, String>) arguments.getSerializable(KEY_PARAMS);
        }

        // A params map replaces any KEY_NAME title with its "name" entry. If that entry is
        // missing, mName becomes null and getTitle falls back to the default label.
        if (mAddParams != null) {
            mName = mAddParams.get("name");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected CharSequence getTitle() {
        return TextUtils.isEmpty(mName) ? "热门商品" : mName;
    }


    @Override
    protected int[] getSortResId() {
        // These labels pair by index with the keys from getSrotStrArr, so both arrays must keep
        // the same length and order.
        return new int[]{R.string.label_sort_recommoned, R.string.label_sort_new, R.string.label_sort_scale, R.string.label_box_sort_price_high};
    }

    @Override
    protected String[] getSrotStrArr() {
        // The first key is empty, and addParams then sends no "sort" parameter, which leaves the
        // server default order.
        return new String[]{"", "goodRate", "total_sales_des", "price_asc"};
    }

    @Override
    protected RecyclerArrayAdapter getAdapter() {
        return new TBGoodsAdapter((BaseActivity) getActivity());
    }

    @Override
    protected void onItemClick(TBGoods item, int position, View view) {
        super.onItemClick(item, position, view);
        // The numeric id is turned into a string by concatenation with "".
        SkipActivityService.toTBGoodsDetailAct(getActivity(), item.id + "",item.price);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return getDefaultGridLayoutManager();
    }

    @Override
    protected void addParams(HashMap<String, Object> params, String sortStr) {
        super.addParams(params, sortStr);

        if (!TextUtils.isEmpty(sortStr)) {
            // The key "price_desc" is sent as "price_des". Every other non-empty key is passed
            // through unchanged.
            sortStr = sortStr.equals("price_desc") ? "price_des" : sortStr;
            params.put("sort", sortStr);
        }

        if (mAddParams != null) {
            // These entries are written after "sort", so a map entry keyed "sort" overrides the
            // sort picked by the user.
            for (Map.Entry<String, String> entry : mAddParams.entrySet()) {
                params.put(entry.getKey(),entry.getValue());
            }
        }
    }

    @Override
    protected Observable<ApiResponse<List<TBGoods>>> getObservable(HashMap params) {
        return RetrofitService.getInstance().getApiService(BoxGoodsApi.class).getTbItemList(params);
    }
}
