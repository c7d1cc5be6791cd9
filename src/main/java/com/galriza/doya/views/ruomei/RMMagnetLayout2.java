/*
 * Builds a vertical stack of horizontal rows from a list of tiles, starting a new row every
 * mColumns items. Each tile shows an image, a name and a second line from getSubText, which
 * subclasses override. A tile's click follows the item's link and logs an event with mTabIndex and
 * mEventLabel as they are at tap time.
 */
package com.galriza.doya.views.ruomei;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.HomeHeadItemBean;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.views.event.NMEventHandle;
import com.teltator.imageserver.ImageManager;

import java.util.List;

/**
 * Grid of home tiles (picture, name, one more line), mColumns per row. A tap on a tile follows its
 * link and logs a "new_index" event under mEventLabel with the tab index.
 */
public class RMMagnetLayout2 extends LinearLayout {
    private final int mColumns;
    protected int mTabIndex;
    protected String mEventLabel = "magnet";

    public RMMagnetLayout2(Context context) {
        this(context, null);
    }

    public RMMagnetLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 2);
    }

    /**
     * Subclasses choose the column count here; the public constructors use 2.
     */
    protected RMMagnetLayout2(Context context, AttributeSet attrs, int columns) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mColumns = columns;
    }

    public void setTabIndex(int tabIndex) {
        mTabIndex = tabIndex;
    }

    public void setData(List<HomeHeadItemBean> datas) {
        // Earlier rows are removed first, so each call replaces the whole grid.
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < datas.size(); i++) {
            if (i % mColumns == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            HomeHeadItemBean item = datas.get(i);
            View tile = LayoutInflater.from(getContext()).inflate(R.layout.item_home_tile, row, false);
            // The image falls back to cover when image is empty.
            ImageManager.instance().disPlayImage(getContext(), (SimpleDraweeView) tile.findViewById(R.id.sdv_tile),
                    TextUtils.isEmpty(item.image) ? item.cover : item.image);
            ((TextView) tile.findViewById(R.id.tv_tile_name)).setText(item.name);
            ((TextView) tile.findViewById(R.id.tv_tile_sub)).setText(getSubText(item));
            tile.setOnClickListener(v -> {
                NMEventHandle.instance().hanleStr(getContext(), item.link, item.name);
                AppHelper.addEventWithIndex(getContext(), mTabIndex, "new_index", mEventLabel, item.name);
            });
            // Zero width with weight 1 gives every tile an equal share of the row.
            row.addView(tile, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Fills the last row so its tiles keep the width of the others.
        for (int i = datas.size(); i % mColumns != 0; i++) {
            // For example, 5 items in 2 columns give rows of 2, 2 and 1, and one Space fills the
            // last row. An empty list adds no rows and no Space.
            row.addView(new Space(getContext()), new LayoutParams(0, 0, 1));
        }
    }

    protected String getSubText(HomeHeadItemBean item) {
        return item.title;
    }
}
