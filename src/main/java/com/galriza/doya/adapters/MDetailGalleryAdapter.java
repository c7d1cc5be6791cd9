/*
 * Goods detail list with a header row followed by one image row per description URL.
 * setmGoodDetail makes the detail's item_description the data list and keeps the detail for the
 * header. Adapter position 0 is therefore the header, and position p shows image p-1. Each image
 * row loads its URL through ImageManager, resizes the view to the image's aspect ratio once
 * loaded, and opens a preview dialog on tap.
 */
package com.galriza.doya.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.TBGoodsDetail;
import com.galriza.doya.views.dialog.ImagesPreviewDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.teltator.common.utils.LogUtil;
import com.teltator.imageserver.ImageManager;

public class MDetailGalleryAdapter extends BaseRecyclerViewAdapter<String, MDetailVHolder> {

    private TBGoodsDetail mGoodDetail;
    private static final int ITEM_TYPE_HEAD = 0;
    private static final int ITEM_TYPE_IMAGE = 2;


    public MDetailGalleryAdapter(Context mContext) {
        super(mContext);
    }

    public void setmGoodDetail(TBGoodsDetail mGoodDetail) {
        this.mGoodDetail = mGoodDetail;
        // mDatas now refers to the detail's own list; a null item_description makes getItemCount
        // throw.
        mDatas = mGoodDetail.item_description;
        notifyDataSetChanged();
    }

    /**
     * 根据viewType的值来创建相应的item展示
     */
    @Override
    public MDetailVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Because the view type equals the position, every position except 0 gets the image
        // layout, and each row index has its own recycling pool.
        if (viewType == ITEM_TYPE_HEAD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_detail_head, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdetail_gallery_item, parent, false);
        }

        return new MDetailVHolder(view);
    }

    /**
     * 添加标题头和组装数据
     */
    @Override
    public void onBindViewHolder(MDetailVHolder holder, int position) {

        if (getItemViewType(position) == ITEM_TYPE_HEAD) {
            // Until setmGoodDetail is called, the header keeps its layout's default text.
            if (mGoodDetail != null) {
                TextView tv = holder.getView(R.id.tv_info);
                TextView priceTv = holder.getView(R.id.tv_coupon_price);
                tv.setText(mGoodDetail.title);
                priceTv.setText("¥ " + mGoodDetail.price);
            }
        } else {
            SimpleDraweeView sdv = holder.getView(R.id.md_gallery_sdv);
            ImageManager.instance().disPlayImage(mContext, sdv, mDatas.get(position - 1), new ImageManager.OnImageLoaderListener() {
                @Override
                public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
                    if (imageInfo != null) {
                        ViewGroup.LayoutParams layoutParams = sdv.getLayoutParams();
                        int height = imageInfo.getHeight();
                        int width = imageInfo.getWidth();
                        layoutParams.width = sdv.getWidth();
                        // The height keeps the image's aspect ratio at the view's current width;
                        // e.g. a 400x800 image in a 300-pixel-wide view gives 300*800/400 = 600. A
                        // view not yet laid out has width 0 and gets height 0.
                        layoutParams.height = (int) ((float) (sdv.getWidth() * height) / width);
                        sdv.setLayoutParams(layoutParams);
                    }
                }

                @Override
                public void complete(ImageView imageView, Bitmap bitmap, String s) {
                }
            });

            // The URL is read again at tap time; an empty or null URL does nothing, and any
            // exception from building or showing the dialog is logged, not thrown.
            holder.getView().setOnClickListener(view -> {
                String s = mDatas.get(position - 1);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        ImagesPreviewDialog dialog = new ImagesPreviewDialog(mContext);
                        dialog.setData(s);
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("dialog error ->  " + e.getLocalizedMessage());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; an empty list gives a count of 1, showing only the header.
        return mDatas.size() + 1;
    }

    /**
     * 直接以position作为viewType，0为标题头
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
