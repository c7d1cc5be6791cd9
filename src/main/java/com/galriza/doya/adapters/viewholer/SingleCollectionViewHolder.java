/*
 * Binds a collected SingleGood: the name, the cover, the lowest of three prices and the sales
 * count. When the adapter's isDelete flag is set, a delete view is shown, and confirming its
 * dialog calls deleteSingleCollection. That method sends the delete request through CollectionApi
 * on the io scheduler and handles the result on the main thread, tied to the activity's lifecycle.
 * On success it broadcasts the collection change with broadCastType, and on a failed response or
 * an error it re-enables the delete view.
 */
package com.galriza.doya.adapters.viewholer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.collection.SingleGoodCollectionAdapter;
import com.galriza.doya.api.CollectionApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.SingleGood;
import com.galriza.doya.receiver.CollectionStatusChangeReceiver;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.imageserver.ImageManager;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SingleCollectionViewHolder extends BaseViewHolder<SingleGood> {
    private SingleGoodCollectionAdapter mAdapter;
    private BaseActivity activity;
    private ImageManager mImageManager;
    private SimpleDraweeView sdvImage;
    private View mDeleteView;
    private TextView tvGoodName;
    private TextView tvPrice;
    private TextView tvPayPeople;
    /**
     * Starts at 1. The constructor replaces it only with a positive value, so the three-argument
     * constructor, which passes -1, keeps 1.
     */
    private int broadCastType = 1;

    public SingleCollectionViewHolder(ViewGroup parent, SingleGoodCollectionAdapter adapter,
                                      BaseActivity activity) {
        this(parent, adapter, activity, -1);
    }

    public SingleCollectionViewHolder(ViewGroup parent, SingleGoodCollectionAdapter adapter,
                                      BaseActivity activity, int broadCastType) {
        super(parent, R.layout.layout_box_goods_item);
        mAdapter = adapter;
        this.activity = activity;
        if (broadCastType > 0) {
            this.broadCastType = broadCastType;
        }
        mImageManager = ImageManager.instance();
        sdvImage = $(R.id.iv_goods_image);
        mDeleteView = $(R.id.iv_delete);
        tvGoodName = $(R.id.tv_goods_info);
        tvPrice = $(R.id.tv_coupon_price);
        tvPayPeople = $(R.id.tv_pay_people);
    }

    @Override
    public void setData(final SingleGood item, final int position) {
        tvGoodName.setText(item.name);
        mImageManager.disPlayImage(getContext(), sdvImage, item.cover);
        try {
            // All three strings must parse. If any one throws NumberFormatException, the raw price
            // string is shown instead of a computed value.
            double price = Double.parseDouble(item.price);
            double couponPrice = Double.parseDouble(item.coupon_price);
            double vipPrice = Double.parseDouble(item.vip_price);
            // Takes the smallest of the three prices, so "100", "90" and "85" display as 85.00.
            // String.format uses the default locale, so the decimal separator follows the device.
            double showPrice = Math.min(price,Math.min(vipPrice,couponPrice));
            String s = String.format("%.2f",showPrice);
            tvPrice.setText(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
           tvPrice.setText(item.price);
        }

        tvPayPeople.setText(getContext().getResources().getString(R.string.box_pay_people, item.sales));

        // isDelete is read on every bind, so the delete view's visibility follows the adapter's
        // flag for each rebound row.
        if (!mAdapter.isDelete) {
            mDeleteView.setVisibility(View.GONE);
        } else {
            mDeleteView.setVisibility(View.VISIBLE);
            // The view is re-enabled here because a confirmed delete on an earlier item left it
            // disabled in this recycled holder.
            mDeleteView.setEnabled(true);
            mDeleteView.setOnClickListener(view -> {
                new MaterialDialog.Builder(getContext())
                        .title(R.string.label_warning)
                        .content(R.string.label_confirm_delete)
                        .positiveText(R.string.label_confirm)
                        .positiveColorRes(R.color.material_red_400)
                        .negativeText(R.string.label_cancle)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // POSITIVE disables the delete view until the request completes,
                                // then sends the delete. NEGATIVE does nothing further here, and
                                // any other action dismisses the dialog if it is still showing.
                                switch (which) {
                                    case POSITIVE:
                                        mDeleteView.setEnabled(false);
                                        deleteSingleCollection(item.id);
                                        break;
                                    case NEGATIVE:
                                        break;
                                    default:
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        break;
                                }
                            }
                        })
                        .show();
            });
        }
    }

    /**
     * Sends the goods id with add set to false. The result arrives asynchronously, so the delete
     * view stays disabled until one of the callbacks below runs.
     */
    private void deleteSingleCollection(final int goodsId) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", goodsId);
        map.put("add", false);
        // Binding to the activity's lifecycle stops delivery after the activity ends. The request
        // runs on the io scheduler, and the callbacks run on the main thread so they can touch
        // views.
        RetrofitService.getInstance().getApiService(CollectionApi.class)
                .deleCollectionSingleGood(map)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseV2<String>>() {
                               @Override
                               public void accept(ApiResponseV2<String> apiResponseV2) {
                                   if (apiResponseV2.state) {
                                       // On success the change goes out as a broadcast carrying
                                       // the goods id, broadCastType and false. The row itself is
                                       // not changed here.
                                       CollectionStatusChangeReceiver.instance().sendBroadReceiver(goodsId, broadCastType, false, activity);
                                   } else {
                                       // A response with state false shows
                                       // label_delete_collection_faile and re-enables the view so
                                       // the user can retry.
                                       shortMessage(R.string.label_delete_collection_faile);
                                       mDeleteView.setEnabled(true);
                                   }
                               }
                           }, new ThrowConsumer(getContext(),
                        new ThrowConsumer.OnThrowActionErrorListener() {
                            @Override
                            public void onThrowActionError(Throwable t) {
                                // ThrowConsumer receives the context together with this listener.
                                // The listener re-enables the delete view when the request fails
                                // with an error.
                                mDeleteView.setEnabled(true);
                            }
                        }));
    }
}
