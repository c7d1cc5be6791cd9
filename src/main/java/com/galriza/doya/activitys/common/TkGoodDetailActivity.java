/*
 * Shows a product's title, price and detail images, with a buy button that opens the product page
 * in the app's web screen. The price comes straight from the "price" extra. The detail is fetched
 * by the "id" extra and kept in mDetail, which both the gallery adapter and the buy button read.
 */
package com.galriza.doya.activitys.common;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.adapters.MDetailGalleryAdapter;
import com.galriza.doya.api.BoxGoodsApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.beans.beanv2.TBGoodsDetail;
import com.galriza.doya.net.RxSchedulers;
import com.galriza.doya.service.SkipActivityService;
import com.teltator.netserver.RetrofitService;

import java.util.ArrayList;

/**
 * 淘宝商品详情：标题、价格与详情图（extras "id"、"price"），底部去淘宝购买。
 */
public class TkGoodDetailActivity extends BaseV2Activity {
    private MDetailGalleryAdapter mAdapter;
    /**
     * Null until the detail request succeeds, and the buy button does nothing while it is null.
     */
    private TBGoodsDetail mDetail;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tk_good_detail;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_good_detail);
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MDetailGalleryAdapter(this);
        recyclerView.setAdapter(mAdapter);
        TextView priceView = findViewById(R.id.tv_price);
        // The extra is shown as given after the yen sign, so "9.90" becomes "¥ 9.90".
        priceView.setText("¥ " + getIntent().getStringExtra("price"));
        findViewById(R.id.btn_buy).setOnClickListener(v -> {
            if (mDetail != null) {
                // The page address is built from num_iid, and the product title is passed along
                // with it.
                SkipActivityService.toWebActivity(this, "https://item.taobao.com/item.htm?id=" + mDetail.num_iid, mDetail.title);
            }
        });
    }

    @Override
    protected void initData() {
        // The request runs on an IO thread, delivers on the main thread and is tied to this
        // activity's lifecycle; mAdapter must exist by the time the response arrives.
        RetrofitService.getInstance().getApiService(BoxGoodsApi.class)
                .getTbItemDetail(getIntent().getStringExtra("id"))
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // A failed state or absent data leaves the screen as it was and mDetail null.
                    if (response.state && response.data != null) {
                        mDetail = response.data;
                        // A missing image list is replaced by an empty one before the adapter sees
                        // the detail.
                        if (mDetail.item_description == null) {
                            mDetail.item_description = new ArrayList<>();
                        }
                        mAdapter.setmGoodDetail(mDetail);
                    }
                }, new ThrowConsumer(this));
    }
}
