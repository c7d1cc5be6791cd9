/*
 * Binds each PrimaryActivity.Subcategory into an item_night_header row, setting its name text and
 * loading its imgUrl into the row's SimpleDraweeView.
 */
package com.galriza.doya.v2.adapters;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.PrimaryActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.imageserver.ImageManager;

public class NightHeaderItemAdapter extends BaseQuickAdapter<PrimaryActivity.Subcategory, BaseViewHolder> {

    /**
     * Context passed to ImageManager for every image load; it is the one given at construction,
     * not the row view's context.
     */
    private Context mContext ;

    public NightHeaderItemAdapter(Context context) {
        super(R.layout.item_night_header);
        mContext = context ;
    }

    @Override
    protected void convert(BaseViewHolder helper, PrimaryActivity.Subcategory item) {
        if (item != null) {
            helper.setText(R.id.tv_item_night_header, item.name);

            SimpleDraweeView sdv = helper.getView(R.id.sdv_item_night_header);
            ImageManager.instance().disPlayImage(mContext,sdv,item.imgUrl);
        }
    }
}
