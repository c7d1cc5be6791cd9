/*
 * Full-screen BaseActivity that owns the dialog button callbacks, clickable spans, key listeners,
 * error listener and Rx consumers declared in the InitialActivity$ classes. Its fields are a
 * Handler, an array holding WebHolderActivity.class and five public int type codes. Every method,
 * from creation and teardown to the private dialog and loading steps and the three callback-shaped
 * methods, passes this object and its arguments to OmasStub under its own id. MHandler reaches the
 * activity only through a WeakReference.
 */
package com.galriza.doya.activitys.splash;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.activitys.holder.WebHolderActivity;
import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.common.FullScreen;
import com.omes.scorpion.OmasStub;

import java.lang.ref.WeakReference;

@FullScreen
public class InitialActivity extends BaseActivity {

    private Handler mHandler;

    /**
     * The array is built per instance, and it holds exactly one class, WebHolderActivity.
     */
    private Class[] holdActivitys = {WebHolderActivity.class};

    /**
     * The public type codes are 12, 13, 15, 16 and 17. 14 is not among them, so a switch over
     * these codes needs no case for it.
     */
    public static final int TYPE_TO_PROTOCOL = 12;

    public static final int TYPE_TO_PRVIACY = 13;

    public static final int TYPE_TO_AGGER = 15;

    public static final int TYPE_TO_DISAGGER = 16;

    public static final int TYPE_TO_ONTRIAL = 17;

    // The bodies below are executed by the native OmasStub runtime, which resolves members by name.
    static void access$000(InitialActivity activity) {
        OmasStub.omasVoid(48, new Object[]{activity});
    }

    static Handler access$100(InitialActivity activity) {
        // The object returned for id 49 is cast to Handler, so any other type fails at this line.
        return (Handler) OmasStub.omasObject(49, new Object[]{activity});
    }

    static void access$200(InitialActivity activity) {
        OmasStub.omasVoid(50, new Object[]{activity});
    }

    @Override
    protected int getLayoutResId() {
        return OmasStub.omasInt(57, new Object[]{this});
    }


    private void showWariningDialog() {
        OmasStub.omasVoid(55, new Object[]{this});
    }


    private void initData() {
        OmasStub.omasVoid(52, new Object[]{this});
    }

    @Override
    protected void create(Bundle savedInstanceState) {
        // All startup work goes through OmasStub id 56, with the saved state passed along
        // unchanged, including null.
        OmasStub.omasVoid(56, new Object[]{this, savedInstanceState});
    }

    /**
     * Static nested class, so it holds no implicit reference to an InitialActivity. Its only link
     * to one is wrf, whose get() may return null once the activity is collected.
     */
    public static class MHandler extends Handler {

        WeakReference<InitialActivity> wrf;

        public MHandler(InitialActivity activity) {
            wrf = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OmasStub.omasVoid(37, new Object[]{this, msg});
        }

    }


    @Override
    protected void onDestroy() {
        OmasStub.omasVoid(61, new Object[]{this});
    }

    private void showProtorlOption() {
        OmasStub.omasVoid(54, new Object[]{this});
    }

    private void loadInitalInfo() {
        OmasStub.omasVoid(53, new Object[]{this});
    }

    private void getAppInfo2() {
        OmasStub.omasVoid(51, new Object[]{this});
    }

    /**
     * Declared to throw Throwable, in the same shape as RxJava 3's Consumer.accept. It takes a
     * Long and forwards it to id 58.
     */
    public void _lambda$getAppInfo2$0$com_galriza_doya_activitys_splash_InitialActivity(Long l) throws Throwable {
        OmasStub.omasVoid(58, new Object[]{this, l});
    }

    /**
     * Takes the Throwable from a failed stream, in the same Consumer shape, and forwards it to id
     * 59.
     */
    public void _lambda$getAppInfo2$1$com_galriza_doya_activitys_splash_InitialActivity(Throwable e) throws Throwable {
        OmasStub.omasVoid(59, new Object[]{this, e});
    }

    /**
     * Takes an ApiResponse and forwards it to id 60. Like the two methods above, it does nothing
     * with its argument before that call.
     */
    public void _lambda$loadInitalInfo$2$com_galriza_doya_activitys_splash_InitialActivity(ApiResponse response)
            throws Throwable {
        OmasStub.omasVoid(60, new Object[]{this, response});
    }

}
