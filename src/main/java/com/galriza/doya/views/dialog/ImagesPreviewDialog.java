/*
 * Shows images full-screen in a black dialog, either as a swipeable pager of URL or path strings
 * or as one image in the standalone mPvImageView. The list forms of setData append to mDatas and
 * rebuild the pager adapter, whose Operate loads each page through a Fresco request;
 * show(position) then picks the page and opens the dialog. The single-image forms hide the pager
 * and open the dialog through super.show, which leaves the page index alone. Tapping a loaded
 * image plays an exit animation before dismissing, and a long press on a pager page offers to save
 * it.
 */
package com.galriza.doya.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.galriza.doya.R;
import com.galriza.doya.adapters.BaseViewPagerAdapter;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.utils.FileUtil;
import com.galriza.doya.utils.ToastUtils;
import com.galriza.doya.utils.VersionUtil;
import com.galriza.doya.views.popuwindow.SaveImagePopupWindow;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.teltator.common.utils.DensityUtil;
import com.teltator.imageserver.fresco.photodraweeview.OnViewTapListener;
import com.teltator.imageserver.fresco.photodraweeview.PhotoDraweeView;
import com.teltator.imageserver.fresco.progress.LoadingProgressDrawable;

import java.util.ArrayList;
import java.util.List;

public class ImagesPreviewDialog extends Dialog {

    private ViewPager mViewPager;
    private PhotoDraweeView mPvImageView;
    /**
     * Cleared once the page at mCurrentPosition first finishes loading, so later page loads do not
     * replay the enter animation; nothing resets it, so a reused dialog opens its pager without
     * that animation.
     */
    private boolean isFirst = true;
    private View mContentView;
    /**
     * Strings the pager shows; the list forms of setData only append, so earlier entries stay and
     * new ones follow them.
     */
    private List<String> mDatas;

    private BaseViewPagerAdapter<String> adapter;
    /**
     * Page requested by the last show call; the load callback compares each page's position with
     * it to choose the one that animates in.
     */
    private int mCurrentPosition;
    private Context mContext;

    public ImagesPreviewDialog(@NonNull Context context) {
        super(context, R.style.Dialog_NoTitle);
        mContext = context;
        init();
    }

    private void init(){
        Window window = getWindow();
        window.getDecorView().setPadding(10, 0, 10, 0);
        window.getDecorView().setBackgroundColor(Color.BLACK);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_image_dialog, null);
        setContentView(mContentView);

        mViewPager = mContentView.findViewById(R.id.vp_image);
        mPvImageView = mContentView.findViewById(R.id.pv_image);
        mDatas = new ArrayList<>();
        // The single view gets tap-to-dismiss now; pager pages only get it once their image has
        // loaded.
        setClickOutAnim(mPvImageView);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }



    private void initViewPager(){
        // Each call creates a new adapter over the same mDatas list and installs it, replacing the
        // previous one.
        adapter = new BaseViewPagerAdapter<String>(mContext, mDatas, R.layout.view_photodraweeview) {
            @Override
            public void Operate(View view, String url, int position) {
                // The view handed in for each page must be a PhotoDraweeView, or this cast throws
                // ClassCastException.
                final PhotoDraweeView photoView = (PhotoDraweeView) view;

                GenericDraweeHierarchy hierarchy = photoView.getHierarchy();
                if (hierarchy == null) {
                    hierarchy = new GenericDraweeHierarchyBuilder(ImagesPreviewDialog.this.getContext().getResources()).build();
                    photoView.setHierarchy(hierarchy);
                }
                hierarchy.setProgressBarImage(new LoadingProgressDrawable(ImagesPreviewDialog.this.getContext()));
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

                PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();

                Uri uri = null;
                // Strings starting with http (which covers https) or file are parsed as URIs;
                // anything else is taken as a local path, so /sdcard/a.jpg becomes a file-scheme
                // URI with that path.
                if (url.startsWith("http") || url.startsWith("file")) {
                    uri = Uri.parse(url);
                } else {
                    uri = new Uri.Builder().scheme("file").path(url).build();
                }
                // RGB_565 stores 2 bytes per pixel instead of 4, halving decoded memory for large
                // images at the cost of transparency and some colour depth.
                ImageDecodeOptions options = ImageDecodeOptions.newBuilder().setBitmapConfig(Bitmap.Config.RGB_565).build();
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).
                        setImageDecodeOptions(options)
                        .build();
                controller.setImageRequest(imageRequest);

                // Handing over the view's current controller lets Fresco reuse it when a page view
                // is bound again instead of starting from scratch.
                controller.setOldController(photoView.getController());
                controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        if (imageInfo != null && photoView != null) {
                            // Passes the decoded size so the zoomable view can set up its scaling
                            // for this image.
                            photoView.update(imageInfo.getWidth(), imageInfo.getHeight());

                            // Only the page opened by show animates in, and only on its first
                            // load, so swiping to other pages shows them without the animation.
                            if (position == mCurrentPosition && isFirst) {
                                startInAnim(photoView);
                                isFirst = false;
                            }
                            // Pages get tap-to-dismiss here, after loading, so tapping a page that
                            // is still loading does nothing.
                            setClickOutAnim(photoView);
                        }
                    }
                });
                photoView.setController(controller.build());

                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        try {
                            // The popup is 110 dp wide, converted to pixels for the current
                            // density.
                            final SaveImagePopupWindow saveImagePopupWindow = new SaveImagePopupWindow(mContext,
                                    DensityUtil.dip2px(mContext, 110), LinearLayout.LayoutParams.WRAP_CONTENT);

                            saveImagePopupWindow.getView(R.id.bt_saveimage).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    saveImagePopupWindow.dismiss();

                                    // Where runtime permission applies, the image is saved only if
                                    // write permission is granted, otherwise a toast reports
                                    // missing storage permission; elsewhere it saves directly.
                                    if (VersionUtil.shouldAskPermission()) {
                                        if (AppHelper.hasImageWritePermission(mContext)) {
                                            FileUtil.saveImage(url);
                                        } else {
                                            ToastUtils.show(mContext, "保存失败，缺少存储权限");
                                        }
                                    } else {
                                        FileUtil.saveImage(url);
                                    }
                                }
                            });

                            saveImagePopupWindow.showAtLocation(mContentView, Gravity.CENTER, 0, 0);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Returning true consumes the long press even if the popup failed, so no
                        // click follows it.
                        return true;
                    }
                });
            }

            @Override
            public void onPageSelected(int position) {
            }
        };
        mViewPager.setAdapter(adapter);
    }

    // 设置集合数据
    public void setData(List<String> lists){
        // Appends instead of replacing, so calling twice shows both lists in the pager, which is
        // then rebuilt over the whole of mDatas.
        mDatas.addAll(lists);
        initViewPager();
    }

    // 设置集合数据并展示
    public void setData(List<String> lists, String url) {
        setData(lists);
        if (!TextUtils.isEmpty(url)) {
            // A url that is not in the list opens page 0. An empty url only loads the data and
            // does not show the dialog. The list was appended after any earlier entries.
            int index = lists.indexOf(url);
            // Example: with 2 earlier entries and lists of 3 holding url at index 1, mDatas has 5
            // entries and the page is 5 - 3 + 1 = 3.
            show(index < 0 ? 0 : mDatas.size() - lists.size() + index);
        }
    }

    /**
     * Shows one bitmap and hides the pager; super.show skips the page reset in show(), and the
     * enter animation starts before the dialog opens.
     */
    public void setData(Bitmap bitmap){
        mPvImageView.setImageBitmap(bitmap);
        startInAnim(mPvImageView);

        mViewPager.setVisibility(View.GONE);
        mPvImageView.setVisibility(View.VISIBLE);
        super.show();
    }

    // 设置资源id
    public void setData(@DrawableRes int resId){
        mPvImageView.setImageResource(resId);
        startInAnim(mPvImageView);

        mViewPager.setVisibility(View.GONE);
        mPvImageView.setVisibility(View.VISIBLE);
        super.show();
    }

    /**
     * Null or empty strings do nothing; others are parsed as given, so unlike the pager a bare
     * path gets no file scheme added.
     */
    public void setData(String url){
        if (!TextUtils.isEmpty(url)) {
            setData(Uri.parse(url));
        }
    }

    /**
     * Opens the dialog at once with the progress drawable showing until Fresco delivers the image;
     * the enter animation runs when the final image is set, not on opening.
     */
    public void setData(Uri uri){
        GenericDraweeHierarchy hierarchy = mPvImageView.getHierarchy();
        if (hierarchy == null) {
            hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources()).build();
            mPvImageView.setHierarchy(hierarchy);
        }
        hierarchy.setProgressBarImage(new LoadingProgressDrawable(getContext()));
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(uri);
        controller.setOldController(mPvImageView.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo != null && mPvImageView != null) {
                    mPvImageView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    startInAnim(mPvImageView);
                }
            }
        });
        mPvImageView.setController(controller.build());

        mViewPager.setVisibility(View.GONE);
        mPvImageView.setVisibility(View.VISIBLE);
        super.show();
    }

    /**
     * Decodes the whole file on the calling thread at full size; if decodeFile cannot read it, it
     * returns null and the view is left without an image.
     */
    public void setDataByFilePath(String path){
        mPvImageView.setImageBitmap(BitmapFactory.decodeFile(path));
        startInAnim(mPvImageView);

        mViewPager.setVisibility(View.GONE);
        mPvImageView.setVisibility(View.VISIBLE);
        super.show();
    }

    @Override
    public void show() {
        mCurrentPosition = 0;
        mViewPager.setCurrentItem(mCurrentPosition);
        super.show();
    }

    public void show(int position) {
        mCurrentPosition = position;
        mViewPager.setCurrentItem(mCurrentPosition);
        super.show();
    }

    private void setClickOutAnim(PhotoDraweeView photoView) {
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (isShowing()) {
                    Animation as = AnimationUtils.loadAnimation(mContext, R.anim.full_image_dialog_screen_out);
                    as.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Dismissing only when the exit animation ends lets it play out first.
                            dismiss();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    photoView.startAnimation(as);
                }
            }
        });
    }

    private void startInAnim(PhotoDraweeView view){
        Animation as = AnimationUtils.loadAnimation(mContext, R.anim.full_image_dialog_screen_in);
        view.startAnimation(as);
    }
}
