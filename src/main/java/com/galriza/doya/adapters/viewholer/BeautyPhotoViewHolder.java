/*
 * Binds one BeautyPhoto into a list row: it loads the image, shows like_count, marks the collect
 * view selected from have_zan, and shows the pray or recommend badge according to type. On every
 * bind it reads the adapter's isEditor flag to decide whether to show a delete view, which is
 * inflated lazily from a ViewStub. Tapping that view opens a confirm dialog, and its positive
 * button disables the view and records the position before calling deleteBeautyPhoto. The collect
 * tap is routed through setNeedLoginClickListener with the activity passed in at construction.
 */
package com.galriza.doya.adapters.viewholer;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.show.BeautyPhotoAdapter;
import com.galriza.doya.app.RMApplication;
import com.galriza.doya.beans.BeautyPhoto;
import com.galriza.doya.utils.ToastUtils;
import com.galriza.doya.views.recycleview.adapter.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.imageserver.ImageManager;

public class BeautyPhotoViewHolder extends BaseViewHolder<BeautyPhoto> {

    private BaseActivity mActivity;
    private BeautyPhotoAdapter mAdapter;
    private SimpleDraweeView mImageView;
    private TextView mCollectCountTextView;
    private final View mCollcecView;
    private final View mPrayView;
    private final View mRecommendView;
    private final ViewStub mDeleteViewStub;
    /**
     * Stays null until the first bind in edit mode inflates the stub. A ViewStub can be inflated
     * only once, because it leaves its parent on the first call, so the inflated view is kept here
     * and reused on later binds.
     */
    private View mDeleteView;
    private String mKind;

    /**
     * The super call inflates layout_look_good_list_item, and then the child views are looked up
     * once per holder. The delete stub is only found here and is left uninflated.
     */
    public BeautyPhotoViewHolder(ViewGroup parent, String kind, BeautyPhotoAdapter adapter, BaseActivity activity) {
        super(parent, R.layout.layout_look_good_list_item);
        mActivity = activity;
        mKind = kind;
        mAdapter = adapter;

        mImageView = $(R.id.simpleDraweeView);
        mCollectCountTextView = $(R.id.tv_collect_count);
        mCollcecView = $(R.id.ll_collect);
        mPrayView = $(R.id.ll_pray);
        mRecommendView = $(R.id.ll_recommend);
        mDeleteViewStub = $(R.id.vb_delete);
    }

    @Override
    public void setData(final BeautyPhoto item, final int position) {
        ImageManager.instance().disPlayImage(getContext(),mImageView, item.image);
        // Concatenating with an empty string gives a String, so setText takes its CharSequence
        // overload and not the overload that treats an int as a resource id.
        mCollectCountTextView.setText(item.like_count + "");
        mCollcecView.setSelected(item.have_zan);
        // Type 1 shows only the pray view, type 2 shows only the recommend view, and any other
        // value hides both. Every branch sets both views because a recycled holder may still show
        // the previous item's badge.
        if(item.type == 1){
            mPrayView.setVisibility(View.VISIBLE);
            mRecommendView.setVisibility(View.GONE);
        }else if (item.type == 2){
            mPrayView.setVisibility(View.GONE);
            mRecommendView.setVisibility(View.VISIBLE);
        }else{
            mPrayView.setVisibility(View.GONE);
            mRecommendView.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so that it captures the current item. An item
        // whose have_zan is already true only shows the label_zaned toast and never reaches
        // addCollection.
        setNeedLoginClickListener(mActivity, mCollcecView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.have_zan) {
                    ToastUtils.show(RMApplication.getInstance().getApplicationContext(), R.string.label_zaned);
                } else {
                    addCollection(item);
                }
            }
        });

        // isEditor is read only here, so after the adapter toggles it the rows change only when
        // setData runs again for them.
        if (mAdapter.isEditor) {
            if (mDeleteView == null) {
                mDeleteView = mDeleteViewStub.inflate();
            }
            mDeleteView.setVisibility(View.VISIBLE);
            // The view is re-enabled here because a confirmed delete on an earlier item bound to
            // this recycled holder left it disabled.
            mDeleteView.setEnabled(true);
            mDeleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new MaterialDialog.Builder(getContext())
                            .title(R.string.label_warning)
                            .content(R.string.label_confirm_delete)
                            .positiveText(R.string.label_confirm)
                            .positiveColorRes(R.color.material_red_400)
                            .negativeText(R.string.label_cancle)
                            .onAny(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // POSITIVE disables the delete view to block repeated taps,
                                    // then stores the position and calls deleteBeautyPhoto.
                                    // NEGATIVE and any other action share the branch that only
                                    // dismisses a dialog still on screen.
                                    switch (which) {
                                        case POSITIVE:
                                            mDeleteView.setEnabled(false);
                                            mDeletePosition = position;
                                            deleteBeautyPhoto(item);
                                            break;
                                        case NEGATIVE:
                                        default:
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            break;
                                    }
                                }
                            })
                            .show();
                }
            });
        } else {
            // Outside edit mode there is something to hide only if an earlier bind inflated the
            // stub. When it was never inflated, the stub itself takes no space.
            if (mDeleteView != null) {
                mDeleteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the adapter position of the item whose deletion was last confirmed, set in the dialog
     * callback before deleteBeautyPhoto runs.
     */
    private int mDeletePosition;

    private void deleteBeautyPhoto(BeautyPhoto item) {
    }

    private void addCollection(BeautyPhoto item) {
    }

}
