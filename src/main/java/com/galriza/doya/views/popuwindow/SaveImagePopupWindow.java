/*
 * Popup built from the save-image layout at the given size; callers find its buttons through
 * getView.
 */
package com.galriza.doya.views.popuwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.galriza.doya.R;

/**
 * "保存图片" popup of the image viewer. Touching outside closes it.
 */
public class SaveImagePopupWindow extends PopupWindow {

    public SaveImagePopupWindow(Context context, int width, int height) {
        // The last argument, true, makes the popup focusable so it receives touches and the back
        // key.
        super(LayoutInflater.from(context).inflate(R.layout.popup_save_image, null), width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public View getView(int id) {
        return getContentView().findViewById(id);
    }
}
