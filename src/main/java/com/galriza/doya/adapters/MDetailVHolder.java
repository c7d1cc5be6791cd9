package com.galriza.doya.adapters;

import android.view.View;

/**
 * Holder for both header and image rows. View lookups come from CommonViewHolder.
 */
class MDetailVHolder extends CommonViewHolder {

    public MDetailVHolder(View itemView) {
        super(itemView);
    }
}
