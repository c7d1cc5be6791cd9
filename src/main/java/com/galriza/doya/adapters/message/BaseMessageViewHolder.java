/*
 * Base holder for message rows that looks up the group-time text view once, when the row is
 * created, so binding code can reuse the field.
 */
package com.galriza.doya.adapters.message;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;

class BaseMessageViewHolder extends RecyclerView.ViewHolder {
    TextView timeTextView;

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
        timeTextView = itemView.findViewById(R.id.tv_group_time);

    }


}
