/*
 * Binds goods cards for an activity list. Each card shows the name with an optional count badge
 * drawn inline, the cover, the lowest price with a tag for the discount that produced it, an
 * optional flag label and the sales count. The click handler reads mActivityId when tapped to
 * build the source tag "active_" plus the id, so setActivityId only has to run before a tap; if it
 * never runs, the tag is "active_null".
 */
package com.galriza.doya.v2.adapters.home;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.beans.BoxGoods;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.v2.adapters.BaseRecyclerAdapter;
import com.galriza.doya.views.span.VerticalImageSpan;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.imageserver.ImageManager;

public class HomeCateAdapter extends BaseRecyclerAdapter<BoxGoods, HomeCateAdapter.CateVholder> {

    /**
     * Read at tap time rather than bind time, so a later setActivityId also affects cards that are
     * already bound.
     */
    private String mActivityId;

    public HomeCateAdapter(Context context) {
        super(context);

    }

    @Override
    public CateVholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_box_goods_item, parent, false);
        return new CateVholder(mView);
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }

    @Override
    public void onBindViewHolder(CateVholder holder, int position) {

        BoxGoods boxItemBean = mDatas.get(position);
        // A null entry returns early, leaving the recycled card with its previous content and
        // listener.
        if (boxItemBean == null) return;

        holder.itemView.setOnClickListener(view ->
                SkipActivityService.toBoxItemDetail(mContext, boxItemBean.id, "active_" + mActivityId));

        // Only named items with more than one piece get a badge. A nums of 2 to 10 looks up a
        // drawable by name (nums 3 gives box_item_count_3), and larger counts share one drawable.
        if (!TextUtils.isEmpty(boxItemBean.name) && boxItemBean.nums > 1) {

            int badgeResId = 0;
            if (boxItemBean.nums <= 10) {
                String resNameString = "box_item_count_" + boxItemBean.nums;
                // getIdentifier returns 0 when no drawable has that name, and the check below then
                // falls back to plain text.
                badgeResId = mContext.getResources().getIdentifier(resNameString, "drawable", mContext.getPackageName());
            } else {
                //数量较大
                badgeResId = R.drawable.box_item_count_more;
            }
            if (badgeResId > 0) {
                VerticalImageSpan verticalImageSpan = new VerticalImageSpan(mContext, badgeResId);
                // The four leading spaces reserve room. The span covers indexes 0 to 3, exclusive,
                // so the badge replaces the first three spaces and the fourth space separates it
                // from the name.
                SpannableString spannableString = new SpannableString("    " + boxItemBean.name);
                spannableString.setSpan(verticalImageSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.infoTextView.setText(spannableString);
            } else {
                holder.infoTextView.setText(boxItemBean.name);
            }
        } else {
            holder.infoTextView.setText(boxItemBean.name);
        }

        ImageManager.instance().disPlayImage(mContext, holder.simpleDraweeView, boxItemBean.cover);
        // Show the lowest available price: coupon first, then VIP, else the regular price
        int price = 0;
        // The comparisons are strict, so a coupon_price equal to price falls through to the VIP
        // check, and a coupon below price wins even when vip_price is lower still. The int cast
        // drops any fraction, so 19.9 shows as 19.
        if (boxItemBean.coupon_price < boxItemBean.price) {
            price = (int) boxItemBean.coupon_price;
            holder.couponTagImageView.setImageResource(R.drawable.box_item_price_coupon);
            holder.couponTagImageView.setVisibility(View.VISIBLE);
        } else if (boxItemBean.vip_price < boxItemBean.price) {
            price = (int) boxItemBean.vip_price;
            holder.couponTagImageView.setImageResource(R.drawable.box_item_price_vip);
            holder.couponTagImageView.setVisibility(View.VISIBLE);
        } else {
            price = (int) boxItemBean.price;
            holder.couponTagImageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(boxItemBean.flag)) {
            holder.flagTextView.setText(boxItemBean.flag);
            holder.flagTextView.setVisibility(View.VISIBLE);
        } else {
            holder.flagTextView.setVisibility(View.GONE);
        }

        // Concatenating with "" passes the price as text; setText(int) would instead look it up as
        // a string resource id.
        holder.priceTextView.setText("" + price);
        holder.mpayPeopleTextView.setText(mContext.getResources()
                .getString(R.string.box_pay_people, boxItemBean.sales));


    }

    public class CateVholder extends RecyclerView.ViewHolder {


        SimpleDraweeView simpleDraweeView;
        TextView infoTextView;
        TextView priceTextView;
        TextView mpayPeopleTextView;
        ImageView couponTagImageView;
        TextView flagTextView;


        /**
         * couponTagImageView is bound to the id tv_coupon_tag but is used as an ImageView that
         * receives a drawable.
         */
        public CateVholder(View cItemView) {
            super(cItemView);
            simpleDraweeView = cItemView.findViewById(R.id.iv_goods_image);
            infoTextView = cItemView.findViewById(R.id.tv_goods_info);
            priceTextView = cItemView.findViewById(R.id.tv_coupon_price);
            mpayPeopleTextView = cItemView.findViewById(R.id.tv_pay_people);
            couponTagImageView = cItemView.findViewById(R.id.tv_coupon_tag);
            flagTextView = cItemView.findViewById(R.id.tv_box_item_flag);
        }
    }
}
