/*
 * Sets up the application on creation: the shared Retrofit/OkHttp network stack, image loading,
 * push SDK pre-init and OkHttpFinal, then hands off to a per-process initializer chosen by the
 * current process name. The setup in init runs in every process that starts the application,
 * always before the process-specific step.
 */
package com.galriza.doya.app;

import android.app.Application;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.galriza.doya.common.appinit.AppInitFactory;
import com.galriza.doya.net.interceptor.CommonParamsInterceptor;
import com.galriza.doya.net.interceptor.LoginEncryptParamsInterceptor;
import com.galriza.doya.utils.PushHelper;
import com.teltator.common.CommonApplication;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.common.utils.ProcessUtil;
import com.teltator.imageserver.ImageMD;
import com.teltator.netserver.RetrofitService;

public class RMApplication extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        // Runs after init, so the process-specific initializer starts with networking, images and
        // push pre-init already in place.
        AppInitFactory.getAppInitialization(ProcessUtil.getCurrentProcessName(this)).onAppCreate(this);
    }

    private void init() {
        // The base URL is a setting: the system property "doya.baseUrl" points runs and tests
        // at another backend.
        RetrofitService.config(this, System.getProperty("doya.baseUrl", "https://api.app.example/"), okHttpBuilder -> {
            // OkHttp calls application interceptors in the order they are added, so the
            // login-encryption interceptor sees each request after the common parameters are
            // attached.
            okHttpBuilder.addInterceptor(new CommonParamsInterceptor());
            okHttpBuilder.addInterceptor(new LoginEncryptParamsInterceptor());
        });
        //图片加载
        initFresco(this);
        initUmeng();
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        OkHttpFinal.getInstance().init(builder.build());
    }

    private void initUmeng() {
        //友盟初始化
        PushHelper.preInit(commonApp);
        // Full push init waits for the stored "isAgreei" flag; with no stored value it defaults to
        // false and only preInit runs.
        if (RMSharedPreference.getInstance().getBooleanValue("isAgreei", false)) {
            PushHelper.init(commonApp);
        }
    }

    @Override
    public void close() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    protected void initFresco(Application application) {
        ImageMD.init(this);
    }
}
