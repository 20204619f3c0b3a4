/*
 * Lines an image span up with the middle of the text. getSize widens the line metrics to fit the
 * image around the text centre, and draw places the image's centre on that same point.
 */
package com.ql.shor.qlive_widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * Image span centred on the text line rather than sitting on the baseline.
 */
public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            // ascent is negative, so the midpoint sits above the baseline. For example, ascent -30
            // and descent 10 give -10, and a 40 px image then spans -30 to 10.
            int center = (textFm.descent + textFm.ascent) / 2;
            fm.ascent = Math.min(textFm.ascent, center - height / 2);
            fm.descent = Math.max(textFm.descent, center + height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is the drawable's right bound, so its bounds must be set before the span is
        // laid out.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
