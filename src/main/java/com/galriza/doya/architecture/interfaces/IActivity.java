package com.galriza.doya.architecture.interfaces;

import android.os.Bundle;

import com.galriza.doya.common.BindEventBus;
import com.galriza.doya.common.FullScreen;

/**
 * What an architecture.base.BaseActivity supplies: its layout, then its views, then its data.
 */
public interface IActivity {

    int getLayoutResId();

    void initView();

    void initData(Bundle savedInstanceState);

    default boolean useEventBus() {
        return getClass().isAnnotationPresent(BindEventBus.class);
    }

    default boolean isFullScreen() {
        return getClass().isAnnotationPresent(FullScreen.class);
    }
}
