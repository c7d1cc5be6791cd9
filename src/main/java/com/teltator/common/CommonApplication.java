package com.teltator.common;

import android.app.Application;

import com.teltator.common.beans.User;
import com.teltator.common.beans.UserInfo;
import com.teltator.common.sp.RMSharedPreference;

import java.util.List;

/**
 * Base application of the modules: it holds the logged-in user, the user's info and feature list,
 * the network state and a few switches, and keeps the user data in RMSharedPreference.
 */
public class CommonApplication extends Application {

    private static final String KEY_PERSONALIZED = "personalized";

    protected static CommonApplication commonApp;

    private User mUser;
    private UserInfo mUserInfo;
    private boolean mobileState;
    private boolean wifiState;

    public static CommonApplication getInstance() {
        return commonApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        commonApp = this;
    }

    /**
     * Never null: a user who is not logged in is an empty User whose login_status is null.
     */
    public User getCurrentUser() {
        if (mUser == null) {
            mUser = RMSharedPreference.getInstance().getObj(User.class, RMSharedPreference.KEY_USER, new User());
        }
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
        RMSharedPreference.getInstance().setObj(user, RMSharedPreference.KEY_USER);
        RMSharedPreference.getInstance().setValue("memerId_l", user == null ? 0L : user.member_id);
    }

    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = RMSharedPreference.getInstance().getObj(UserInfo.class, RMSharedPreference.KEY_USER_INFO, null);
        }
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        RMSharedPreference.getInstance().setObj(userInfo, RMSharedPreference.KEY_USER_INFO);
    }

    public void setFeatureList(List<String> features) {
        RMSharedPreference.getInstance().setObj(features, RMSharedPreference.FEATURES);
    }

    public boolean isUpdateAble() {
        return RMSharedPreference.getInstance().getBooleanValue(RMSharedPreference.KEY_APP_UPATE_ABLE, false);
    }

    public boolean isHandlePersonalizedRecommend() {
        return RMSharedPreference.getInstance().getBooleanValue(KEY_PERSONALIZED, true);
    }

    public void setHandlePersonalizedRecommend(boolean handle) {
        RMSharedPreference.getInstance().setValue(KEY_PERSONALIZED, handle);
    }

    public boolean isMobileState() {
        return mobileState;
    }

    public void setMobileState(boolean mobileState) {
        this.mobileState = mobileState;
    }

    public boolean isWifiState() {
        return wifiState;
    }

    public void setWifiState(boolean wifiState) {
        this.wifiState = wifiState;
    }

    /**
     * Ends the app; the application of each app decides how.
     */
    public void close() {
    }
}
