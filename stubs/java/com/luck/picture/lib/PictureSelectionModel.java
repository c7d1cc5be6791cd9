package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureConfig;

/**
 * Stand-in for PictureSelector 2.x's builder (see PictureSelector for why). forResult opens the
 * system image picker; the settings the system picker has no use for (crop, compress, theme,
 * preview...) are kept in a Bundle and otherwise ignored.
 */
public class PictureSelectionModel {
    private final Activity mActivity;
    private final Bundle mSettings = new Bundle();
    private int mMaxSelectNum = 9;
    private int mSelectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(Activity activity, int chooseMode) {
        mActivity = activity;
        mSettings.putInt("chooseMode", chooseMode);
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        mSettings.putInt("theme", themeStyleId);
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        mSettings.putInt("minSelectNum", minSelectNum);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        mSettings.putInt("imageSpanCount", imageSpanCount);
        return this;
    }

    public PictureSelectionModel previewImage(boolean enablePreview) {
        mSettings.putBoolean("previewImage", enablePreview);
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        mSettings.putBoolean("isCamera", isCamera);
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        mSettings.putBoolean("isZoomAnim", zoomAnim);
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        mSettings.putBoolean("enableCrop", enableCrop);
        return this;
    }

    public PictureSelectionModel compress(boolean isCompress) {
        mSettings.putBoolean("compress", isCompress);
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        mSettings.putBoolean("synOrAsy", synOrAsy);
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        mSettings.putIntArray("glideOverride", new int[]{width, height});
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        mSettings.putBoolean("hideBottomControls", hide);
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        mSettings.putBoolean("isGif", isGif);
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyle) {
        mSettings.putBoolean("freeStyleCropEnabled", freeStyle);
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        mSettings.putBoolean("circleDimmedLayer", circle);
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        mSettings.putBoolean("showCropFrame", show);
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        mSettings.putBoolean("showCropGrid", show);
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean isDrag) {
        mSettings.putBoolean("isDragFrame", isDrag);
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openSound) {
        mSettings.putBoolean("openClickSound", openSound);
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        mSettings.putInt("minimumCompressSize", size);
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        mSettings.putInt("cropCompressQuality", quality);
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        mSettings.putIntArray("withAspectRatio", new int[]{aspectRatioX, aspectRatioY});
        return this;
    }

    public PictureSelectionModel cropWH(int cropWidth, int cropHeight) {
        mSettings.putIntArray("cropWH", new int[]{cropWidth, cropHeight});
        return this;
    }

    public void forResult(int requestCode) {
        boolean multiple = mSelectionMode == PictureConfig.MULTIPLE;
        // The cap is a static shared with obtainMultipleResult, so a later forResult replaces it
        // before an earlier result is read. In SINGLE mode it is 1, so only the first returned
        // item is kept.
        PictureSelector.sMaxSelectNum = multiple ? mMaxSelectNum : 1;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
