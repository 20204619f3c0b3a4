/*
 * Keeps the end compound drawable as a clear button that appears only while the field has focus
 * and holds text. Focus changes and text changes both recompute its visibility through
 * setClearIconVisible, sharing the hasFocus flag. A touch released over the icon's strip empties
 * the text. That fires the text watcher, which hides the icon and notifies the listener.
 */
package com.ql.shor.qlive_widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Edit text with a clear button at its end while it has focus and text. Every text change is
 * reported to the content listener.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    /**
     * Kept in its own field because the end slot is set to null while the icon is hidden.
     */
    private Drawable clearDrawable;
    private boolean hasFocus;
    private onContentChangedListener listener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the end drawable. One set in the layout XML becomes the icon; otherwise a
        // platform icon is used.
        clearDrawable = getCompoundDrawablesRelative()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        if (clearDrawable != null) {
            // Example: a text size of 40 px gives a 48 px square icon.
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFocus = focused;
        setClearIconVisible(focused && length() > 0);
    }

    public void setListener(onContentChangedListener listener) {
        this.listener = listener;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Start, top and bottom drawables are passed back unchanged, so only the end slot toggles.
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            // The icon strip lies between the total end padding (padding plus drawable and its
            // gap) and the plain end padding, both measured in from the right edge.
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingEnd() && event.getX() < getWidth() - getPaddingEnd();
            if (onIcon) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(hasFocus && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onContentChanged();
        }
    }

    public interface onContentChangedListener {
        void onContentChanged();
    }
}
