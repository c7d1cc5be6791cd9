package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

/**
 * Stand-in for XPopup: the builder that applies the dismiss options to a popup.
 */
public class XPopup {

    public static class Builder {
        private final Context mContext;
        private boolean mDismissOnBackPressed = true;
        private boolean mDismissOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        /** Only XPopup's built-in confirm/input popups dismiss themselves on a button; none are here. */
        public Builder autoDismiss(boolean autoDismiss) {
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            mDismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            mDismissOnTouchOutside = dismiss;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.dismissOnBackPressed = mDismissOnBackPressed;
            popupView.dismissOnTouchOutside = mDismissOnTouchOutside;
            return popupView;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return (LoadingPopupView) asCustom(new LoadingPopupView(mContext).setTitle(title));
        }
    }
}
