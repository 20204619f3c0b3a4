package com.ql.shor.qlive_interfaces;

import com.haibin.calendarview.Calendar;

public interface QLiveHomeCalendarSelectedCallback {

    /**
     * Called with the day picked in the calendar; isClick is true when the user tapped it.
     */
    void onCalendarSelect(Calendar calendar, boolean isClick);
}
