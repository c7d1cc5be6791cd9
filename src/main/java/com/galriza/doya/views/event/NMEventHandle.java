/*
 * Routes a link string, usually from a tap or from web content, to an in-app action. The possible
 * targets are a WeChat mini program launch, a legacy handler, the action or page handlers for the
 * NYB scheme, and, for other URLs, a native list screen or the web activity. hanleStr is the
 * single entry point. It uses NMUtil to classify the string and to split its query into a map, and
 * each do* method reads that map. The handler is a singleton with no mutable fields, so calls need
 * no particular order. The boolean result reports whether the string was consumed as an app link,
 * so a plain web URL returns false even after a web screen was opened.
 */
package com.galriza.doya.views.event;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galriza.doya.R;
import com.galriza.doya.activitys.WebActivity;
import com.galriza.doya.app.RMApplication;
import com.galriza.doya.beans.BeautyPhoto;
import com.galriza.doya.service.RMUpdateService;
import com.galriza.doya.service.ShareManager;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.EventBusUtil;
import com.galriza.doya.utils.StringUtil;
import com.galriza.doya.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.teltator.common.utils.RegExpUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 事件处理
 * 没属性就转到web
 */
public class NMEventHandle {
    /**
     * Holder idiom: the instance is built when this nested class is first loaded, which happens on
     * the first instance() call, and class loading makes that initialisation thread-safe.
     */
    private static class NMEventHandleConStructor {
        private static NMEventHandle mNmEventHandle = new NMEventHandle();
    }

    private NMEventHandle() {
    }

    public static NMEventHandle instance() {
        return NMEventHandleConStructor.mNmEventHandle;
    }

    /**
     * 对一串字符处理,处理返回true
     *
     * @param context
     * @param string
     * @return
     */
    public boolean hanleStr(final Context context, final String string, String title) {
        // Defaults openWeb to true, so strings that are not app links fall through to the web
        // routing below.
        return hanleStr(context, string, true, title);
    }

    /**
     * 对一串字符处理,处理返回true
     *
     * @param context
     * @param string
     * @return
     */
    public boolean hanleStr(final Context context, final String string, boolean openWeb, String title) {
        // A null or empty string counts as handled, so callers take no further action.
        if (TextUtils.isEmpty(string)) {
            return true;
        }
        // This check runs before the scheme checks, so any string containing this segment launches
        // a mini program, whatever its scheme.
        if (string.contains("action/xcx")) {
            Map<String, String> map = NMUtil.getParamsMap(string);
            doMiniProgram(map, context);
            return true;
        }
        // isOld must be tested before isNYB because every old-style link also carries the NYB
        // prefix.
        if (NMUtil.isOld(string)) {
            doOld(string, context);
            return true;
        } else if (NMUtil.isNYB(string)) {
            final int action = NMUtil.getAction(string);
            switch (action) {
                case NMUtil.ACTION_ACTION:
                    doAction(string, context);
                    break;
                case NMUtil.ACTION_PAGE:
                    doPage(string, context);
                    break;
                // The prefix is present but is followed by neither action nor page. The toast
                // depends on whether an update is available, and the method still returns true.
                case NMUtil.ACTION_NO:
                    if (RMApplication.getInstance().isUpdateAble()) {
                        ToastUtils.show(RMApplication.getInstance().getApplicationContext(),
                                R.string.label_please_upgraded);
                    } else {
                        ToastUtils.show(RMApplication.getInstance().getApplicationContext(),
                                R.string.label_please_wait);
                    }
                    break;
            }
            return true;
        } else {
            // With openWeb false the caller wants only app-link handling, so the web fallback is
            // skipped and the string is reported as unhandled.
            if (!openWeb) {
                return false;
            }
            // Inside WebActivity, returning false lets the current web view load the URL itself
            // instead of stacking another web screen.
            if (context instanceof WebActivity) {
                return false;
            }

            Uri uri = Uri.parse(string);
            final String host = uri.getHost();
            String path = uri.getPath();
            String query = uri.getQuery();
            // A host that is missing or fails RegExpUtil.checkHost goes straight to the web
            // activity, and no native mapping is tried.
            if (TextUtils.isEmpty(host) || !RegExpUtil.checkHost(host)) {
                SkipActivityService.toWebActivity(context, string);
                return false;
            }

            List<String> list = uri.getPathSegments();
            // Native routes need at least three path segments. For example, /mall/activity/123
            // gives segments [mall, activity, 123], so value is "123".
            if (list.size() >= 3) {
                String value = list.get(2);//2,3,4分别是aid,bid,cid
                // Seckill is tested first because its path also contains "mall/activity" and would
                // otherwise match the branches below.
                if (path.contains("mall/activity/seckill")) {
                    SkipActivityService.toSecAct(context);
                } else if (path.contains("mall/activity") && TextUtils.equals("new_user_quan", value)) {
                    // No screen is opened here; event code 89 is posted on the event bus and its
                    // subscribers react to it.
                    EventBusUtil.postEvent(89);
                } else if (path.contains("mall/activity") && StringUtil.isInteger(value)
                        && (query == null || !query.contains("group"))) {
                    // Reached only when StringUtil.isInteger accepted the third segment and the
                    // query has no "group". The list title is the argument, else the URL's title
                    // parameter, else "推荐".
                    int aid = Integer.parseInt(value);
                    if (TextUtils.isEmpty(title)) {
                        title = uri.getQueryParameter("title");
                    }
                    SkipActivityService.toBoxItemListActivtybyAid(context, aid, TextUtils.isEmpty(title) ? "推荐" : title);
                } else {
                    SkipActivityService.toWebActivity(context, string);
                }
            } else {
                SkipActivityService.toWebActivity(context, string);
            }

            // Returns false even after a native or web screen was opened, because the string was
            // not an app-scheme link.
            return false;
        }
    }

    /**
     * 对一串字符处理,处理返回true
     *
     * @param context
     * @param string
     * @return
     */
    public boolean hanleStr(final Context context, final String string, boolean openWeb) {
        // Passes an empty title, so the aid route takes its title from the URL's title parameter
        // or from the default.
        return hanleStr(context, string, openWeb, "");
    }


    public boolean hanleStr(final Context context, final String string) {
        return hanleStr(context, string, true);
    }

    /**
     * 处理老的点击事件
     *
     * @param string
     */
    protected void doOld(final String string, final Context context) {
        // Of the old-style links, only goodsList is routed. Anything else shows the upgrade toast
        // when an update is available and otherwise does nothing.
        final Map<String, String> map = NMUtil.getParamsMap(string);
        if (string.contains("goodsList")) {
            doGoodsList(map, context);
        } else {
            if (RMApplication.getInstance().isUpdateAble()) {
                ToastUtils.show(RMApplication.getInstance().getApplicationContext(),
                        R.string.label_please_upgraded);
            }
        }
    }

    protected void doAction(final String string, final Context context) {
        // getMainStr returns the last path segment before '?', such as "copy" for
        // .../action/copy?text=hi. The first three names are compared exactly, while showJdPage
        // and action/http match anywhere in the string, including the parameters, so the order of
        // the tests matters.
        final String className = NMUtil.getMainStr(string);
        final Map<String, String> map = NMUtil.getParamsMap(string);
        if (TextUtils.equals("copy", className)) {
            doCopy(map, context);
        } else if (TextUtils.equals("alert", className)) {
            doAlert(map, context);
        } else if (TextUtils.equals("share", className)) {
            doShare(map, context);
        } else if (string.contains("showJdPage")) {
            doShowJDPage(map, context);
        } else if (string.contains("action/http")) {
            doWebUrl(map, context);
        } else {
            if (RMApplication.getInstance().isUpdateAble()) {
                ToastUtils.show(RMApplication.getInstance().getApplicationContext(),
                        R.string.label_please_upgraded);
            }
        }
    }

    private void doGoodsList(final Map<String, String> map, final Context context) {
        SkipActivityService.toTBGoodsListActivity(context, map);
    }

    /**
     * Acts only when type is "mall" and a link or url parameter is present, with link taking
     * priority. That URL is dispatched again through hanleStr with openWeb true.
     */
    private void doGoddsDetail(final Map<String, String> map, final Context context) {
        final String id = map.get("id");
        final String type = map.get("type");
        String url = map.get("link");
        if (TextUtils.isEmpty(url)) {
            url = map.get("url");
        }
        if (TextUtils.equals(type, "mall")) {
            if (!TextUtils.isEmpty(url)) {
                hanleStr(context, url, true);
            }
        }

    }

    /**
     * name is the mini program's original id and path is the page to open, which may carry
     * parameters. The app is registered with the SDK before the request is sent.
     */
    private void doMiniProgram(final Map<String, String> map, final Context context) {
        final String name = map.get("name");
        final String path = map.get("path");
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        msgApi.registerApp("YOUR_WX_APP_ID");
        final WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = name; // 填小程序原始id
        req.path = path;     // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        msgApi.sendReq(req);
    }

    /**
     * Opens the url parameter in the web activity. Any exception is printed rather than
     * propagated.
     */
    private void doWebUrl(final Map<String, String> map, final Context context) {
        try {
            final String url = map.get("url");
            SkipActivityService.toWebActivity(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void doPage(final String string, final Context context) {
        final String className = NMUtil.getMainStr(string);
        final Map<String, String> map = NMUtil.getParamsMap(string);
        // A missing or non-numeric biz falls back to chat type 3, whereas biz=5 opens chat 5.
        if (TextUtils.equals("KLChat", className)) {
            final String biz = map.get("biz");
            if (TextUtils.isEmpty(biz)) {
                SkipActivityService.toChativity(context, 3);
            } else if (RegExpUtil.isNumber(biz)) {
                SkipActivityService.toChativity(context, Integer.parseInt(biz));
            } else {
                SkipActivityService.toChativity(context, 3);
            }
        } else if (TextUtils.equals("goodsList", className)) {
            doGoodsList(map, context);
        } else if (TextUtils.equals("MySettings", className)) {
            doSetting(context);
        } else if (TextUtils.equals("MyAboutUs", className)) {
            doAbout(context);
        } else if (TextUtils.equals("MyFavorite", className) ||
                TextUtils.equals("FavoriteSingleProduct", className) ||
                TextUtils.equals("FavoriteMatch", className)
                ) {
            doCollection(context);
        } else if (string.contains("HaokanmeDetail")) {
            doLookGoodDetail(context, map);
        } else {
            try {
                final Intent intent = new Intent();
                Class<?> cls;
                // First tries the common activity package with "Activity" appended, so Foo becomes
                // ...common.FooActivity. If that fails, className is taken as a fully qualified
                // name and FLAG_ACTIVITY_NEW_TASK is added.
                try {
                    cls = Class.forName("com.nanyibang.activity.common." + className
                            + "Activity");
                } catch (Exception e) {
                    // If this lookup also fails, the ClassNotFoundException reaches the outer
                    // catch and the toast is shown.
                    cls = Class.forName(className);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setClass(context, cls);
                // Only pages that other apps may open too: links come from web content as well.
                if (!context.getPackageManager().getActivityInfo(intent.getComponent(), 0).exported) {
                    throw new PackageManager.NameNotFoundException(className);
                }
                // Every query parameter is passed to the activity as a String extra under the same
                // key.
                for (String key : map.keySet()) {
                    intent.putExtra(key, map.get(key));
                }
                context.startActivity(intent);
            } catch (ClassNotFoundException | PackageManager.NameNotFoundException e1) {
                if (RMApplication.getInstance().isUpdateAble()) {
                    ToastUtils.show(RMApplication.getInstance().getApplicationContext(),
                            R.string.label_please_upgraded);
                } else {
                    ToastUtils.show(RMApplication.getInstance().getApplicationContext(),
                            R.string.label_please_wait);
                }
            }
        }
    }

    /**
     * Parses haokanmeId into a BeautyPhoto. A missing or non-numeric id makes valueOf throw, and
     * the exception is caught and printed.
     */
    private void doLookGoodDetail(final Context context, final Map<String, String> map) {
        final String haokanmeId = map.get("haokanmeId");
        int hId;
        try {
            hId = Integer.valueOf(haokanmeId);
            BeautyPhoto beautyPhoto = new BeautyPhoto();
            beautyPhoto.haokanme_id = hId;
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void toUpdateAppServices(final Context context) {
        // Starts RMUpdateService with a title id, a download address and an app name as string
        // extras.
        final Intent intent = new Intent(context, RMUpdateService.class);
        intent.putExtra("titleId", "-----");
        intent.putExtra("url", "https://openbox.mobilem.360.cn/index/d/sid/3003929");
        intent.putExtra("appname", "示例应用");
        context.startService(intent);
    }

    private void doSetting(final Context context) {
        SkipActivityService.toSettingActivity(context);
    }

    private void doAbout(final Context context) {
        SkipActivityService.toAbout(context);
    }

    private void doCollection(final Context context) {
        SkipActivityService.toCollectionActivity(context);
    }

    /**
     * Copies the text parameter to the clipboard as plain text with no label, then shows a
     * confirmation toast.
     */
    private void doCopy(final Map<String, String> map, final Context context) {
        final ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = ClipData.newPlainText(null, map.get("text"));
        clipboard.setPrimaryClip(clip);
        ToastUtils.show(RMApplication.getInstance().getApplicationContext(),
                context.getString(R.string.label_setting_nanyibang_copy));
    }

    /**
     * Shows the text parameter in a dialog with confirm and cancel labels and no button callbacks
     * attached.
     */
    private void doAlert(final Map<String, String> map, final Context context) {
        new MaterialDialog.Builder(context)
                .content(map.get("text"))
                .positiveText(R.string.label_confirm)
                .negativeText(R.string.label_cancle).show();
    }

    private void doShare(final Map<String, String> map, final Context context) {
        try {
            // A missing or non-numeric type makes valueOf throw, and the outer catch then drops
            // the share silently.
            final int type = Integer.valueOf(map.get("type"));
            String imgUrl = map.get("imgUrl");
            String title = null;
            String info = null;
            JSONObject json = null;
            int itemType = 0;
            String linkUrl;
            boolean isMiniProgram = false;
            try {
                // item is the raw JSON that getParamsMap kept whole. If parsing fails, title and
                // info stay null, itemType stays 0 and json may stay null. In cases 1 to 5 the
                // json calls then throw and the outer catch ends the share.
                json = new JSONObject(map.get("item"));
                info = json.getString("info");
                title = json.getString("title");
                itemType = json.getInt("type");
                // A missing xcxCard flag defaults to false, which is a plain card rather than a
                // mini program card.
                isMiniProgram = json.optBoolean("xcxCard", false);// 目前支持h5跳转小程序卡片分享类型
            } catch (Exception e) {

            }
            switch (type) {
                case 1:
                    // Appends productId to the item share page URL. If productId is absent, the id
                    // part is left empty.
                    linkUrl = "https://www.share.example/share/shareitem.php?item_id="
                            + (json.has("productId") ? json.getInt("productId") : "");
                    try {
                        // A context that is not an Activity makes this cast throw, and the empty
                        // catch swallows it, so nothing is shared.
                        ShareManager.instance().shareByDummyActivity(
                                (Activity) context, 0,
                                title, info, imgUrl, 0, linkUrl, itemType);
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    // Builds the match share page URL from matchId.
                    linkUrl = "https://www.share.example/share/sharematch.php?match_id="
                            + (json.has("matchId") ? json.getInt("matchId") : "");
                    try {
                        ShareManager.instance().shareByDummyActivity(
                                (Activity) context, 0,
                                title, info, imgUrl, 0, linkUrl, itemType);
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    // Also reads matchId, here as the id for the hkm share page.
                    linkUrl = "https://www.share.example/share/sharehkm.php?hkm_id="
                            + (json.has("matchId") ? json.getInt("matchId") : "");
                    try {
                        ShareManager.instance().shareByDummyActivity(
                                (Activity) context, 0,
                                title, info, imgUrl, 0, linkUrl, itemType);
                    } catch (Exception e) {
                    }
                    break;
                case 4:
                    // The link is used as given, or as an empty string if it is absent.
                    linkUrl = json.has("link") ? json.getString("link") : "";
                    try {
                        ShareManager.instance().shareByDummyActivity(
                                (Activity) context, 0,
                                title, info, imgUrl, 0, linkUrl, itemType);
                    } catch (Exception e) {
                    }
                    break;
                case 5:
                    // Same as case 4, but it also passes the mini program flag to the longer
                    // shareByDummyActivity overload.
                    linkUrl = json.has("link") ? json.getString("link") : "";
                    try {
                        ShareManager.instance().shareByDummyActivity(
                                (Activity) context, 0,
                                title, info, imgUrl, 0, linkUrl, itemType, isMiniProgram, false, null);
                    } catch (Exception e) {
                    }
                    break;
                case 0:
                    try {
                        // Shares the app itself using only info and title, so it still runs when
                        // item failed to parse, with both values null.
                        ShareManager.instance().shareAppByDummyActivity(
                                (Activity) context, info, title);
                    } catch (Exception e) {
                    }
                    break;
                default:
                    // An unknown share type shows the upgrade toast or the please-wait toast.
                    if (RMApplication.getInstance().isUpdateAble()) {
                        ToastUtils.show(RMApplication.getInstance().getApplicationContext(),
                                R.string.label_please_upgraded);
                    } else {
                        ToastUtils.show(RMApplication.getInstance().getApplicationContext(),
                                R.string.label_please_wait);
                    }
                    break;
            }
        } catch (final Exception e) {

        }
    }

    private void doShowJDPage(final Map<String, String> map, final Context context) {
    }
}
