package com.ql.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose marquee runs without input focus: it reports itself focused while isfocued is set.
 */
public class MarqueeTextView extends AppCompatTextView {

    private boolean isfocued = true;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getIsfocued() {
        return isfocued;
    }

    /**
     * Starts or stops the marquee at once (through the selected state, which TextView watches).
     */
    public void setIsfocued(boolean isfocued) {
        this.isfocued = isfocued;
        setSelected(isfocued);
    }

    @Override
    public boolean isFocused() {
        return isfocued;
    }
}
