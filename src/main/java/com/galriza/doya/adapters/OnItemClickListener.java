/*
 * Callback for a row tap, giving the clicked item, its adapter position and the row view.
 */
package com.galriza.doya.adapters;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position, View view);
}
