/*
 * Lets the user pick images and hands the choice back to whoever started this screen. onCreate
 * reads the intent extras and opens the PictureSelector gallery over this activity.
 * onActivityResult turns the gallery's result into a list of Uris and returns it through
 * returnToBack. The openAlbumed flag, set in onStop and checked in onResume, closes this empty
 * host screen when the user comes back from the gallery without a result.
 */
package com.galriza.doya.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.galriza.doya.R;
import com.galriza.doya.utils.AppHelper;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

public class SelectPicActivity extends AppCompatActivity {

    private static final int PERMISSION_READ_PHOTO_CAMER = 774;

    private static final int ITEM_TYPE_PICTURE = 513;
    private static final int ITEM_TYPE_CAMERA = ITEM_TYPE_PICTURE + 1;
    private static final int DATA_LOADED = 272;
    private static final int PERMISSION_REQUEST = 1025;
    private static final int PERMISSION_READ_EXTRNAL_STORGAGE_REQUEST = 1026;

    private static final int REQUEST_CAMER = 769;
    private static final int REQUEST_CLIP = 770;
    private static final int REQUEST_PHOTO = 771;
    private static final int DEFAULT_CHOOSE_MAX_COUNT = 20;

    private static final int RM_CHOOSE_IMG = 121;

    private static String mAppDirimgPath;
    private static int mWebRequestCode;

    public static final String KEY_MAX_CHOOSE_COUNT = "count";
    public static final String KEY_SINGLE = "single";//true为单选，false为多选
    public static final String KEY_CLIP_PIC = "clip";//改图片是否可以裁剪（仅单选时有效）
    public static final String RMREQUEST_CODE = "rmrequestcode";//请求嗲吗
    public static final String KEY_SHOW_CAMERA = "camera";//是否显示照相机
    public static final String KEY_BACK_URIS = "uris";//选择完点击完成返回的uris
    public static final String KEY_PIC_SIZE_W = "width";//裁剪宽度
    public static final String KEY_PIC_SIZE_H = "height";//裁剪高度
    private boolean isSingle;
    private boolean isShowCamera;
    private boolean isClip;
    private int mMaxCount;

    private static final int PIC_SIZE_W = 500;
    private static final int PIC_SIZE_H = 500;
    private static final int MAX_SIDE = 1200;
    /**
     * Stays false until the gallery first covers this activity and triggers onStop; from then on,
     * coming back to the foreground ends the activity.
     */
    private boolean openAlbumed=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);
        isShowCamera = getIntent().getBooleanExtra(KEY_SHOW_CAMERA, true);
        isSingle = getIntent().getBooleanExtra(KEY_SINGLE, true);
        // Without the count extra the limit is DEFAULT_CHOOSE_MAX_COUNT (20); when the extra is
        // present its value is used as is, so the default of 1 there never applies.
        mMaxCount = getIntent().hasExtra(KEY_MAX_CHOOSE_COUNT) ? getIntent().getIntExtra(KEY_MAX_CHOOSE_COUNT, 1) : DEFAULT_CHOOSE_MAX_COUNT;
        // Cropping is forced off in multi-select mode, even if the caller asked for it.
        isClip = getIntent().getBooleanExtra(KEY_CLIP_PIC, true) && isSingle;
        mWebRequestCode = getIntent().getIntExtra(RMREQUEST_CODE, 0);
        // A width or height of 0, the default when the extra is missing, turns off the fixed crop
        // size further down.
        int width=getIntent().getIntExtra(KEY_PIC_SIZE_W, 0);
        int height=getIntent().getIntExtra(KEY_PIC_SIZE_H, 0);
        doSelectionPicture(this, isSingle, isShowCamera, isClip, mMaxCount,width,height, RM_CHOOSE_IMG);
    }

    /**
     * Reuses the launching intent as the result data, so the caller gets its own extras back along
     * with the Uri list under KEY_BACK_URIS.
     */
    private void returnToBack(ArrayList<Uri> uris) {
        setResult(RESULT_OK, getIntent().putParcelableArrayListExtra(KEY_BACK_URIS, uris));
        finish();
    }

    private void doSelectionPicture(Activity activity, boolean single, boolean showCamaer, boolean clip, int count,int picw,int pich, int requestCode) {
        // The selector limit is raised to at least 2, so a requested count of 1 becomes 2; in
        // single mode this has no effect, because SINGLE allows only one pick.
        count = Math.max(2, count);
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                .maxSelectNum(count)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(single ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(showCamaer)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(clip)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(165, 165)// int glide 加载宽高，越小图质量越低
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .openClickSound(false)// 是否开启点击声音 true or false
                .minimumCompressSize(300)// 小于300kb的图片不压缩
                .cropCompressQuality(75);// 裁剪压缩质量
                // A fixed aspect ratio and output size apply only when cropping is on and both
                // sizes are positive; for example 300 by 200 gives a 3:2 crop box and a 300x200
                // result.
                if(clip&&picw>0&&pich>0){
                    pictureSelectionModel.withAspectRatio(picw,pich)
                            .cropWH(picw,pich);
                }
                // The gallery's result comes back to onActivityResult under RM_CHOOSE_IMG.
                pictureSelectionModel.forResult(requestCode);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The first onStop happens when the gallery activity covers this one.
        if(!openAlbumed){
            openAlbumed=true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a successful pick has already called finish;
        // on cancel, this finish closes the screen without setting a result.
        if(openAlbumed){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than an OK pick from the gallery are ignored here; onResume then closes
        // the screen.
        if (resultCode==RESULT_OK&&requestCode == RM_CHOOSE_IMG) {
            Log.e("zyh","----onactiviytresutl--");
            List<Uri> uris = AppHelper.convertIntentData(data);
            // The cast needs convertIntentData to return an ArrayList, otherwise it throws
            // ClassCastException.
            returnToBack((ArrayList<Uri>) uris);
        }
    }
}
