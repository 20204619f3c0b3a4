package com.ql.shor.qlive_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Floating image the user can drag around inside its parent. A touch that moved further than the
 * touch slop counts as a drag: isDrag() then stays true until the next touch, so a click listener
 * can ignore the release.
 */
public class QLiveDragImageView extends AppCompatImageView {

    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean isDrag;
    private OnCustomDragListener dragListener;

    public QLiveDragImageView(Context context) {
        this(context, null);
    }

    public QLiveDragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isDrag() {
        return isDrag;
    }

    public void setOnCustomDragListener(OnCustomDragListener listener) {
        this.dragListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                if (!isDrag && Math.hypot(rawX - downX, rawY - downY) > touchSlop) {
                    isDrag = true;
                }
                if (isDrag) {
                    moveBy(rawX - lastX, rawY - lastY);
                }
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDrag && dragListener != null) {
                    dragListener.onDragEnd(this);
                }
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Moves by the finger's offset, kept within the parent's bounds.
     */
    private void moveBy(float dx, float dy) {
        View parent = (View) getParent();
        float x = getX() + dx;
        float y = getY() + dy;
        if (parent != null) {
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    public interface OnCustomDragListener {
        /**
         * A drag ended with the view at its new place.
         */
        void onDragEnd(View view);
    }
}
