/*
 * Shows a sortable grid of BoxGoods from BoxGoodsApi.getBoxItemList and keeps an in-memory cache
 * keyed by sort string and page number. Revisiting a sort/page pair that already has a non-empty
 * list returns it without a network call. The fragment arguments give a category id and an
 * activity id. addParams sends aid in place of type when aid is non-zero, while item clicks prefer
 * the category id when building the detail source tag. onCreateView computes the square image size
 * on a background executor, and getAdapter hands that size to the adapter.
 */
package com.galriza.doya.fragments.box;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.adapters.home.BoxGoodsAdapter;
import com.galriza.doya.api.BoxGoodsApi;
import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.BaseGenericBean;
import com.galriza.doya.beans.BoxGoods;
import com.galriza.doya.beans.ListPageInfo;
import com.galriza.doya.fragments.common.CommonSortFragment_v4;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.views.recycleview.adapter.RecyclerArrayAdapter;
import com.luck.picture.lib.tools.ScreenUtils;
import com.teltator.common.utils.ExecutorsUtils;
import com.teltator.common.utils.LogUtil;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 *  资源列表帮助类
 */


public class BoxItemListFragment extends CommonSortFragment_v4<BoxGoods> {
    public static final String KEY_ID = "key_id";
    public static final String KEY_AID = "key_aid";
    public static final String KEY_NAME = "key_name";

    private int mId;
    private String mName;
    private int mAid;
    /**
     * Side length in pixels of the square item image, equal to half of (screen width minus 16dp).
     * It is written from an executor thread, and getAdapter passes whatever value the field holds
     * when it runs, which is 0 before the task has finished.
     */
    private int mImgWH;

    // 按排序方式与页码缓存的列表数据
    private HashMap<String, SparseArray<List<BoxGoods>>> mCacheDatasMap;

    public static BoxItemListFragment instance(int id, String name) {
        return instance(id, name, 0);
    }

    public static BoxItemListFragment instance(int id, String name, int aid) {
        BoxItemListFragment fragment = new BoxItemListFragment();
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
        }

        // The cache is rebuilt each time the view is created, so a recreated view always starts
        // with no cached pages.
        mCacheDatasMap = new HashMap<>();
        // 获取图片宽高
        ExecutorsUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Example: on a 1080px-wide screen at density 3, 16dp is 48px, giving (1080 - 48)
                // / 2 = 516.
                mImgWH = (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dip2px(getContext(), 16)) / 2;
                LogUtil.e("iimagH  " + mImgWH);
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected CharSequence getTitle() {
        return TextUtils.isEmpty(mName) ? "" : mName;
    }

    @Override
    protected int getToolbarMenuResId() {
        return super.getToolbarMenuResId();
    }

    @Override
    protected void menuClick(MenuItem item) {
        item.getItemId();
    }

    @Override
    protected void onItemClick(BoxGoods item, int position, View view) {
        super.onItemClick(item, position, view);
        // The category id takes precedence over aid. For example, id 12 gives the source tag
        // "single_12", and aid 7 with id 0 gives "active_7". When both are 0, no tag is passed.
        if (mId != 0) {
            SkipActivityService.toBoxItemDetail(getActivity(), item.id, "single_" + mId);
        } else if (mAid != 0) {
            SkipActivityService.toBoxItemDetail(getActivity(), item.id, "active_" + mAid);
        } else {
            SkipActivityService.toBoxItemDetail(getActivity(), item.id);
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return getDefaultGridLayoutManager();
    }

    @Override
    protected void sortItemClick(String sort, int position) {
        addUmengEvent();
    }


    @Override
    protected int[] getSortResId() {
        return new int[]{R.string.label_sort_recommoned, R.string.label_sort_new, R.string.label_sort_scale, R.string.label_box_sort_price_high};
    }

    @Override
    protected String[] getSrotStrArr() {
        return new String[]{"", "new", "hot", "price_asc"};
    }

    @Override
    protected void addParams(HashMap<String, Object> params, String sortStr) {
        super.addParams(params, sortStr);
        if (!TextUtils.isEmpty(sortStr)) {
            params.put("sort", sortStr);
        }

        // aid takes precedence here as well. When both ids are 0, "type" is sent as 0.
        if (mAid != 0) {
            params.put("aid", mAid);
        } else {
            params.put("type", mId);
        }
    }

    @Override
    protected Observable<ApiResponse<List<BoxGoods>>> getObservable(HashMap<String, Object> params) {
        String sortStr = (String) params.get("sort");
        // params must hold an Integer under "page", or the cast and unboxing fail. Values below 1
        // are raised to 1, so pages 0 and 1 share one cache slot.
        final int pageIndex = Math.max((int) params.get("page"), 1);


        // An empty sort is cached under the fixed key "sortDefaut", which keeps it apart from the
        // named sorts.
        if (TextUtils.isEmpty(sortStr)) {
            sortStr = "sortDefaut";
        }

        SparseArray<List<BoxGoods>> listSparseArray = mCacheDatasMap.get(sortStr);
        List<BoxGoods> boxGoods;
        // A cache hit needs a non-empty stored list. The synthetic response sets only data, so its
        // other fields keep their defaults.
        if (listSparseArray != null && (boxGoods = listSparseArray.get(pageIndex)) != null && !boxGoods.isEmpty()) {
            ApiResponse<List<BoxGoods>> boxGoodsApiResponse = new ApiResponse<>();
            boxGoodsApiResponse.data = boxGoods;
            return Observable.just(boxGoodsApiResponse);
        }

        final String finalSortStr = sortStr;
        // The request runs on the io scheduler and its results are handled on the main thread. The
        // chain is bound to the fragment lifecycle, so it ends when that lifecycle does.
        Observable<ApiResponse<List<BoxGoods>>> createObservable = RetrofitService.getInstance().getApiService(BoxGoodsApi.class)
                .getBoxItemList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .filter(new Predicate<BaseGenericBean<ListPageInfo<ArrayList<BoxGoods>>>>() {
                    @Override
                    public boolean test(BaseGenericBean<ListPageInfo<ArrayList<BoxGoods>>> listBaseGenericBean) {
                        // A response counts only if state is true and its nested list is non-null
                        // and non-empty. Any other response is dropped after mAdapter.addNull(),
                        // which runs on the main thread because observeOn comes before this
                        // filter. The Observable then completes without emitting an item.
                        boolean flag = listBaseGenericBean.state && listBaseGenericBean.data != null
                                && listBaseGenericBean.data.data != null && !listBaseGenericBean.data.data.isEmpty();
                        if (!flag) {
                            mAdapter.addNull();
                        }
                        return flag;
                    }
                })
                .flatMap(new Function<BaseGenericBean<ListPageInfo<ArrayList<BoxGoods>>>,
                        ObservableSource<ApiResponse<List<BoxGoods>>>>() {
                    @Override
                    public Observable<ApiResponse<List<BoxGoods>>> apply(BaseGenericBean<ListPageInfo<ArrayList<BoxGoods>>> listBaseGenericBean) {
                        ApiResponse<List<BoxGoods>> boxItemListApiResponse = new ApiResponse<>();
                        boxItemListApiResponse.data = listBaseGenericBean.data.data;
                        // Only lists that passed the filter reach this point, so the cache holds
                        // non-empty pages only, which matches the hit check above.
                        add2Cache(finalSortStr, pageIndex, listBaseGenericBean.data.data);
                        return Observable.just(boxItemListApiResponse);
                    }
                });

        return createObservable;
    }

    /**
     * Creates the per-sort SparseArray on first use. A later fetch of the same sort and page
     * replaces the stored list.
     */
    private void add2Cache(String sort, int page, List<BoxGoods> goods) {
        SparseArray<List<BoxGoods>> listSparseArray = mCacheDatasMap.get(sort);
        if (listSparseArray == null) {
            SparseArray<List<BoxGoods>> map = new SparseArray<>();
            map.put(page, goods);
            mCacheDatasMap.put(sort, map);
        } else {
            listSparseArray.put(page, goods);
        }
    }


    @Override
    protected RecyclerArrayAdapter<BoxGoods> getAdapter() {
        BoxGoodsAdapter boxGoodsAdapter = new BoxGoodsAdapter(getContext());
        // Width and height are both mImgWH, which makes the image square.
        boxGoodsAdapter.setResWH(mImgWH, mImgWH);
        return boxGoodsAdapter;
    }

    private void addUmengEvent() {

    }

}
