/*
 * Wraps a WebView inside a LinearLayout inflated from a layout, configures its settings, and
 * routes page events to optional listeners the host sets. init() runs from every constructor. It
 * inflates the views, copies saved cookies into the CookieManager and registers the JavaScript
 * interface. It also installs a WebChromeClient for dialogs, titles, progress and file choosers,
 * and a BridgeWebViewClient that intercepts custom-scheme URLs. A gesture detector records where a
 * long press lands so the long-click handler can place its image popup there. Listener fields are
 * read on each callback, so setters work after construction.
 */
package com.galriza.doya.views.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galriza.doya.R;
import com.galriza.doya.app.RMApplication;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.utils.FileUtil;
import com.galriza.doya.utils.ToastUtils;
import com.galriza.doya.views.dialog.ImagesPreviewDialog;
import com.galriza.doya.views.event.NMEventHandle;
import com.galriza.doya.views.jsbridge.h5native.ZXJavaScript;
import com.galriza.doya.views.popuwindow.WebViewItemLongClickedPopWindow;
import com.galriza.doya.views.progressbar.NumberProgressBar;
import com.google.gson.reflect.TypeToken;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.common.utils.DensityUtil;
import com.teltator.common.utils.JsonUtil;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NMWebView2 extends LinearLayout {
    /**
     * 主要的WebView
     */
    private WebView mWebView;
    /**
     * Raw screen coordinates of the latest long press. The gesture detector and setDownX/setDownY
     * write them, and the image popup is positioned from them.
     */
    private int downX;
    private int downY;
    private TextView mTitleView;
    /**
     * Image address from the last image long press; the popup's view and save buttons read it when
     * clicked, not when the popup opened.
     */
    private String imgurl;
    /**
     * 为true时不显示progressBar
     */
    private boolean isProgressBarHidden;
    /**
     * Object exposed to pages as androidBridge; onPageFinished checks its isInjected() to decide
     * whether to load the bridge script a second time.
     */
    private ZXJavaScript mZxJavaScript;
    private Context mContext;
    private NumberProgressBar mProgressBar;
    /**
     * Asset path of the script both page-start and page-finish load into each page; an empty value
     * turns that injection off.
     */
    private String mLocalJsPathNew = "js/webbridgenew.js";
    private String mLocalJsPath = "js/WebViewJavascriptBridge.js";
    private OnPageLoadListener mPageLoadingListener;
    private OnFileChooseListener mFilelistener;
    private OnActionShareListener mShareClickListner;
    private GestureDetector gestureDetector;
    public void setOnActionShareListener(OnActionShareListener listener){
        this.mShareClickListner = listener;
    }
    /**
     * The other constructors chain here, so init() runs once per instance with mContext already
     * set.
     */
    public NMWebView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public NMWebView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NMWebView2(Context context) {
        this(context, null);
    }

    public void setTitleView(TextView titleView) {
        this.mTitleView = titleView;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * The flag also makes onProgressChanged, onPageStarted and onPageFinished leave the bar
     * untouched while it is hidden.
     */
    public void setProgressVisibility(boolean showProgress) {
        if(showProgress){
            isProgressBarHidden = false;
            mProgressBar.setVisibility(VISIBLE);
        }else{
            isProgressBarHidden = true;
            mProgressBar.setVisibility(GONE);
        }

    }

    protected void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflates with this layout as root, so wv_web and npb_progress become children of this
        // view and are found on it.
        View view = inflater.inflate(R.layout.layout_ruomei_webview, this);

        mWebView = view.findViewById(R.id.wv_web);
        mProgressBar = view.findViewById(R.id.npb_progress);
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        final WebSettings webSetting = mWebView.getSettings();

        // The WebView may open file URLs, but scripts running on file URLs may not read other
        // files or cross-origin content.
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setJavaScriptEnabled(true);


        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);



        // Text autosizing exists only from KitKat; older versions fall back to narrow columns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages may not load any HTTP subresources.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        // Starts at 70 percent zoom; wide viewport and overview mode below let pages fit the
        // screen width.
        mWebView.setInitialScale(70);

        // Appends an app tag and the app version to the default user agent so pages can tell they
        // run inside this container.
        webSetting.setUserAgentString(webSetting.getUserAgentString()+ " nanyibang_doya/" + AppHelper.getVersion(mContext));
        try {
            // The saved cookies are cleared right after reading, so only the first view created
            // after they were stored applies them.
            String cookie = RMSharedPreference.getInstance().getString("set_cookie");
            RMSharedPreference.getInstance().setValue("set_cookie","");
            if (TextUtils.isEmpty(cookie) == false) {
                // The stored value is a JSON array of cookie strings, each set for one fixed host;
                // any parse failure is caught and printed, and setup continues.
                Type type = new TypeToken<List<String>>(){}.getType();
                List<String> cookies = (List<String>) JsonUtil.fromJSON(type,cookie);
                if (null != cookies && cookies.isEmpty() == false) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    for (String ck : cookies) {
                        cookieManager.setCookie("https://wx.shop.example",ck);
                    }
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setDefaultTextEncodingName("utf-8");

// 设置 web 视图可以使用本地的 Dom storage
        webSetting.setDomStorageEnabled(true);


        mZxJavaScript = new ZXJavaScript(mWebView);
        // Registers the bridge object under androidBridge and removes the searchBoxJavaBridge_
        // interface name.
        mWebView.addJavascriptInterface(mZxJavaScript, "androidBridge");
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new BridgeWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Shows a native dialog and returns true so the WebView waits on this JsResult.
                // The dismiss listener also cancels, which covers closing by back or an outside
                // tap, where no button fires.
                new MaterialDialog.Builder(mContext)
                        .title(R.string.label_warning)
                        .content(message)
                        .positiveText(R.string.label_confirm)
                        .positiveColorRes(R.color.material_red_400)
                        .negativeText(R.string.label_cancle)
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                result.cancel();
                            }
                        })
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Positive confirms; neutral and negative cancel and then close
                                // the dialog.
                                switch (which) {
                                    case POSITIVE:
                                        result.confirm();
                                        break;
                                    case NEUTRAL:
                                    case NEGATIVE:
                                        result.cancel();
                                        if (dialog.isShowing()){
                                            dialog.dismiss();
                                        }

                                        break;
                                }
                            }
                        })
                        .show();
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts become a toast, and confirming immediately lets the page script continue
                // without waiting for the user.
                ToastUtils.show(RMApplication.getInstance().getApplicationContext(), message);
                result.confirm();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the listener now owns filePathCallback and must
                // answer it; without a listener the default handling runs.
                if (mFilelistener != null) {
                    mFilelistener.onShowFileChooser(webView,filePathCallback,fileChooserParams);
                    return true;
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mTitleView != null) {
                    mTitleView.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (!isProgressBarHidden) {
                    mProgressBar.setProgress(newProgress);
                    // Resetting to 0 at 100 empties the number bar once the load completes.
                    if (newProgress == 100) {
                        mProgressBar.setProgress(0);
                    }
                }
            }
            // These overloads override nothing; older WebView versions look them up by name for
            // file inputs, and they forward only when a listener is set.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (mFilelistener != null) {
                    mFilelistener.openFileChooser(uploadMsg,acceptType,capture);
                }
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                if (mFilelistener != null) {
                    mFilelistener.openFileChooser(uploadMsg);
                }
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (mFilelistener != null) {
                    mFilelistener.openFileChooser(uploadMsg, acceptType);
                }
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                //视频未加载完成时显示的占位图片
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Hands the download URL to whichever app handles ACTION_VIEW. This needs an
                // Activity context; parse or launch failures, such as no app to handle it, are
                // swallowed.
                if (mContext instanceof Activity) {
                    Uri uri = null;
                    try {
                        uri = Uri.parse(url);
                        ((Activity) mContext).startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {

                    }

                }
            }
        });

        // Only onLongPress is overridden, so the detector normally returns false from onTouch and
        // touches still reach the WebView, which then fires the long-click listener.
        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                downX = (int) e.getRawX();
                downY = (int) e.getRawY();
            }
        });
        gestureDetector.setIsLongpressEnabled(true);
        mWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        mWebView.setClickable(true);
        mWebView.setLongClickable(true);
        mWebView.setFocusable(true);
        mWebView.requestFocus();
        //设置长按监听事件，查看或保存图片
        mWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();

                // Only image hits open the popup. Null results, other or unknown types and blob:
                // addresses return false, so the WebView keeps its default long-press behavior.
                if (null == result) {
                    return false;
                }
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                }
                // Built before the type check, so non-image hits create a popup that is never
                // shown; it is 104dp wide.
                final WebViewItemLongClickedPopWindow pop = new WebViewItemLongClickedPopWindow(mContext, WebView.HitTestResult.IMAGE_TYPE,
                        DensityUtil.dip2px(mContext, 104), ViewGroup.LayoutParams.WRAP_CONTENT);
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    imgurl = result.getExtra();
                    if (imgurl.startsWith("blob:")) {
                        return false;
                    }
                    // Shown 10 pixels below the press point; for example, a press at raw (300,
                    // 800) places the popup at (300, 810).
                    pop.showAtLocation(v, Gravity.NO_GRAVITY, downX, downY + 10);
                } else {
                    return false;
                }

                pop.getView(R.id.item_longclicked_viewImage).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        ImagesPreviewDialog dlg = new ImagesPreviewDialog(mContext);
                        dlg.setData(imgurl);
                        dlg.show();
                    }
                });
                pop.getView(R.id.item_longclicked_saveImage).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        FileUtil.saveImage(imgurl);
                    }
                });


                return true;
            }

        });


    }

    /**
     * Creates and registers the interface again only if it is null; init() normally sets it
     * already.
     */
    public ZXJavaScript getZxJavaScript() {
        if (mZxJavaScript == null) {
            mZxJavaScript = new ZXJavaScript(mWebView);
            mWebView.addJavascriptInterface(mZxJavaScript, "androidBridge");
        }
        return mZxJavaScript;
    }

    private void loadUrl(String loadUrl, CallBackFunction returnCallBackFunction) {

    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    private void dispatchMessage(Message m) {
        // Escapes the JSON for a single-quoted JavaScript string. A backslash not followed by u,
        // t, r or n is tripled, so JSON's \" becomes \\\" and the JavaScript literal reads it back
        // as \". A quote preceded by any other character becomes \". The message is sent only when
        // called on the main thread; from other threads nothing happens.
        String messageJson = m.toJson();
        // 替换转移字符
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BridgeUtil.loadUrl(mWebView, String.format("javascript:window.WebViewJavascriptBridge.handleMessageFromNative('%s');", messageJson));
        }
    }

    protected void flushMessageQueue(String str) {

    }

    protected void handlerData(String str) {


    }

    public void registerHandler(String handlerName, BridgeHandler handler) {

    }

    /**
     * set file chooser listener
     *
     */
    public void setOnFileChooseListener(OnFileChooseListener listener) {
        mFilelistener = listener;
    }

    /**
     * set listener callback
     *
     */
    public void setOnPageLoadListener(OnPageLoadListener listener) {
        mPageLoadingListener = listener;
    }
    /**
     * page loading callbacks
     */
    public interface OnPageLoadListener {

        public void onPageFinished(WebView webView, String url) ;
        /**
         * Returning true stops the WebView from loading the URL; the URL passed in is already
         * decoded.
         */
        public boolean onPageUrlLoading(WebView webView, String url) ;
        public void onPageStarted(WebView view, String url, Bitmap favicon) ;
        /**
         * On API 23 and later this can fire for subresource failures as well as the main page.
         */
        public void onError(WebView webView) ;


    }
    public interface OnFileChooseListener {
        public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);
        public void openFileChooser(ValueCallback<Uri> uploadMsg);
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

    }
    public interface OnActionShareListener {
        /**
         * Receives the share item JSON with type and imgUrl added.
         */
        public void onShareClicked(JSONObject shareObject);

    }

    /**
     * Reports load errors, rejects SSL errors, and sorts navigations by scheme before letting the
     * host or the WebView handle them.
     */
    class BridgeWebViewClient extends WebViewClient {


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            // This callback is called for every failing resource, not only the main frame.
            super.onReceivedError(view, request, error);
            if (null != mPageLoadingListener) {
                mPageLoadingListener.onError(mWebView);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)  {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // From M on, the other callback tells the listener.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && null != mPageLoadingListener) {
                mPageLoadingListener.onError(mWebView);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the request, so nothing loads over that connection.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            String decodedUrl = "";
            try {
                // A '%' not followed by two hex digits becomes %25 before decoding; for example,
                // 100%off becomes 100%25off, which decodes back to 100%off instead of throwing.
                // URLDecoder also turns '+' into a space. If decoding still fails, the raw URL is
                // used.
                url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");//转义不合法的'%'，避免解码失败
                decodedUrl = URLDecoder.decode(url, "UTF-8");
            }catch (Exception e) {
                decodedUrl = url;
            }

            // nybjs URLs are bridge traffic and never navigate: the return/ form goes to
            // handlerData, any other to flushMessageQueue.
            if (decodedUrl.startsWith("nybjs://return/")) { // 如果是返回数据
                Log.e("webbridge","handlerData" + decodedUrl);
                handlerData(decodedUrl);
                return true;
            } else if (decodedUrl.startsWith("nybjs://")) {
                flushMessageQueue(decodedUrl);
                return true;
            } else if (mShareClickListner != null && decodedUrl.startsWith("nanyibang://action/share")){
                //格式: nanyibang://action/share?item={json}&type=0&imgUrl=...
                if (decodedUrl.contains("/action/share?")) {
                    // A regex, since split treats its argument as one; the '?' needs escaping.
                    String shareSubString = "/action/share\\?";
                    // Split before decoding: an encoded item may hold '&' and '='.
                    String[] paramArray = url.split(shareSubString);
                    String params =( paramArray != null && paramArray.length >= 2) ? paramArray[1]:null;
                    String[] pairs = null;
                    if (params != null) {
                        pairs = params.split("&");
                    }
                    // Pairs without '=' or with an empty name are skipped, and a repeated name
                    // keeps its last value. For example, item=%7B%22id%22%3A1%7D&type=0 gives item
                    // {"id":1} and type 0. The result is {"id":1,"type":"0"}, because put with a
                    // null imgUrl removes that key.
                    if (pairs != null && pairs.length > 0) {
                        HashMap<String,String> paramsMap = new HashMap<String,String>();
                        for (String pair : pairs) {
                            int splitIndex = pair.indexOf("=");
                            if (splitIndex > 0) {
                                String name = Uri.decode(pair.substring(0,splitIndex));
                                String value = Uri.decode(pair.substring(splitIndex+1));
                                paramsMap.put(name,value);
                            }
                        }
                        JSONObject argsJson = null;
                        if (paramsMap.containsKey("item")) {
                            String itemKey = paramsMap.get("item");
                            if (!TextUtils.isEmpty(itemKey)) {
                                try {
                                    argsJson = new JSONObject(itemKey);
                                    argsJson.put("type",paramsMap.get("type"));
                                    argsJson.put("imgUrl",paramsMap.get("imgUrl"));
                                }catch (JSONException je) {
                                    je.printStackTrace();
                                }
                            }
                        }
                        if (argsJson != null) {
                            mShareClickListner.onShareClicked(argsJson);
                        }
                    }
                }
                // With a listener set, share URLs are consumed even when parsing yields nothing to
                // report.
                return true;
            } else {
                // Other URLs go first to the event handler, then to the page listener. Either
                // returning true stops navigation; otherwise the default applies to the decoded
                // URL.
                if (NMEventHandle.instance().hanleStr(view.getContext(), decodedUrl)){
                    return true;
                }
                if (null != mPageLoadingListener && mPageLoadingListener.onPageUrlLoading(view,decodedUrl)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view,decodedUrl);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
            if(!isProgressBarHidden) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            if (null != mPageLoadingListener) {
                mPageLoadingListener.onPageStarted(view, url, bitmap);
            }
            // The bridge script loads at page start, and onPageFinished loads it again if
            // isInjected() is still false by then.
            if (!TextUtils.isEmpty(mLocalJsPathNew)) {
                BridgeUtil.bridgeWebViewLoadLocalJs(view, mLocalJsPathNew);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (null != mTitleView){
                // Uses the final document title, which overrides any earlier onReceivedTitle
                // value.
                mTitleView.setText(view.getTitle());
            }
            if (!isProgressBarHidden) {
                mProgressBar.setProgress(0);
            }

            if (null != mPageLoadingListener) {
                mPageLoadingListener.onPageFinished(view,url);
            }


            if (mZxJavaScript != null && !mZxJavaScript.isInjected() && !TextUtils.isEmpty(mLocalJsPathNew)) {
                BridgeUtil.bridgeWebViewLoadLocalJs(view, mLocalJsPathNew);
            }
        }
    }
}
