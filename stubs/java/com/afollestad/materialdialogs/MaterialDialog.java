/*
 * MaterialDialog extends android.app.AlertDialog in this stub, unlike material-dialogs, where it
 * derives from plain Dialog through the library's own base class. Because of this, getButton works
 * on it and it is counted among shown AlertDialogs.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for material-dialogs 0.9.x (com.afollestad.material-dialogs:core). The real 0.9.6.0 is
 * on Maven Central but is built on the old android.support libraries, which cannot run beside
 * androidx here, so this one is backed by android.app.AlertDialog. A button runs its own callback,
 * then onAny, then dismisses the dialog unless autoDismiss(false).
 */
public class MaterialDialog extends AlertDialog {
    private final Builder mBuilder;

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private MaterialDialog(Builder builder) {
        super(builder.context, builder.theme == null ? 0 : builder.theme == Theme.DARK
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        mBuilder = builder;
        setTitle(builder.title);
        setMessage(builder.content);
        setView(builder.customView);
        setButton(BUTTON_POSITIVE, builder.positiveText, (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, builder.negativeText, (DialogInterface.OnClickListener) null);
        setOnDismissListener(builder.dismissListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpButton(BUTTON_POSITIVE, DialogAction.POSITIVE, mBuilder.positiveColor, mBuilder.onPositive);
        setUpButton(BUTTON_NEGATIVE, DialogAction.NEGATIVE, mBuilder.negativeColor, mBuilder.onNegative);
        if (mBuilder.content != null) {
            TextView content = findViewById(android.R.id.message);
            content.setLineSpacing(0, mBuilder.contentLineSpacing);
            content.setGravity(mBuilder.contentGravity.getGravityInt());
        }
    }

    private void setUpButton(int which, DialogAction action, Integer color, SingleButtonCallback callback) {
        Button button = getButton(which);
        if (color != null) {
            button.setTextColor(color);
        }
        button.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick(this, action);
            }
            if (mBuilder.onAny != null) {
                mBuilder.onAny.onClick(this, action);
            }
            if (mBuilder.autoDismiss) {
                dismiss();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private Theme theme;
        private CharSequence title;
        private CharSequence content;
        private View customView;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Integer positiveColor;
        private Integer negativeColor;
        private float contentLineSpacing = 1f;
        private GravityEnum contentGravity = GravityEnum.START;
        private boolean autoDismiss = true;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private SingleButtonCallback onAny;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            if (wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(view);
                view = scrollView;
            }
            customView = view;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            return positiveColor(context.getColor(colorRes));
        }

        public Builder negativeColorRes(int colorRes) {
            return negativeColor(context.getColor(colorRes));
        }

        public Builder contentLineSpacing(float multiplier) {
            contentLineSpacing = multiplier;
            return this;
        }

        public Builder contentGravity(GravityEnum gravity) {
            contentGravity = gravity;
            return this;
        }

        /** The platform dialog places its buttons itself. */
        public Builder buttonsGravity(GravityEnum gravity) {
            // The gravity is ignored in this stub, unlike material-dialogs, which places its
            // action buttons by it.
            return this;
        }

        public Builder autoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder onAny(SingleButtonCallback callback) {
            onAny = callback;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
