/*
 * Base of the MVP presenters: keeps the model strongly and the view weakly, so callers check
 * getView or isAttachedView before each use, since the view can be gone after detachView or after
 * collection.
 */
package com.galriza.doya.architecture.base;

import com.galriza.doya.architecture.interfaces.BaseModel;
import com.galriza.doya.architecture.interfaces.BaseView;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly, so a destroyed screen isn't kept alive by a running request.
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {

    private WeakReference<V> mViewRef;
    protected M mModel;

    public BasePresenter(V view, M model) {
        mViewRef = new WeakReference<>(view);
        mModel = model;
    }

    public V getView() {
        // Null once detachView has run or the view was collected.
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isAttachedView() {
        return getView() != null;
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }
}
