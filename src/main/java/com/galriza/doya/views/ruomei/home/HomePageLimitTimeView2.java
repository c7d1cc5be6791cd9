/*
 * A three-column tile grid with a countdown line inserted above the tiles. mTick computes the time
 * left to the nearest future start_time and reposts itself every second while that is positive.
 * Once no start time is ahead, it shows the ongoing text and stops reposting. start() removes any
 * pending tick before posting, so calling it twice does not run two loops.
 */
package com.galriza.doya.views.ruomei.home;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.HomeHeadItemBean;
import com.galriza.doya.views.ruomei.RMMagnetLayout2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The limited-time sale module: a countdown to the next item's start_time above the items with
 * their sale prices. start() runs the countdown once a second, cancle() stops it.
 */
public class HomePageLimitTimeView2 extends RMMagnetLayout2 {
    private final List<HomeHeadItemBean> mDatas;
    private final TextView mCountdownView;
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = nextStartTime() - System.currentTimeMillis();
            if (left > 0) {
                long seconds = left / 1000;
                mCountdownView.setText(getContext().getString(R.string.label_limit_countdown,
                        seconds / 3600, seconds / 60 % 60, seconds % 60));
                postDelayed(this, 1000);
            } else {
                mCountdownView.setText(R.string.label_limit_ongoing);
            }
        }
    };

    /**
     * @param autoStart starts the countdown right away
     */
    public HomePageLimitTimeView2(Context context, List<HomeHeadItemBean> datas, boolean autoStart) {
        super(context, null, 3);
        mDatas = datas;
        mEventLabel = "limit_time";
        setData(datas);
        mCountdownView = new TextView(context);
        mCountdownView.setGravity(Gravity.CENTER);
        mCountdownView.setTextColor(ContextCompat.getColor(context, R.color.limit_countdown));
        // Index 0 puts the countdown above the rows that setData has already added.
        addView(mCountdownView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (autoStart) start();
    }

    public void start() {
        cancle();
        post(mTick);
    }

    public void cancle() {
        removeCallbacks(mTick);
    }

    @Override
    protected String getSubText(HomeHeadItemBean item) {
        // Tiles here show the sale price in place of the title.
        return "¥" + item.seckill_price;
    }

    /**
     * The earliest start_time still ahead, or 0 when every item has started.
     */
    private long nextStartTime() {
        long now = System.currentTimeMillis();
        long next = 0;
        for (HomeHeadItemBean item : mDatas) {
            if (item.start_time == null) continue;
            try {
                long time = mFormat.parse(item.start_time).getTime();
                // Keeps the smallest parsed time after now. A start_time that fails to parse is
                // skipped.
                if (time > now && (next == 0 || time < next)) next = time;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return next;
    }
}
