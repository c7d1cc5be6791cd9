/*
 * RecyclerView adapter for SingleGood items that inflates one goods row per item. Each row shows
 * the item's name, cover image, original price, coupon price and likes. onBindViewHolder first
 * calls the base class so a row tap reaches the item click listener, then fills the fields. A null
 * item leaves the recycled row's earlier content in place.
 */
package com.galriza.doya.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.SingleGood;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.imageserver.ImageManager;

public class MineAdapter extends BaseRecyclerViewAdapter<SingleGood, MineAdapter.VH> {

    public MineAdapter(Context context) {
        super(context);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.box_goods_item_mine, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        super.onBindViewHolder(holder, position);
        SingleGood sGood = mDatas.get(position);
        if (sGood != null) {
            holder.tvGoodName.setText(sGood.name);
            ImageManager.instance().disPlayImage(mContext, holder.sdvImage, sGood.cover);
            // The old price is shown only when present. Otherwise the recycled row's text is
            // cleared.
            if (!TextUtils.isEmpty(sGood.price)) {
                // The strike-through flag is OR-ed into the existing paint flags, keeping the
                // others. It is never removed, so it stays on recycled rows, where the empty
                // branch only clears the text.
                holder.tvPriceDelete.getPaint().setFlags(holder.tvPriceDelete.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvPriceDelete.setText(mContext.getString(R.string.price_str_holder,sGood.price));
            } else {
                holder.tvPriceDelete.setText("");
            }
            // Coupon price and likes are set on every bind with an item, overwriting what a
            // recycled row showed.
            holder.tvPrice.setText(sGood.coupon_price);
            holder.tvPayPeople.setText(mContext.getResources().getString(R.string.box_pay_people,sGood.likes));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Each child view is looked up once per holder here rather than on every bind; as an inner
     * class, each holder also keeps a reference to the adapter.
     */
    public class VH extends RecyclerView.ViewHolder {
        SimpleDraweeView sdvImage;
        TextView tvPriceDelete;
        TextView tvGoodName;
        TextView tvPrice;
        TextView tvPayPeople;

        public VH(View itemView) {
            super(itemView);
            sdvImage = itemView.findViewById(R.id.iv_goods_image);
            tvPriceDelete = itemView.findViewById(R.id.tv_price_delete);
            tvGoodName = itemView.findViewById(R.id.tv_goods_info);
            tvPrice = itemView.findViewById(R.id.tv_coupon_price);
            tvPayPeople = itemView.findViewById(R.id.tv_pay_people);
        }
    }
}
