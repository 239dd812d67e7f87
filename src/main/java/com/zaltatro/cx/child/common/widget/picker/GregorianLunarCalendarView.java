/*
 * Lays out three NumberPicker wheels side by side in equal widths, for year (1900–2100), month
 * (1–12) and day. Every wheel reports to this view's onValueChange. A change of year or month
 * recomputes the day wheel's maximum from the first day of that month. The constructor sets no
 * date, so init should be called before use. getCalendarData reads the three wheels back into a
 * cleared Calendar.
 */
package com.zaltatro.cx.child.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year, month and day wheels for picking a Gregorian date. The day wheel follows the length of
 * the chosen month.
 */
public class GregorianLunarCalendarView extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public GregorianLunarCalendarView(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addPicker(MIN_YEAR, MAX_YEAR);
        monthPicker = addPicker(1, 12);
        dayPicker = addPicker(1, 31);
    }

    /**
     * Shows today.
     */
    public void init() {
        init(Calendar.getInstance());
    }

    public void init(Calendar calendar) {
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so January (0) becomes wheel value 1. getCalendarData
        // subtracts the 1 again.
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day range is set before the day, so a 31st is not clamped by a shorter range left
        // from an earlier month.
        updateDayRange();
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public CalendarData getCalendarData() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields, so the result holds only year, month and day.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        return new CalendarData(calendar);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only year and month change a month's length. When the maximum drops, NumberPicker clamps
        // the current day, e.g. 31 becomes 30 on switching to April.
        if (picker != dayPicker) {
            updateDayRange();
        }
    }

    private NumberPicker addPicker(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Keeps the picker's inner text field from taking focus.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        // Width 0 with weight 1 gives each wheel an equal share of the row.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void updateDayRange() {
        Calendar month = Calendar.getInstance();
        month.clear();
        // Day 1 is valid in every month. getActualMaximum then gives 28 to 31, e.g. 29 for
        // February 2000 but 28 for February 1900.
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Wraps the Calendar that getCalendarData builds. getCalendar returns that same instance.
     */
    public static class CalendarData {
        private final Calendar calendar;

        CalendarData(Calendar calendar) {
            this.calendar = calendar;
        }

        public Calendar getCalendar() {
            return calendar;
        }
    }
}
