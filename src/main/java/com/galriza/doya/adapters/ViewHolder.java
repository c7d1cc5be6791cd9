/*
 * List-row holder that caches child views by id and offers chainable setters. Each holder is
 * stored as a tag on its root view under R.string.covertViewTag. getViewHolder can therefore reuse
 * the holder of a recycled convertView, or inflate a new root when there is none or its holder has
 * needInflate set. Child lookups go through getView, which searches once per id and then serves
 * the cached view, and each setter returns this so calls can be chained.
 */
package com.galriza.doya.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galriza.doya.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.imageserver.ImageManager;

public class ViewHolder {

    private View convertView;
    private SparseArray<View> viewArray;
    /**
     * When true, the next getViewHolder call with this holder's view inflates a fresh layout
     * instead of reusing it.
     */
    public boolean needInflate = false;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        viewArray = new SparseArray<>();
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(R.string.covertViewTag, this);
    }

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        this.viewArray = new SparseArray<>();
        convertView.setTag(R.string.covertViewTag, this);
    }

    /**
     * 这个方法判断是否需要重写加载convertView
     */
    public static ViewHolder getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A non-null convertView must carry a holder under this tag, or reading needInflate throws
        // NullPointerException.
        if (convertView == null || ((ViewHolder) convertView.getTag(R.string.covertViewTag)).needInflate) {
            return new ViewHolder(context, parent, layoutId);
        }

        return (ViewHolder) convertView.getTag(R.string.covertViewTag);

    }

    /**
     * 用已有的convertView创建ViewHolder，子view仅通过findViewById获得，不重新inflate
     */
    public static ViewHolder getViewHolder(View convertView) {
        // Builds a new holder each time and replaces the tag on convertView; the cast requires
        // convertView to be a ViewGroup.
        return new ViewHolder((ViewGroup) convertView);
    }

    //==============普通的getView setText==========================================================
    public <T extends View> T getView(int viewId) {
        View view = viewArray.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A null result is stored as well, but get returns null for it again, so a missing id
            // is searched anew on each call.
            viewArray.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public ViewHolder setVisibility(int viewId, boolean visibile) {
        View v = getView(viewId);
        if (visibile) {
            v.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
            v.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewHolder setOnclickListener(int viewId, View.OnClickListener listener) {
        View v = getView(viewId);
        v.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setText(int viewId, CharSequence value) {
        // Null or empty text clears the view; any exception, such as the cast failing when the id
        // is not a TextView, is swallowed and the call does nothing.
        try {
            TextView view = getView(viewId);
            if (view != null) {
                if (!TextUtils.isEmpty(value)) {
                    view.setText(value);
                } else {
                    view.setText("");
                }
            }
        } catch (Exception e) {

        }

        return this;
    }

    public ViewHolder setText(int viewId, int resId) {
        try {
            TextView view = getView(viewId);
            if (view != null) {
                // A resId of 0 is taken as no text and clears the view.
                if (resId != 0) {
                    view.setText(resId);
                } else {
                    view.setText("");
                }
            }
        } catch (Exception e) {

        }

        return this;
    }

    /**
     * Requires the id to be an ImageView or the cast throws; setBackgroudResource below accepts
     * any View.
     */
    public ViewHolder setBackgroundResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Both URL overloads require a SimpleDraweeView at viewId and leave the loading to
     * ImageManager.
     */
    public ViewHolder setImageByUrl(Context context, int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        ImageManager.instance().disPlayImage(context, view, url);
        return this;
    }

    public ViewHolder setImageByUrl(Context context, int viewId, String url, int resId) {
        SimpleDraweeView view = getView(viewId);
        ImageManager.instance().disPlayImage(context, view, url, resId);
        return this;
    }

    public ViewHolder setBackgroudResource(int viewId, int colorId) {
        View view = getView(viewId);
        view.setBackgroundResource(colorId);
        return this;
    }
}
