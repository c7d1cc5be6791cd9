/*
 * Static helpers shared across screens: hashing, fonts, the soft keyboard, version info, device
 * id, gallery results and event logging. Most wrap one platform or library call directly;
 * getUniqueDeviceId is the helper that keeps state, in the shared preferences.
 */
package com.galriza.doya.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.galriza.doya.R;
import com.google.android.material.textfield.TextInputLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.common.utils.CommonAppHelper;
import com.teltator.common.utils.LogUtil;
import com.teltator.common.utils.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppHelper {

    /**
     * The font families getFontTypeFace picks from, by index.
     */
    private static final String[] FONT_FAMILIES = {"sans-serif", "sans-serif-light", "sans-serif-medium", "sans-serif-condensed"};

    public static String encryptMD5(String text) {
        return MD5Util.Md5(text);
    }

    /**
     * The index wraps around the four families, so 5 gives sans-serif-light; it must not be
     * negative, since % keeps the sign of the index.
     */
    public static Typeface getFontTypeFace(Context context, int index) {
        return Typeface.create(FONT_FAMILIES[index % FONT_FAMILIES.length], Typeface.NORMAL);
    }

    /**
     * Each layout's own window token is used; a layout without an edit text is skipped, and with
     * no layouts passed nothing happens.
     */
    public static void hideSoftInputLayout(Activity activity, TextInputLayout... layouts) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (TextInputLayout layout : layouts) {
            if (layout.getEditText() != null) {
                imm.hideSoftInputFromWindow(layout.getEditText().getWindowToken(), 0);
            }
        }
    }

    public static Drawable geBackDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.icon_back);
    }

    public static void setViewElevation(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }

    public static void setTextBold(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }

    /**
     * An unknown package gives the empty string instead of an exception.
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Delegates to the common library, the same source the request interceptor uses for its
     * version parameter.
     */
    public static long getVersionCode2(Context context) {
        return CommonAppHelper.getVersionCode(context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Settings.Secure.getString can return null, and getUniqueDeviceId handles both null and
     * empty.
     */
    public static String getDevicesId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * ANDROID_ID where the device has one, else a random id kept in the preferences.
     */
    public static String getUniqueDeviceId(Context context) {
        // The stored id is read only when ANDROID_ID is empty, and a new UUID is written just
        // once, so later calls return the same value for as long as the preference is kept.
        String id = getDevicesId(context);
        if (TextUtils.isEmpty(id)) {
            RMSharedPreference sp = RMSharedPreference.getInstance();
            id = sp.getString("device_id");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                sp.setValue("device_id", id);
            }
        }
        return id;
    }

    public static boolean hasImageWritePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The images picked in the gallery: content uris as they are, file paths as file uris.
     */
    public static List<Uri> convertIntentData(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            String path = media.getPath();
            uris.add(path.startsWith("content://") ? Uri.parse(path) : Uri.fromFile(new File(path)));
        }
        return uris;
    }

    /**
     * Statistics events (page, place, label); they are logged.
     */
    public static void addEvent(Context context, String eventId, String key, String value) {
        // Writes one log line, for example "event home_click tab=new".
        LogUtil.i("event " + eventId + " " + key + "=" + value);
    }

    /**
     * Puts the page index into the key, so key tab on page 2 is logged as tab_2.
     */
    public static void addEventWithIndex(Context context, int pageIndex, String eventId, String key, String value) {
        addEvent(context, eventId, key + "_" + pageIndex, value);
    }
}
