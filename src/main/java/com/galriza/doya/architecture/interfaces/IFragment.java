package com.galriza.doya.architecture.interfaces;

import android.os.Bundle;
import android.view.View;

import com.galriza.doya.common.BindEventBus;

/**
 * What an architecture.base.BaseFragment supplies: its layout, then its views, then its data.
 */
public interface IFragment {

    int getLayoutResId();

    void initView(View view);

    void initData(Bundle savedInstanceState);

    /**
     * Runs once, the first time the fragment is visible.
     */
    default void onLazyLoad() {
    }

    default boolean useEventBus() {
        return getClass().isAnnotationPresent(BindEventBus.class);
    }
}
