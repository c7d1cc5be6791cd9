package com.galriza.doya.architecture.interfaces;

import com.trello.rxlifecycle4.LifecycleTransformer;

/**
 * A view of the MVP screens. A view that shows no loading state or error leaves those methods
 * as they are; bindToLifecycle comes from the Rx fragment or activity that implements it.
 */
public interface BaseView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void onError(String message) {
    }

    default void onSuccess(int reqId) {
    }

    <T> LifecycleTransformer<T> bindToLifecycle();
}
