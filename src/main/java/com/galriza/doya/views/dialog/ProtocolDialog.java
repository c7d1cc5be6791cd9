/*
 * Builds two consent dialogs for the user agreement and privacy policy with MaterialDialogs.
 * create stores a static callback and theme arguments, and onCreateDialog builds the first dialog,
 * which forwards button and link taps to that callback. showProtorlOption shows a second
 * standalone dialog whose buttons and links post codes to an MHandler, which opens web pages or
 * stores consent flags. Neither dialog closes on back or an outside tap.
 */
package com.galriza.doya.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.galriza.doya.R;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.PushHelper;
import com.galriza.doya.utils.ToastUtils;
import com.teltator.common.sp.RMSharedPreference;

import java.lang.ref.WeakReference;

public class ProtocolDialog extends DialogFragment {
    /**
     * Values for Message.what, read by MHandler.handleMessage; they only need to differ from one
     * another.
     */
    public static final int TYPE_TO_PROTOCOL = 12;
    public static final int TYPE_TO_PRVIACY = 13;

    public static final int TYPE_TO_AGGER = 15;
    public static final int TYPE_TO_DISAGGER = 16;

    public static final int TYPE_TO_ONTRIAL = 17;

    /**
     * Static, so one callback serves every instance: each create call replaces it, and it is not
     * part of the saved arguments.
     */
    private static callback mcallback;

    public interface callback{
        void onPositiveClicked();
        void onNegativeClicked();
        void onTextClicked();
        void onPrivacyClicked();
    }

    /**
     * dark_theme picks the light or dark theme when the dialog is built.
     */
    public static ProtocolDialog create( boolean darkTheme, @ColorInt int accentColor,String title,callback cb) {
        mcallback = cb;
        ProtocolDialog dialog = new ProtocolDialog();
        Bundle args = new Bundle();
        args.putBoolean("dark_theme", darkTheme);
        args.putInt("accent_color", accentColor);
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog md;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.dialog_protoco, null);

        // With autoDismiss off, buttons do not close the dialog themselves: agree notifies and
        // then dismisses, while disagree only notifies and leaves the dialog showing for the
        // callback to deal with.
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .theme(getArguments().getBoolean("dark_theme") ? Theme.DARK : Theme.LIGHT)
                .customView(view, true)
                .autoDismiss(false)
                .positiveText(R.string.label_agree)
                .positiveColor(getContext().getResources().getColor(R.color.origin_top))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (mcallback != null) {
                            mcallback.onPositiveClicked();
                        }

                        if(dialog != null){
                            dialog.dismiss();
                        }
                    }
                })
                .negativeText(getString(R.string.label_disagree))
                .negativeColor(getContext().getResources().getColor(R.color.gray_999))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (mcallback != null) {
                            mcallback.onNegativeClicked();
                        }
                    }
                });
        md = builder.build();

        TextView descTv = (TextView) view.findViewById(R.id.btnprotol);
        // Two span objects are needed because setting the same span object again only moves it to
        // the new range.
        ForegroundColorSpan twoColor = new ForegroundColorSpan(Color.parseColor("#FF512F"));
        ForegroundColorSpan twoColor2 = new ForegroundColorSpan(Color.parseColor("#FF512F"));

        SpannableString span = new SpannableString(getString(R.string.protocl_des));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Link taps go only to the callback; the dialog stays open.
                if (mcallback != null) {
                    mcallback.onTextClicked();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super keeps ClickableSpan from applying its link colour and
                // underline, leaving the colour to the ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickablePrivay = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                if (mcallback != null) {
                    mcallback.onPrivacyClicked();
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Offsets 13 to 19 and 20 to 26 are fixed character positions in protocl_des, six
        // characters each since the end is exclusive; changing or translating that text means
        // updating them, and an end past its length makes setSpan throw IndexOutOfBoundsException.
        span.setSpan(clickableSpan, 13, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(twoColor, 13, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        span.setSpan(clickablePrivay, 20, 26, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(twoColor2, 20, 26, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        descTv.setMovementMethod(LinkMovementMethod.getInstance());
        descTv.setText(span);

        // Neither back nor an outside tap closes the dialog, so the user has to use a button.
        md.setCancelable(false);
        md.setCanceledOnTouchOutside(false);
        md.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key before the dialog handles it; other keys
                // pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return md;
    }

    /**
     * The context is held weakly so a queued message does not keep it alive; once it is collected,
     * messages are dropped. The no-argument Handler constructor binds to the creating thread's
     * Looper, so create it on a thread that has one.
     */
    public static class MHandler extends Handler {
        WeakReference<Context> contextRef;
        public MHandler(Context context){
            contextRef = new WeakReference<Context>(context);
        }


        @Override
        public void handleMessage(Message msg) {

            if(contextRef.get() == null){
                return;
            }

            Context  context = contextRef.get();

            switch (msg.what){
                //查看协议
                case ProtocolDialog.TYPE_TO_PROTOCOL:

                    // Passes the agreement page address to the web screen.
                    SkipActivityService.toWebActivity(context,"https://www.app.example/public/protocol.html");

                    break;

                //查看隐私
                case ProtocolDialog.TYPE_TO_PRVIACY:

                    SkipActivityService.toWebActivity(context,"https://www.app.example/public/privacy.html");
                    break;

                    //同意
                case ProtocolDialog.TYPE_TO_AGGER:
                    // Agreeing stores isAgreei, initialises push with this context, then toasts
                    // that full features are now on.
                    RMSharedPreference.getInstance().setValue("isAgreei",true);
                    PushHelper.init(context);
                    ToastUtils.show(context,"完整功能开启成功");
                    break;

                    //试用
                case ProtocolDialog.TYPE_TO_ONTRIAL:
                    // Trial records only isAgreei_trial.
                    RMSharedPreference.getInstance().setValue("isAgreei_trial",true);
                    break;
                    //不同意
                case ProtocolDialog.TYPE_TO_DISAGGER:

                    break;
            }
        }
    }

    /**
     * Uses the given context, not the fragment, so it works on an instance that was never added;
     * each call makes its own handler and dialog.
     */
    public void showProtorlOption(Context context) {

        final MHandler mHandler = new MHandler(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_protoco_change, null);

        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .theme( Theme.LIGHT)
                .customView(view, true)
                .autoDismiss(false)
                .positiveText(R.string.label_protol_agree)
                .negativeText(R.string.label_disagree)
                .positiveColor(context.getResources().getColor(R.color.origin_top))
                .negativeColor(context.getResources().getColor(R.color.gray_999))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();

                        // The message is processed later on the handler's thread, after this click
                        // handler returns.
                        mHandler.sendEmptyMessage(ProtocolDialog.TYPE_TO_AGGER);

                    }
                })

                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        dialog.dismiss();

                        // The negative button, labelled disagree, sends the trial code, so
                        // declining here sets the trial flag.
                        mHandler.sendEmptyMessage(ProtocolDialog.TYPE_TO_ONTRIAL);

                    }
                });
        MaterialDialog md = builder.build();

        TextView descTv = (TextView) view.findViewById(R.id.btnprotol);
        ForegroundColorSpan twoColor = new ForegroundColorSpan(Color.parseColor("#FF512F"));
        ForegroundColorSpan twoColor2 = new ForegroundColorSpan(Color.parseColor("#FF512F"));

        SpannableString span = new SpannableString(context.getString(R.string.proto_change_p2));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mHandler.sendEmptyMessage(ProtocolDialog.TYPE_TO_PROTOCOL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickablePrivay = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mHandler.sendEmptyMessage(ProtocolDialog.TYPE_TO_PRVIACY);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Offsets 17 to 23 and 28 to 34 are fixed positions in proto_change_p2 and must follow any
        // change to that text.
        span.setSpan(clickableSpan, 17, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(twoColor, 17, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        span.setSpan(clickablePrivay, 28, 34, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(twoColor2, 28, 34, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        descTv.setMovementMethod(LinkMovementMethod.getInstance());
        descTv.setText(span);

        md.setCancelable(false);
        md.setCanceledOnTouchOutside(false);
        md.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        md.show();
    }

    private String colorToHex(int color) {
        // Drops the first two hex digits of the ARGB value, so an opaque 0xFFFF0000 gives ffff0000
        // and then ff0000.
        return Integer.toHexString(color).substring(2);
    }

    private int shiftColor(int color, boolean up) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales the HSV value by 10% either way, e.g. 0.5 becomes 0.55 or 0.45; hue and
        // saturation stay as they are.
        hsv[2] *= up ? 1.1f : 0.9f; // increase or decrease color brightness
        color = Color.HSVToColor(hsv);
        return color;
    }
}
