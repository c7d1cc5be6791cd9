/*
 * Singleton that shares app, goods, outfit, hair and photo links to social platforms by one of two
 * routes. open shows the Umeng share board in the calling activity with the platforms in
 * displaylist; picking one builds a UMWeb link card and shares it, and a successful result is
 * either reported to the server for a logged-in user or answered with a local toast. The
 * shareByDummyActivity overloads instead pack title, text, image and link into intent extras and
 * start ShareDummyActivity for a result. Each public share method maps one model object to title,
 * description, image and link and then takes one of these routes.
 */
package com.galriza.doya.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.ShareDummyActivity;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.app.RMApplication;
import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.BeautyPhoto;
import com.galriza.doya.beans.Collocation;
import com.galriza.doya.beans.CollocationDetail;
import com.galriza.doya.beans.Goods;
import com.galriza.doya.beans.GoodsDetail;
import com.galriza.doya.beans.Hair;
import com.galriza.doya.beans.Status;
import com.galriza.doya.beans.WeatherToday;
import com.galriza.doya.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.teltator.common.utils.LogUtil;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 微信，网络分享管理器
 */

public class ShareManager {

    /**
     * Share type codes passed along as shareIntegralType and sent with each reported share; the
     * mapping from content to code is set per method below.
     */
    public static final int SHARE_TYPE_SINGLE_GOODS = 1;
    public static final int SHARE_TYPE_COLLOCATION = 2;
    public static final int SHARE_TYPE_BEAUTY_PHOTO = 3;
    public static final int SHARE_TYPE_TODAY_CLOTHING = 4;
    public static final int SHARE_TYPE_HTML = 5;
    // APP
    public static final int SHARE_TYPE_APP = 0;
    /**
     * Description for goods detail shares, which put the goods title in the title slot.
     */
    private static String TITLE = "给你看个好东西~";

    private static final String TAG = "ShareManager";
    /**
     * Platforms on the share board, in this order; getPlateformBySHARE_MEDIA maps each of them to
     * a server name.
     */
    public static final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE };

    /**
     * Private so instances come only from instance().
     */
    private ShareManager() {
    }

    /**
     * The holder class is loaded, and the single instance built, on the first call; the JVM runs
     * that static initializer once.
     */
    public static final ShareManager instance() {
        return ShareManager.ShareManagerHolder.shareManager;
    }

    private static class ShareManagerHolder {
        private static final ShareManager shareManager = new ShareManager();
    }

    public void shareApp(final Activity activity) {
        // App share uses the logo resource as thumbnail and reports SHARE_TYPE_HTML.
        open(activity, "豆芽童装", "儿童专属搭配商城，穿衣搭配轻松搞定!",
               new UMImage(activity,
                        R.drawable.icon_logo),
                "https://a.app.qq.com/o/simple.jsp?pkgname=com.galriza.doya",
                SHARE_TYPE_HTML);

    }

    /*使用通道Activity分享**/
    public void shareAppByDummyActivity(final Activity activity) {
        // An empty imageUrl plus the logo resource id carries the image here instead of a URL.
        shareByDummyActivity(activity, SHARE_TYPE_APP, "豆芽童装",
                "个人形象专属搭配商城，穿衣搭配轻松搞定!",
                "",
                R.drawable.icon_logo,
                "https://a.app.qq.com/o/simple.jsp?pkgname=com.galriza.doya",
                SHARE_TYPE_HTML);
    }

    public void shareApp(final Activity activity, String Description, String title) {
        // Both texts must be non-empty; if either is null or empty, the default title and
        // description are used instead.
        if(TextUtils.isEmpty(Description) || TextUtils.isEmpty(title)){
            shareApp(activity);
            return;
        }
        open(activity, title, Description,
                new UMImage(activity,
                        R.drawable.icon_logo),
                "https://a.app.qq.com/o/simple.jsp?pkgname=com.galriza.doya",
                SHARE_TYPE_HTML);

    }

    /*使用通道Activity分享**/
    public void shareAppByDummyActivity(final Activity activity, String Description, String title) {
        // Same fallback rule as the direct shareApp overload.
        if(TextUtils.isEmpty(Description) || TextUtils.isEmpty(title)){
            shareAppByDummyActivity(activity);
            return;
        }
        shareByDummyActivity(activity, SHARE_TYPE_APP, title,
                Description,
                "",
                R.drawable.icon_logo,
                "https://a.app.qq.com/o/simple.jsp?pkgname=com.galriza.doya",
                SHARE_TYPE_HTML);
    }

    /*单个商品**/
    public void shareSingleGood(final Activity activity, Goods goods) {
        // A null model ends the call without showing anything.
        if(goods == null) return ;
        // The link ends with the goods item_id, e.g. item_id 42 gives a link ending in item_id=42;
        // the reported type is SHARE_TYPE_COLLOCATION.
        open(activity, goods.title, goods.description, new UMImage(activity, goods.pic_url),
                "https://www.share-host.example/share/shareitem.php?item_id=" + goods.item_id,
                SHARE_TYPE_COLLOCATION);
    }

    /**
     * 单个商品，通道Activity分享
     * @param activity
     * @param goods
     */
    public void shareSingleGoodByDummyActivity(final Activity activity, Goods goods) {
        if(goods == null) return ;
        // The image goes as a URL, so imageResId is 0.
        shareByDummyActivity(activity, SHARE_TYPE_APP,
                goods.title,
                goods.description,
                goods.pic_url,
                0,
                "https://www.share-host.example/share/shareitem.php?item_id=" + goods.item_id,
                SHARE_TYPE_COLLOCATION);
    }

    public void shareGoodDetail(Activity activity, GoodsDetail goods) {
        if(goods == null) return ;
        // TITLE fills the description slot here.
        open(activity, goods.title, TITLE,
                new UMImage(activity, goods.pic_url),
                "https://www.share-host.example/share/shareitem.php?item_id=" + goods.item_id,
                SHARE_TYPE_COLLOCATION);
    }

    /**
     * 点赞商品，通道Activity分享
     * @param activity
     * @param goods
     */
    public void shareGoodDetailByDummyActivity(final Activity activity, GoodsDetail goods) {
        if(goods == null) return ;
        // Same fields as shareGoodDetail, sent through the dummy activity.
        shareByDummyActivity(activity, SHARE_TYPE_APP,
                goods.title,
                TITLE,
                goods.pic_url,
                0,
                "https://www.share-host.example/share/shareitem.php?item_id=" + goods.item_id,
                SHARE_TYPE_COLLOCATION);
    }

    /**
     * Same mapping as the GoodsDetail overload, read from a Goods.
     */
    public void shareGoodDetail(Activity activity, Goods goods) {
        if(goods == null) return ;
        open(activity, goods.title, TITLE,
                new UMImage(activity, goods.pic_url),
                "https://www.share-host.example/share/shareitem.php?item_id=" + goods.item_id,
                SHARE_TYPE_COLLOCATION);
    }

    /**
     * 点赞商品，通道Activity分享
     * @param activity
     * @param goods
     */
    public void shareGoodDetailByDummyActivity(final Activity activity, Goods goods) {
        if(goods == null) return ;
        shareByDummyActivity(activity, SHARE_TYPE_APP,
                goods.title,
                TITLE,
                goods.pic_url,
                0,
                "https://www.share-host.example/share/shareitem.php?item_id=" + goods.item_id,
                SHARE_TYPE_COLLOCATION);
    }

    /*搭配**/
    public void shareCollocationGoods(Activity activity, Collocation collocation) {
        if(collocation == null) return ;
        // Outfit shares link by collocation_id and report SHARE_TYPE_BEAUTY_PHOTO; info is the
        // description.
        open(activity, "给你看套男装搭配", collocation.info,
                new UMImage(activity, collocation.big_image),
                "https://www.share-host.example/share/sharematch.php?match_id=" + collocation.collocation_id,
                SHARE_TYPE_BEAUTY_PHOTO);

    }

    /**
     * 搭配分享
     * @param activity
     * @param collocation
     */
    public void shareCollocationGoodsByDummyActivity(final Activity activity, Collocation collocation) {
        if(collocation == null) return ;
        // Uses a different title from the direct Collocation overload.
        shareByDummyActivity(activity, SHARE_TYPE_APP, "给你看看这个搭配～",
                collocation.info,
                collocation.big_image,
                0,
                "https://www.share-host.example/share/sharematch.php?match_id=" + collocation.collocation_id,
                SHARE_TYPE_BEAUTY_PHOTO);

    }

    /*搭配 - 详情**/
    public void shareCollocationGoods(Activity activity, CollocationDetail collocationDetail) {
        if(collocationDetail == null) return ;
        // Same mapping as the Collocation overload, read from a CollocationDetail.
        open(activity, "给你看套男装搭配", collocationDetail.info,
                new UMImage(activity, collocationDetail.big_image),
                "https://www.share-host.example/share/sharematch.php?match_id=" + collocationDetail.collocation_id,
                SHARE_TYPE_BEAUTY_PHOTO);

    }

    /**
     * 搭配 - 详情分享
     * @param activity
     * @param collocationDetail
     */
    public void shareCollocationGoodsByDummyActivity(final Activity activity, CollocationDetail collocationDetail) {
        if(collocationDetail == null) return ;
        shareByDummyActivity(activity, SHARE_TYPE_APP, "给你看套男装搭配",
                collocationDetail.info,
                collocationDetail.big_image,
                0,
                "https://www.share-host.example/share/sharematch.php?match_id=" + collocationDetail.collocation_id,
                SHARE_TYPE_BEAUTY_PHOTO);

    }


    public void shareHair(Activity activity, Hair hair) {
        if(hair == null) return ;
        // Uses the same match share page, keyed by hair_id; hair.title goes in the description
        // slot.
        open(activity, "给你看看这个搭配～", hair.title,
                new UMImage(activity, hair.picture),
                "https://www.share-host.example/share/sharematch.php?match_id=" + hair.hair_id,
                SHARE_TYPE_BEAUTY_PHOTO);
    }

    /*今日穿搭 - 部分款式分享搭配**/
    public void shareWeatherTodayClothe(Activity activity, WeatherToday weatherToday) {
        if(weatherToday == null) return ;
        // Only weatherToday is null-checked; match is read directly, so callers must pass a
        // non-null match.
        open(activity, "今天穿什么～", weatherToday.match.info,
                new UMImage(activity, weatherToday.match.big_image),
                "https://www.share-host.example/share/sharematch.php?match_id=" + weatherToday.match.collocation_id,
                SHARE_TYPE_BEAUTY_PHOTO);
    }

    /**
     * 今日穿搭分享
     * @param activity
     * @param weatherToday
     */
    public void shareWeatherTodayClotheByDummyActivity(final Activity activity, WeatherToday weatherToday) {
        if(weatherToday == null) return ;
        // Reads the same match fields as the direct overload.
        shareByDummyActivity(activity, SHARE_TYPE_APP,
                "今天穿什么～",
                weatherToday.match.info,
                weatherToday.match.big_image,
                0,
                "https://www.share-host.example/share/sharematch.php?match_id=" + weatherToday.match.collocation_id,
                SHARE_TYPE_BEAUTY_PHOTO);
    }

    /*颜值裁判**/
    public void shareBeautyPhoto(Activity activity, BeautyPhoto beautyPhoto) {
        if(beautyPhoto == null) return ;
        // The photo comment is the description, the link is keyed by haokanme_id, and the reported
        // type is SHARE_TYPE_TODAY_CLOTHING.
        open(activity, "这个应用好好玩,型男自拍，大家来点赞~", beautyPhoto.comment,
                new UMImage(activity, beautyPhoto.image),
                "https://www.share-host.example/share/sharehkm.php?hkm_id=" + beautyPhoto.haokanme_id,
                SHARE_TYPE_TODAY_CLOTHING);
    }

    /**
     * 颜值裁判，通道Activity分享
     * @param activity
     * @param beautyPhoto
     */
    public void shareBeautyPhotoByDummyActivity(final Activity activity, BeautyPhoto beautyPhoto) {
        if(beautyPhoto == null) return ;
        shareByDummyActivity(activity, SHARE_TYPE_APP,
                "这个应用好好玩,型男自拍，大家来点赞~",
                beautyPhoto.comment,
                beautyPhoto.image,
                0,
                "https://www.share-host.example/share/sharehkm.php?hkm_id=" + beautyPhoto.haokanme_id,
                SHARE_TYPE_TODAY_CLOTHING);
    }

    /**
     * @param activity
     * @param titleString
     * @param contentString
     * @param imageUrlPath
     * @param uri
     * @param shareIntegralType
     */
    public void open(final Activity activity, String titleString, String contentString,
                     String imageUrlPath, String uri, int shareIntegralType) {
        // Wraps the image URL or path string in a UMImage and delegates to the UMImage overload.
        open(activity, titleString, contentString, new UMImage(activity, imageUrlPath), uri, shareIntegralType);
    }

    /*使用通道Activity分享**/
    public void shareByDummyActivity(final Activity activity, final int list, final String title,
                     final String content, final String imageUrl, final int imageResId , final String url, final int shareIntegralType) {
        // Starts ShareDummyActivity with the share fields as extras; these key strings are the
        // only contract, so the receiving activity has to read the same keys.
        Intent intent = new Intent(activity, ShareDummyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("list", list);
        intent.putExtra("content", content);
        intent.putExtra("imageUrl", imageUrl);
        // One of imageUrl and imageResId carries the image: callers pass an empty URL with a
        // resource id, or a URL with 0.
        intent.putExtra("imageResId", imageResId);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("shareIntegralType", shareIntegralType);
        // The outcome comes back to the caller's onActivityResult under request code 16388.
        activity.startActivityForResult(intent, 16388);
        // Turns off the transition animation for the started activity.
        activity.overridePendingTransition(0, 0);

    }

    /*使用通道Activity分享**/
    public void shareByDummyActivity(final Activity activity, final int list, final String title,
                                     final String content, final String imagePath, final String imageUrl,
                                     final String url, final int shareIntegralType,
                                     boolean isxcxcard, boolean isopti, boolean isxcxscreenshot) {
        // Variant with a local imagePath and the isopti, xcxcard and xcxsscreenshot flags; it
        // writes no imageResId extra.
        Intent intent = new Intent(activity, ShareDummyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("list", list);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("isopti", isopti);
        intent.putExtra("url", url);
        intent.putExtra("shareIntegralType", shareIntegralType);
        intent.putExtra("xcxcard", isxcxcard);
        // The key is spelled xcxsscreenshot here and in the Bitmap overload; the reader must use
        // that exact spelling.
        intent.putExtra("xcxsscreenshot", isxcxscreenshot);
        activity.startActivityForResult(intent, 16388);
        activity.overridePendingTransition(0, 0);

    }
    /*使用通道Activity分享**/
    public void shareByDummyActivity(final Activity activity, final int list, final String title,
                                     final String content, final String imageUrl, final int imageResId,
                                     final String url, final int shareIntegralType,
                                     boolean isxcxcard, boolean isxcxscreenshot , Bitmap bitmap) {
        // Variant that also passes a Bitmap as a parcelable extra alongside URL and resource id.
        Intent intent = new Intent(activity, ShareDummyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("list", list);
        intent.putExtra("content", content);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("imageResId", imageResId);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("shareIntegralType", shareIntegralType);
        intent.putExtra("xcxcard", isxcxcard);
        intent.putExtra("xcxsscreenshot", isxcxscreenshot);
        intent.putExtra("bitmap", bitmap);
        activity.startActivityForResult(intent, 16388);
        activity.overridePendingTransition(0, 0);

    }

    /**
     * Only opens the board; the share itself starts after the user picks a platform.
     */
    public void open(final Activity activity, String titleString, String contentString,
                     UMImage image, String uri, final int shareIntegralType) {


        try {
            ShareBoardConfig config = new ShareBoardConfig();
            // Board items get no background shape.
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);

            // Final copies let the anonymous listeners below capture the arguments.
            final UMImage umImage = image;
            final String url = uri;

            final String title = titleString;

            final String content = contentString;

            //分享平台列表
            new ShareAction(activity)
                .setDisplayList(displaylist)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Builds the link card from the captured url, title, thumbnail and
                        // description for the picked platform.
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);
                        web.setThumb(umImage);
                        web.setDescription(content);
                        // A second ShareAction performs the share; its listener handles start,
                        // result, error and cancel.
                        new ShareAction(activity).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA SHARE_MEDIA) {
                                        LogUtil.i("分享开始： " + SHARE_MEDIA);
                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA SHARE_MEDIA) {
                                        LogUtil.i("分享结果： " + SHARE_MEDIA);
                                        // Only a user whose login_status equals "success" has the
                                        // share reported; TextUtils.equals gives false for a null
                                        // status, which leads to the local toast.
                                        if(TextUtils.equals(RMApplication.getInstance().getCurrentUser().login_status,"success")) {
                                            // Sends type and platform name on an io thread and
                                            // handles the reply on the main thread.
                                            RetrofitService.getInstance()
                                                    .getApiService(UserApi.class)
                                                    .shareSuccessCallback(shareIntegralType, getPlateformBySHARE_MEDIA(SHARE_MEDIA))
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .filter(new Predicate<ApiResponse<Status>>() {
                                                        @Override
                                                        public boolean test(ApiResponse<Status> goodsDetailResponse) throws Exception {
                                                            // Replies without a body or data are dropped, so no
                                                            // toast follows them.
                                                            return goodsDetailResponse != null && goodsDetailResponse.data != null;
                                                        }
                                                    })
                                                    .map(new Function<ApiResponse<Status>, Status>() {
                                                        @Override
                                                        public Status apply(ApiResponse<Status> response) throws Exception {
                                                            return response.data;
                                                        }
                                                    })
                                                    .subscribe(new Consumer<Status>() {
                                                        @Override
                                                        public void accept(Status status) throws Exception {
                                                            // Shows the message text the server returned.
                                                            Toast.makeText(RMApplication.getInstance().getApplicationContext(), status.msg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    }, new Consumer<Throwable>() {
                                                        // Errors end the chain with no message to the user.
                                                        @Override
                                                        public void accept(Throwable throwable) throws Exception {
                                                        }
                                                    });
                                        }else {
                                            // Not logged in: nothing is reported, only a success
                                            // toast is shown.
                                            ToastUtils.show(RMApplication.getInstance().getApplicationContext(), R.string.label_look_good_share_success);
                                        }
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA SHARE_MEDIA, Throwable throwable) {
                                        // If the throwable has no message, string concatenation
                                        // prints null.
                                        LogUtil.i("分享失败： " + SHARE_MEDIA + "    ---> throwable:" + throwable.getMessage());
                                        ToastUtils.show(RMApplication.getInstance().getApplicationContext(), R.string.label_share_faile);
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA SHARE_MEDIA) {
                                        // Cancel is only logged.
                                        LogUtil.i("分享取消 :   " + SHARE_MEDIA);
                                    }
                                }).share();

                    }
                }).open(config);
        } catch (Exception e) {

        }

    }

    public static void mobclickUmSharePlateFormData(Activity act, SHARE_MEDIA SHARE_MEDIA) {
        RMApplication.getInstance().getCurrentUser();
    }

    /**
     * Maps a platform to the name the server expects by comparing toString values, e.g.
     * WEIXIN_CIRCLE gives "weixinArea" and QZONE gives "qqArea"; any platform not listed gives an
     * empty string.
     */
    public static String getPlateformBySHARE_MEDIA(SHARE_MEDIA SHARE_MEDIA) {
        String platform = "";
        // Here SHARE_MEDIA names the parameter, so SHARE_MEDIA.SINA reads the enum constant
        // through it; the fully qualified name in the next branch reaches the enum directly.
        if (SHARE_MEDIA.SINA.toString().equals(SHARE_MEDIA.toString())) {
            platform = "sinaArea";
        } else if (com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN.toString().equals(SHARE_MEDIA.toString())) {
            platform = "weixin";
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE.toString().equals(SHARE_MEDIA.toString())) {
            platform = "weixinArea";
        } else if (SHARE_MEDIA.QQ.toString().equals(SHARE_MEDIA.toString())) {
            platform = "qq";
        } else if (SHARE_MEDIA.QZONE.toString().equals(SHARE_MEDIA.toString())) {
            platform = "qqArea";
        }
        return platform;
    }
}
