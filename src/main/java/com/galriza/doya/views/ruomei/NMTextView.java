/*
 * An AppCompatTextView with no behaviour of its own; both constructors only pass their arguments
 * to the superclass.
 */
package com.galriza.doya.views.ruomei;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NMTextView extends AppCompatTextView {

    public NMTextView(Context context) {
        this(context, null);
    }

    public NMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
