package com.galriza.doya.v2.home.homecate;

import android.os.Bundle;

import com.galriza.doya.common.BindEventBus;
import com.galriza.doya.v2.home.home_first.HomeFirstFragment;

/**
 * A home tab after the first one whose link is no activity id: the head modules of its batch,
 * shown like the recommend page.
 */
@BindEventBus
public class HomeSubCateFragment extends HomeFirstFragment {

    public static HomeSubCateFragment getInstance(String batch, int tabIndex) {
        HomeSubCateFragment fragment = new HomeSubCateFragment();
        Bundle args = new Bundle();
        // read back by HomeFirstFragment.initView
        args.putString("param1", batch);
        fragment.setArguments(args);
        return fragment;
    }
}
