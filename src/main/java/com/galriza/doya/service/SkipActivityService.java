/*
 * Static helpers that build Intents for the app's screens and start them from the caller's Context
 * or Activity. The splash, initial, main and ad helpers finish the calling Activity after
 * launching, so the new screen replaces it in the back stack. The login entry points first call
 * PushHelper.checkIsInit; when it returns false they show a protocol dialog and return without
 * navigating. The box item detail helpers start nothing themselves but hand a URL built from
 * detailUrl to NMEventHandle. Several helpers add FLAG_ACTIVITY_NEW_TASK, some always and some
 * only when the Context is not an Activity.
 */
package com.galriza.doya.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.afollestad.materialdialogs.internal.ThemeSingleton;
import com.galriza.doya.R;
import com.galriza.doya.activitys.BoxItemListActivity;
import com.galriza.doya.activitys.ChatActivity;
import com.galriza.doya.activitys.LoginActivity;
import com.galriza.doya.activitys.MainActivity;
import com.galriza.doya.activitys.OneKeyLoginActivity;
import com.galriza.doya.activitys.ProtocoActivity;
import com.galriza.doya.activitys.SelectPicActivity;
import com.galriza.doya.activitys.WebActivity;
import com.galriza.doya.activitys.collection.CollectionActivity;
import com.galriza.doya.activitys.common.TkGoodDetailActivity;
import com.galriza.doya.activitys.mine.AboutActivity;
import com.galriza.doya.activitys.mine.ExcuteCloseAccountAct;
import com.galriza.doya.activitys.mine.FindPsdActivity;
import com.galriza.doya.activitys.mine.LogoutActivity;
import com.galriza.doya.activitys.mine.MessageActivity;
import com.galriza.doya.activitys.mine.MessageListActivity;
import com.galriza.doya.activitys.mine.ModifyPsdActivity;
import com.galriza.doya.activitys.mine.NotificationMsgList;
import com.galriza.doya.activitys.mine.OrderMsgListActivity;
import com.galriza.doya.activitys.mine.PrivacyPolicyActivity;
import com.galriza.doya.activitys.mine.SettingMaterialActivity;
import com.galriza.doya.activitys.mine.UserInfoActivity;
import com.galriza.doya.activitys.mine.ViewHistoryActivity;
import com.galriza.doya.activitys.register.RegisterActivity;
import com.galriza.doya.activitys.seckill.SecKillActivity;
import com.galriza.doya.activitys.splash.ADActivity;
import com.galriza.doya.activitys.splash.InitialActivity;
import com.galriza.doya.activitys.splash.SplashActivity;
import com.galriza.doya.beans.Message;
import com.galriza.doya.utils.PushHelper;
import com.galriza.doya.views.dialog.ProtocolDialog;
import com.galriza.doya.views.event.NMEventHandle;

import java.io.Serializable;
import java.util.Map;

public class SkipActivityService {

    /**
     * Base URL for the box item detail helpers, which append the item id to it; for example,
     * itemId 42 gives ".../mall/item/42".
     */
    private static String detailUrl = "https://wx.shop.example/mall/item/";

    private static String mAppDirimgPath;

    /**
     * Starts the target and then finishes the caller, so pressing back does not return to the
     * calling screen.
     */
    public static void toSplashActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.finish();
    }

    public static void toInitialActivity(Activity activity) {
        activity.startActivity(new Intent(activity, InitialActivity.class));
        activity.finish();
    }

    public static void toMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    /**
     * Image and link URLs travel as the extras "imageUrl" and "linkUrl", and the caller is
     * finished as in the other splash-flow helpers.
     */
    public static void toADActivity(Activity activity, String imageUrl, String linkUrl) {
        Intent intent = new Intent(activity, ADActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("linkUrl", linkUrl);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * A requestCode of 0 makes the two-argument overload use plain startActivity, so no result
     * comes back.
     */
    public static void toAccLogin(Context context) {
        toAccLogin(context, 0);
    }

    public static void toAccLogin(Context context, int requestCode) {
        // Until initialization is confirmed only the protocol dialog is shown; no screen opens,
        // and a caller waiting on requestCode gets no result.
        if (!PushHelper.checkIsInit(context)) {
            ProtocolDialog dialog = ProtocolDialog.create(false, ThemeSingleton.get().widgetColor, context.getString(R.string.label_user_protocol), null);
            dialog.showProtorlOption(context);
            return;
        }

        Intent intent = new Intent(context, LoginActivity.class);
        // startActivityForResult exists only on Activity, and 0 is treated as "no result wanted".
        // A non-Activity context with a nonzero code therefore falls back to startActivity and
        // never receives a result.
        if (requestCode != 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Has the same initialization gate as toAccLogin, but always uses startActivity, so it cannot
     * return a result.
     */
    public static void toAccLoginWithExtra(Context context, Map<String, Serializable> extras) {
        if (!PushHelper.checkIsInit(context)) {
            ProtocolDialog dialog = ProtocolDialog.create(false, ThemeSingleton.get().widgetColor, context.getString(R.string.label_user_protocol), null);
            dialog.showProtorlOption(context);
            return;
        }

        Intent intent = new Intent(context, LoginActivity.class);
        // Each map entry becomes one extra under its own key. A null map throws
        // NullPointerException here, but an empty map just opens the login screen with no extras.
        for (Map.Entry<String, Serializable> e : extras.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        context.startActivity(intent);
    }

    public static void toLogin(Context context) {
        toLogin(context, 0);
    }

    /**
     * Same gate and requestCode rules as toAccLogin(Context, int), but it opens
     * OneKeyLoginActivity instead of LoginActivity.
     */
    public static void toLogin(Context context, int requestCode) {
        if (!PushHelper.checkIsInit(context)) {
            ProtocolDialog dialog = ProtocolDialog.create(false, ThemeSingleton.get().widgetColor, context.getString(R.string.label_user_protocol), null);
            dialog.showProtorlOption(context);
            return;
        }

        Intent intent = new Intent(context, OneKeyLoginActivity.class);
        if (requestCode != 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Needs an Activity because the registration result is delivered to that Activity's
     * onActivityResult.
     */
    public static void toRegister(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toWebActivity(Context context, String url) {
        toWebActivity(context, url, null);
    }

    public static void toWebActivity(Context context, String url, String title) {
        // Does nothing when url is null or empty or the context is null, so bad input is dropped
        // without an error.
        if (!TextUtils.isEmpty(url) && context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            // The flag is always added, which lets this helper be called from a non-Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            // An empty or null title leaves the "title" key absent rather than storing an empty
            // value.
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            context.startActivity(intent);
        }
    }

    public static void toProtroActivity(Context context) {
        context.startActivity(new Intent(context, ProtocoActivity.class));
    }

    public static void toPrivacyActivity(Context context) {
        context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
    }

    /**
     * Passes 0 for width, height and count, which the full overload treats as unset and does not
     * put.
     */
    public static void toSelectPicActivity(Activity activity, boolean single, boolean camera, boolean clip, int requestCode) {
        toSelectPicActivity(activity, single, camera, clip, 0, 0, 0, requestCode);
    }

    public static void toSelectPicActivity(Activity activity, boolean single, boolean camera, boolean clip, int width, int height, int count, int requestCode) {
        Intent intent = new Intent(activity, SelectPicActivity.class);
        // The request code is also put as an extra so the picker itself can read it, besides it
        // being passed to startActivityForResult.
        intent.putExtra("rmrequestcode", requestCode);
        intent.putExtra("clip", clip);
        intent.putExtra("camera", camera);
        intent.putExtra("single", single);
        // Zero means "not set": only nonzero count, width and height are stored, so a receiver
        // sees no key for a zero value.
        if (count != 0) {
            intent.putExtra("count", count);
        }
        if (width != 0) {
            intent.putExtra("width", width);
        }
        if (height != 0) {
            intent.putExtra("height", height);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The Activity and Context overloads build the same string; which one runs depends on the
     * argument's static type.
     */
    public static void toBoxItemDetail(Activity activity, int itemId) {
        NMEventHandle.instance().hanleStr(activity, detailUrl + itemId);
    }

    public static void toBoxItemDetail(Context context, int itemId) {
        NMEventHandle.instance().hanleStr(context, detailUrl + itemId);
    }

    public static void toBoxItemDetail(Activity activity, int itemId, String urlParam) {
        // urlParam is appended without encoding; for example, itemId 42 with "home" gives
        // ".../item/42?ord_source=home", and a null urlParam gives "ord_source=null".
        NMEventHandle.instance().hanleStr(activity, detailUrl + itemId + "?ord_source=" + urlParam);
    }

    public static void toBoxItemDetail(Context context, int itemId, String urlParam) {
        NMEventHandle.instance().hanleStr(context, detailUrl + itemId + "?ord_source=" + urlParam);
    }

    public static void toBoxItemListActivty(Context context, int goodId, String name) {
        BoxItemListActivity.start(context, goodId, name);
    }

    /**
     * Passes 0 as the goodId and the aid as an extra fourth argument, so the list is chosen by aid
     * rather than by goods id.
     */
    public static void toBoxItemListActivtybyAid(Context context, int aid, String name) {
        BoxItemListActivity.start(context, 0, name, aid);
    }

    public static void toTBGoodsListActivity(Context context, Map<String, String> params) {
        BoxItemListActivity.start(context, params);
    }

    /**
     * Both values go in as Strings under "id" and "price", and NEW_TASK lets non-Activity contexts
     * call this.
     */
    public static void toTBGoodsDetailAct(Context context, String itemId, String price) {
        Intent intent = new Intent(context, TkGoodDetailActivity.class);
        intent.putExtra("id", itemId);
        intent.putExtra("price", price);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toGoodsDetailActivity(Context context, int goodsId) {
        Intent intent = new Intent(context, TkGoodDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The int id is converted to a String so the "id" extra has the same type that
        // toTBGoodsDetailAct stores.
        intent.putExtra("id", String.valueOf(goodsId));
        context.startActivity(intent);
    }

    public static void toCollectionActivity(Context context) {
        // Any exception from starting the screen is logged, and the caller gets no signal.
        try {
            // Any exception from starting the screen is logged, and the caller gets no signal.
            context.startActivity(new Intent(context, CollectionActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoMessageListActivity(Context context, Message msg) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("message", msg);
        // NEW_TASK is always added here, unlike the chat and message list helpers below, which add
        // it only for non-Activity contexts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toMessage(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toViewHistory(Context context) {
        context.startActivity(new Intent(context, ViewHistoryActivity.class));
    }

    public static void toSettingActivity(Context context) {
        context.startActivity(new Intent(context, SettingMaterialActivity.class));
    }

    public static void toModifyPsd(Context context) {
        context.startActivity(new Intent(context, ModifyPsdActivity.class));
    }

    public static void toUserInfo(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }


    public static void toFindPsd(Context context) {
        context.startActivity(new Intent(context, FindPsdActivity.class));
    }

    public static void toAbout(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    public static void toSecAct(Context context) {
        context.startActivity(new Intent(context, SecKillActivity.class));
    }

    public static void toCloseAccount(Context context) {
        context.startActivity(new Intent(context, LogoutActivity.class));
    }

    public static void toExcuteCloseAccount(Context context) {
        context.startActivity(new Intent(context, ExcuteCloseAccountAct.class));
    }

    public static void toChativity(Context context, int fromPlatForm) {
        Intent intent = new Intent(context, ChatActivity.class);
        // Starting an Activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK on
        // Android; when called from an Activity, the screen stays in that Activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The platform value is passed under the key "value__", and the receiving screen must read
        // it with that exact key.
        intent.putExtra("value__", fromPlatForm);
        context.startActivity(intent);
    }

    public static void toOrderMsgListAct(Context context) {
        Intent intent = new Intent(context, OrderMsgListActivity.class);
        // Adds NEW_TASK only for a non-Activity Context, the same rule as toChativity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void toNotifyMsgListAct(Context context) {
        Intent intent = new Intent(context, NotificationMsgList.class);
        // Uses the same conditional NEW_TASK rule for the notification message list.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
