/*
 * Hosts one ViewPager that fills the frame and pages through a list of models. For each page it
 * inflates a view, hands it to the XBannerAdapter to fill, and passes taps to the
 * OnItemClickListener. setBannerData is the entry point: it applies the clip-children flag, sets
 * margins, installs a new pager adapter and starts auto play. Auto play is a single self-reposting
 * Runnable shared by start, stop, the touch handler and detach. mPlaying records whether play was
 * requested, so a touch pause resumes only a banner that was playing.
 */
package com.galriza.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galriza.commonview.transformer.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager: one page per model, each inflated from the given layout and filled by the
 * XBannerAdapter. Auto play moves one page every mAutoPlayTime ms and wraps to the first page;
 * a touch pauses it until the finger lifts.
 */
public class XBanner extends FrameLayout {
    private ViewPager mViewPager;
    /**
     * The caller's list is held, not copied; the pager adapter reads its size and items directly.
     */
    private List<?> mDatas = new ArrayList<>();
    private int mLayoutResId;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read by startAutoPlay and dispatchTouchEvent, so set it before setBannerData for it to
     * affect the first start.
     */
    private boolean mAutoPlayAble = true;
    /**
     * Only read inside setBannerData, so it must be set before that call to take effect.
     */
    private boolean mIsClipChildrenMode;
    private int mAutoPlayTime = 5000;
    /**
     * True between startAutoPlay and stopAutoPlay; a touch pause leaves it true so lifting the
     * finger can resume.
     */
    private boolean mPlaying;

    /**
     * Advances one page and wraps, e.g. with 3 models on page 2 it moves to (2+1)%3 = 0.
     */
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            }
            // Reposts itself even when there is one page or none, so only removeCallbacks ends the
            // loop.
            postDelayed(this, mAutoPlayTime);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * The transformer's getPageTransformer result goes straight to the pager, with pages drawn in
     * reverse order.
     */
    public void setPageTransformer(Transformer transformer) {
        mViewPager.setPageTransformer(true, transformer.getPageTransformer());
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
    }

    public void setAutoPalyTime(int autoPlayTime) {
        mAutoPlayTime = autoPlayTime;
    }

    /**
     * In clip-children mode the neighbouring pages peek in at both sides.
     */
    public void setIsClipChildrenMode(boolean isClipChildrenMode) {
        mIsClipChildrenMode = isClipChildrenMode;
    }

    /**
     * A null list becomes an empty list, so getCount is 0 and auto play does not start. In clip
     * mode the pager is inset by the margin on both sides, and half of it separates pages.
     */
    public void setBannerData(@LayoutRes int layoutResId, List<?> models) {
        mLayoutResId = layoutResId;
        mDatas = models == null ? new ArrayList<>() : models;
        int margin = mIsClipChildrenMode ? getResources().getDimensionPixelSize(R.dimen.xbanner_clip_margin) : 0;
        // Turning off clipping lets the neighbouring pages in the side margins draw outside the
        // pager's bounds.
        setClipChildren(!mIsClipChildrenMode);
        LayoutParams lp = (LayoutParams) mViewPager.getLayoutParams();
        lp.setMargins(margin, 0, margin, 0);
        mViewPager.setLayoutParams(lp);
        mViewPager.setPageMargin(margin / 2);
        // Keeps two pages alive on each side in clip mode so the peeking neighbours are already
        // built.
        mViewPager.setOffscreenPageLimit(mIsClipChildrenMode ? 2 : 1);
        mViewPager.setAdapter(new BannerPagerAdapter());
        startAutoPlay();
    }

    public void startAutoPlay() {
        // Clears any pending run first, so repeated calls never queue a second task.
        stopAutoPlay();
        if (mAutoPlayAble && mDatas.size() > 1) {
            mPlaying = true;
            postDelayed(mAutoPlayTask, mAutoPlayTime);
        }
    }

    public void stopAutoPlay() {
        mPlaying = false;
        removeCallbacks(mAutoPlayTask);
    }

    /**
     * ACTION_DOWN only removes the pending run and keeps mPlaying, so UP or CANCEL restarts the
     * delay from zero. A banner stopped by stopAutoPlay stays stopped.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoPlayAble) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mAutoPlayTask);
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mPlaying) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaves mPlaying unchanged; a later touch release would start play again.
        removeCallbacks(mAutoPlayTask);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(mLayoutResId, container, false);
            Object model = mDatas.get(position);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, model, view, position);
            }
            // Captures this page's model and position, so taps report the item the page was built
            // for.
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(XBanner.this, model, v, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
