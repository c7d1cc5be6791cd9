/*
 * Full-screen BaseActivity that shows an image, a seconds counter, a jump button and a shimmering
 * text, all filled into its @BindView fields by ADActivity_ViewBinding. Its state sits in fields:
 * a link URL, an image URL, a seconds count starting at DEFAULT_SECONDES, an Animation and a
 * Handler. Every method body, from the lifecycle overrides to the static access helpers and the
 * nested MHandler, hands this object and its arguments to OmasStub under a distinct integer id, so
 * each result comes from those calls and not from these lines.
 */
package com.galriza.doya.activitys.splash;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galriza.commonview.coustom.ShimmerTextView;
import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.common.FullScreen;
import com.facebook.drawee.view.SimpleDraweeView;
import com.omes.scorpion.OmasStub;

import java.lang.ref.WeakReference;

@FullScreen
public class ADActivity extends BaseActivity {
    private static final String TAG = "NudgeActivity";

    /**
     * Public so that other classes can use the same key string.
     */
    public static final String LINK_URL_KEY = "linkUrl";
    public static final String IMAGE_URL_KEY = "imageUrl";
    /**
     * Starting value of mSeconds, so every new instance begins its count at 5.
     */
    public static final int DEFAULT_SECONDES = 5;
    private Handler mHandler;

    private String mLinkUrl;
    private String mImageUrl;
    private int mSeconds = DEFAULT_SECONDES;
    private Animation mAnitation;
    @BindView(R.id.shimmer_tv)
    ShimmerTextView shimmerTextView;
    private boolean fffff = false;
    @BindView(R.id.iv_image)
    SimpleDraweeView mSimpleDraweeView;

    @BindView(R.id.tv_seconds)
    TextView mSecondsTextView;

    @BindView(R.id.tv_jump)
    TextView mJumpTextView;

    @BindView(R.id.bt_jump)
    LinearLayout mLinearLayout;

    @BindView(R.id.iv_forward)
    ImageView mForwardImage;

    // The bodies below are executed by the native OmasStub runtime, which resolves members by name.
    static Animation access$000(ADActivity activity) {
        // The object returned for id 1 is cast to Animation, so any other type raises
        // ClassCastException here.
        return (Animation) OmasStub.omasObject(1, new Object[]{activity});
    }

    static Handler access$100(ADActivity activity) {
        // Cast like the one above. A returned object that is not a Handler fails at this line.
        return (Handler) OmasStub.omasObject(2, new Object[]{activity});
    }

    static int access$200(ADActivity activity) {
        // Returns the int that OmasStub gives for id 3, passing only the activity.
        return OmasStub.omasInt(3, new Object[]{activity});
    }

    static int access$210(ADActivity activity) {
        // Same pattern with id 4. The two int helpers differ only in the id they pass.
        return OmasStub.omasInt(4, new Object[]{activity});
    }

    static void access$300(ADActivity activity) {
        OmasStub.omasVoid(5, new Object[]{activity});
    }

    @Override
    protected int getLayoutResId() {
        // The layout id is whatever OmasStub returns for id 8. Nothing in this class fixes it to a
        // resource.
        return OmasStub.omasInt(8, new Object[]{this});
    }

    @Override
    protected void create(Bundle savedInstanceState) {
        // All setup work for the screen goes through OmasStub id 7, with the saved state passed
        // along unchanged, including null.
        OmasStub.omasVoid(7, new Object[]{this, savedInstanceState});
    }

    /**
     * Public and taking a View, in the same shape as a click handler. Its body goes to OmasStub id
     * 9.
     */
    public void _lambda$create$0$com_galriza_doya_activitys_splash_ADActivity(View view) {
        OmasStub.omasVoid(9, new Object[]{this, view});
    }

    /**
     * Second click-shaped method. It differs from the one above only in calling id 10.
     */
    public void _lambda$create$1$com_galriza_doya_activitys_splash_ADActivity(View view) {
        OmasStub.omasVoid(10, new Object[]{this, view});
    }

    private void gotoMainActivity() {
        // Private, so only this class's own bodies can reach it. It forwards to id 6.
        OmasStub.omasVoid(6, new Object[]{this});
    }

    @Override
    protected void onResume() {
        OmasStub.omasVoid(13, new Object[]{this});
    }

    @Override
    protected void onPause() {
        OmasStub.omasVoid(12, new Object[]{this});
    }

    /**
     * Static nested class, so it holds no implicit reference to an ADActivity. Its only link to
     * one is wrf.
     */
    public static class MHandler extends Handler {

        /**
         * A weak reference lets a message still in the queue avoid keeping a finished activity
         * strongly reachable. get() may then return null.
         */
        WeakReference<ADActivity> wrf;

        public MHandler(ADActivity activity) {
            wrf = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OmasStub.omasVoid(16, new Object[]{this, msg});
        }

    }


    @Override
    protected void onDestroy() {
        // Teardown forwards to OmasStub id 11, like the other lifecycle methods.
        OmasStub.omasVoid(11, new Object[]{this});
    }
}
