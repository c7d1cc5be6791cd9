package com.galriza.doya.v2.home.homecate;

import android.os.Bundle;

import com.galriza.doya.common.BindEventBus;

/**
 * A category tab after the first one (a tab whose link is an activity id): the same head list and
 * goods grid as HomeCateFragmentNoSubNav, bound through HomeCateFragment_ViewBinding.
 */
@BindEventBus
public class HomeCateFragment extends HomeCateFragmentNoSubNav {

    public static HomeCateFragment getInstance(String title, String aid, String batch, int tabIndex) {
        HomeCateFragment fragment = new HomeCateFragment();
        Bundle args = new Bundle();
        args.putString("param1", title);
        args.putString("param2", aid);
        args.putString("param3", batch);
        args.putInt("param4", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }
}
