package com.galriza.doya.views.popuwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.galriza.doya.R;

/**
 * Popup shown on a long press in the web page, offering "查看图片" and "保存图片". The caller only
 * builds it for WebView.HitTestResult.IMAGE_TYPE, the one menu there is.
 */
public class WebViewItemLongClickedPopWindow extends PopupWindow {

    public WebViewItemLongClickedPopWindow(Context context, int type, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_webview_image_longclicked, null), width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public View getView(int id) {
        return getContentView().findViewById(id);
    }
}
