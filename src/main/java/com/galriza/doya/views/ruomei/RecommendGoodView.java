/*
 * A card built from one Goods object, showing its picture, title and description. A tap opens the
 * goods detail screen for its item_id.
 */
package com.galriza.doya.views.ruomei;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galriza.doya.R;
import com.galriza.doya.beans.Goods;
import com.galriza.doya.service.SkipActivityService;
import com.teltator.imageserver.ImageManager;

/**
 * A goods card recommended in a comment: picture, title and description. A tap opens the goods.
 */
public class RecommendGoodView extends LinearLayout {

    public RecommendGoodView(Activity activity, Goods goods) {
        super(activity);
        inflate(activity, R.layout.view_recommend_good, this);
        // The picture is loaded from pic_url through the shared image manager into the card's
        // drawee view.
        ImageManager.instance().disPlayImage(activity, (SimpleDraweeView) findViewById(R.id.sdv_recommend_good), goods.pic_url);
        ((TextView) findViewById(R.id.tv_recommend_good_title)).setText(goods.title);
        ((TextView) findViewById(R.id.tv_recommend_good_des)).setText(goods.description);
        setOnClickListener(v -> SkipActivityService.toGoodsDetailActivity(activity, goods.item_id));
    }
}
