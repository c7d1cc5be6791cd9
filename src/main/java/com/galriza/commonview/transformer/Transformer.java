package com.galriza.commonview.transformer;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transitions of XBanner. Default is the plain slide of ViewPager.
 */
public enum Transformer {
    Default(null);

    private final ViewPager.PageTransformer mPageTransformer;

    Transformer(ViewPager.PageTransformer pageTransformer) {
        mPageTransformer = pageTransformer;
    }

    public ViewPager.PageTransformer getPageTransformer() {
        return mPageTransformer;
    }
}
