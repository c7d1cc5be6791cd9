/*
 * An ImageSpan that centres its drawable on the middle of the font's ascent-to-descent range. It
 * widens the line's metrics when the image is taller than the text.
 */
package com.galriza.doya.views.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan centred on the text line instead of sitting on the baseline.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            int center = fontFm.ascent + (fontFm.descent - fontFm.ascent) / 2;
            // For example, ascent -20 and descent 6 give a centre of -7. A 40 px image then makes
            // ascent and top -27, and descent and bottom 13.
            fm.ascent = fm.top = Math.min(fontFm.ascent, center - height / 2);
            fm.descent = fm.bottom = Math.max(fontFm.descent, center + height / 2);
        }
        // The span's width is the right edge of the drawable's bounds.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With the same metrics the image is drawn from y - 27, matching the room reserved in
        // getSize.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
