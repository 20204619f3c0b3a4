// Stand-in for CalendarView (com.haibin.calendarview), written for this project.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month grid (weeks start on Sunday) with one selected day. Each day shows its number and,
 * below it, its scheme text or else its lunar date. Tapping a day inside the range selects it;
 * a horizontal fling moves to the next or previous month.
 */
public class CalendarView extends View {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xFF319CFC;

    private final int mCurYear, mCurMonth, mCurDay;
    private int mShownYear, mShownMonth;
    private Calendar mSelected;
    private int mMinKey = 19710101, mMaxKey = 20551231;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mListener;

    private final float mDensity;
    private final Paint mDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSmallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestures;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View here; the library reads its own XML attributes from them,
     * such as colors, text sizes and the year range, and this stub reads none.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mDayPaint.setTextAlign(Paint.Align.CENTER);
        mDayPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, metrics));
        mSmallPaint.setTextAlign(Paint.Align.CENTER);
        mSmallPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics));
        mCirclePaint.setColor(SELECTED_COLOR);
        java.util.Calendar today = java.util.Calendar.getInstance();
        mCurYear = today.get(java.util.Calendar.YEAR);
        mCurMonth = today.get(java.util.Calendar.MONTH) + 1;
        mCurDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        mShownYear = mCurYear;
        mShownMonth = mCurMonth;
        mSelected = day(mCurYear, mCurMonth, mCurDay);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Months change at once on a horizontal fling, with no swipe animation; the
                // library pages months in a ViewPager that follows the finger.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    showMonth(velocityX < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public int getCurDay() {
        return mCurDay;
    }

    /** Also reports the current selection at once (isClick false) when it lies in the range. */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mListener = listener;
        if (listener != null && mSelected != null && inRange(mSelected)) {
            listener.onCalendarSelect(mSelected, false);
        }
    }

    /** Replaces all marks; the map is keyed by Calendar.toString() (yyyyMMdd). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemes = schemeDates == null ? new HashMap<String, Calendar>() : new HashMap<>(schemeDates);
        if (mSelected != null) {
            mSelected = day(mSelected.getYear(), mSelected.getMonth(), mSelected.getDay());
        }
        invalidate();
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    /** Selects the day and shows its month, without telling the listener. Invalid dates are ignored. */
    public void setSelectedCalendar(Calendar calendar) {
        if (calendar == null || !isValid(calendar.getYear(), calendar.getMonth(), calendar.getDay())) {
            return;
        }
        mSelected = day(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        if (calendar.getUpTime() != null) {
            mSelected.setUpTime(calendar.getUpTime());
        }
        mShownYear = calendar.getYear();
        mShownMonth = calendar.getMonth();
        invalidate();
    }

    /** Limits the selectable days to the range (ignored when it ends before it starts) and selects a day. */
    public void setRangeAndSelectedCalendar(int minYear, int minMonth, int minDay,
                                            int maxYear, int maxMonth, int maxDay, Calendar selected) {
        int min = key(minYear, minMonth, minDay);
        int max = key(maxYear, maxMonth, maxDay);
        if (min <= max) {
            mMinKey = min;
            mMaxKey = max;
        }
        setSelectedCalendar(selected);
    }

    /** One day at a time is selected: this view has no other mode. */
    public void setSelectSingleMode() {
        // The library switches here among its single, range and multiple selection modes; this
        // stub only redraws.
        invalidate();
    }

    /** Shows and selects the day, telling the listener (isClick false); days outside the range are ignored. */
    public void scrollToCalendar(int year, int month, int day) {
        if (!isValid(year, month, day) || key(year, month, day) < mMinKey || key(year, month, day) > mMaxKey) {
            return;
        }
        mSelected = day(year, month, day);
        mShownYear = year;
        mShownMonth = month;
        invalidate();
        if (mListener != null) {
            mListener.onCalendarSelect(mSelected, false);
        }
    }

    // ---- days ----

    private static int key(int year, int month, int day) {
        return (year * 100 + month) * 100 + day;
    }

    private boolean inRange(Calendar c) {
        int k = key(c.getYear(), c.getMonth(), c.getDay());
        return k >= mMinKey && k <= mMaxKey;
    }

    private static int daysIn(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private static boolean isValid(int year, int month, int day) {
        return year > 0 && month >= 1 && month <= 12 && day >= 1 && day <= daysIn(year, month);
    }

    /** A day carrying its marks from the scheme map and its date text. */
    private Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        c.setUpTime(String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
        Calendar marked = mSchemes.get(c.toString());
        if (marked != null) {
            c.copySchemes(marked);
        }
        return c;
    }

    private void showMonth(int delta) {
        int index = mShownYear * 12 + (mShownMonth - 1) + delta;
        int year = index / 12, month = index % 12 + 1;
        if (key(year, month, daysIn(year, month)) < mMinKey || key(year, month, 1) > mMaxKey) {
            return;
        }
        mShownYear = year;
        mShownMonth = month;
        invalidate();
    }

    /**
     * Sunday is always the first column in this stub, while the library lets the first day of the
     * week be changed.
     */
    private int firstColumn() {
        return new GregorianCalendar(mShownYear, mShownMonth - 1, 1).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private void onTap(float x, float y) {
        float weekBar = 32 * mDensity, rowHeight = 48 * mDensity, colWidth = getWidth() / 7f;
        if (y < weekBar) {
            return;
        }
        int index = (int) ((y - weekBar) / rowHeight) * 7 + (int) (x / colWidth);
        int dayOfMonth = index - firstColumn() + 1;
        if (dayOfMonth < 1 || dayOfMonth > daysIn(mShownYear, mShownMonth)) {
            return;
        }
        Calendar tapped = day(mShownYear, mShownMonth, dayOfMonth);
        if (!inRange(tapped)) {
            if (mListener != null) {
                mListener.onCalendarOutOfRange(tapped);
            }
            return;
        }
        mSelected = tapped;
        invalidate();
        if (mListener != null) {
            mListener.onCalendarSelect(tapped, true);
        }
    }

    // ---- drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) ((32 + 6 * 48) * mDensity);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Every day is drawn here in one fixed style; the library draws days with the MonthView
     * subclass that the layout names.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float weekBar = 32 * mDensity, rowHeight = 48 * mDensity, colWidth = getWidth() / 7f;
        mSmallPaint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], colWidth * i + colWidth / 2, weekBar / 2 + mSmallPaint.getTextSize() / 2, mSmallPaint);
        }
        int first = firstColumn();
        int days = daysIn(mShownYear, mShownMonth);
        for (int d = 1; d <= days; d++) {
            int index = first + d - 1;
            float cx = colWidth * (index % 7) + colWidth / 2;
            float top = weekBar + rowHeight * (index / 7);
            Calendar c = day(mShownYear, mShownMonth, d);
            boolean selected = mSelected != null && mSelected.equals(c);
            boolean enabled = inRange(c);
            if (selected) {
                canvas.drawCircle(cx, top + rowHeight / 2, Math.min(colWidth, rowHeight) / 2 - 2 * mDensity, mCirclePaint);
            }
            int dayColor = !enabled ? 0xFFCCCCCC : selected ? 0xFFFFFFFF
                    : c.isSameDay(mCurYear, mCurMonth, mCurDay) ? SELECTED_COLOR : 0xFF333333;
            mDayPaint.setColor(dayColor);
            canvas.drawText(String.valueOf(d), cx, top + rowHeight / 2, mDayPaint);
            String below = c.getScheme() != null && c.getScheme().length() > 0 ? c.getScheme() : c.getLunar();
            mSmallPaint.setColor(selected ? 0xFFFFFFFF : enabled ? 0xFF666666 : 0xFFCCCCCC);
            canvas.drawText(below, cx, top + rowHeight / 2 + mSmallPaint.getTextSize() + 2 * mDensity, mSmallPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
