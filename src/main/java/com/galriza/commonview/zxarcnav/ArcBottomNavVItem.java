/*
 * Shows one tab of the arc bottom bar: it inflates an icon, a label and an ArcBottomaNavLayout
 * container, then fills them from a NavBean. setNavData must run before setSelectedStatus, because
 * the latter reads the stored bean to switch icon, scale and text colour, and to tell the
 * container to float or retract.
 */
package com.galriza.commonview.zxarcnav;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galriza.commonview.R;

public class ArcBottomNavVItem extends FrameLayout {
    private TextView itemMeituannavTv;
    private ImageView itemMeituannavImg;
    private ArcBottomaNavLayout itemMeituannavMnl;
    private ArcBottomNavView.NavBean navBean;

    public ArcBottomNavVItem(Context context) {
        this(context, null);
    }

    public ArcBottomNavVItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcBottomNavVItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.item_arcnav, this);
        itemMeituannavMnl = findViewById(R.id.item_arcnav_mnl);
        itemMeituannavImg = findViewById(R.id.item_arcnav_img);
        itemMeituannavTv = findViewById(R.id.item_arcnav_tv);
    }

    /**
     * The bean is kept for later status changes. A null image resource or an empty name leaves
     * what the inflated layout already shows, but the default text colour is always applied.
     */
    public void setNavData(ArcBottomNavView.NavBean navBean) {
        this.navBean = navBean;
        if (navBean.getDefaultImageRes() != null) {
            itemMeituannavImg.setImageResource(navBean.getDefaultImageRes());
        }
        if (!TextUtils.isEmpty(navBean.getName())) {
            itemMeituannavTv.setText(navBean.getName());
        }
        itemMeituannavTv.setTextColor(navBean.getDefaultTxtColor());
    }

    public void setSelectedStatus(boolean isSelected) {
        // Selected shows the icon at full size and unselected shrinks it to 75 percent. Each scale
        // change happens only when the matching image resource is non-null.
        if (isSelected) {
            if (navBean.getSelectedImageRes() != null) {
                itemMeituannavImg.setScaleX(1);
                itemMeituannavImg.setScaleY(1);
                itemMeituannavImg.setImageResource(navBean.getSelectedImageRes());
            }
            itemMeituannavTv.setTextColor(navBean.getSelectedTxtColor());
            itemMeituannavMnl.animFloat();
        } else {
            if (navBean.getDefaultImageRes() != null) {
                float scaleSize = 0.75f;
                itemMeituannavImg.setScaleX(scaleSize);
                itemMeituannavImg.setScaleY(scaleSize);
                itemMeituannavImg.setImageResource(navBean.getDefaultImageRes());
            }
            itemMeituannavTv.setTextColor(navBean.getDefaultTxtColor());
            itemMeituannavMnl.animRetract();
        }
    }
}
