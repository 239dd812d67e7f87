/*
 * Bottom-sheet birthday picker. setDate seeds a held Calendar and the GregorianLunarCalendarView
 * from a hyphenated year-month-day string. Confirm reads the view's selection back and rejects any
 * day after today with a toast, leaving the dialog open; otherwise it formats the date, passes it
 * to the listener and dismisses. initViews runs in the constructor, so the views and the Calendar
 * exist before setDate can be called.
 */
package com.zaltatro.cx.child.common.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.picker.GregorianLunarCalendarView;
import com.zaltatro.cx.common.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerDialog extends BottomSheetDialog implements View.OnClickListener {
    private TextView cancelView;
    private TextView confirmView;
    private GregorianLunarCalendarView calendarView;

    /**
     * Holds the last seeded or confirmed date. Its time-of-day fields keep whatever
     * Calendar.getInstance gave them, which the yyyy-MM-dd output ignores.
     */
    private Calendar calendar;

    private OnDateSetListener dateSetListener;

    public DatePickerDialog(Context context) {
        super(context, R.style.CommonBottomSheetStyle);

        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;

            case R.id.confirm:
                // This local shadows the field: it is the view's current selection, while
                // this.calendar is the one written below.
                Calendar calendar = calendarView.getCalendarData().getCalendar();

                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);

                // Compares year, then month, then day against today, so today itself passes. If
                // today is the 10th of the current month, the 11th is rejected and the 10th
                // accepted. Any earlier year passes without checking month or day.
                if (year > Calendar.getInstance().get(Calendar.YEAR)) {
                    ToastUtil.show("生日不能大于当前时间");
                    return;
                } else if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                    if (month > Calendar.getInstance().get(Calendar.MONTH) || (month == Calendar.getInstance().get(Calendar.MONTH) && day > Calendar.getInstance().get(Calendar.DATE))) {
                        ToastUtil.show("生日不能大于当前时间");
                        return;
                    }
                }

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                // Month stays zero-based as in Calendar, so the listener receives 5 for June while
                // the formatted string shows 06.
                this.calendar.set(Calendar.YEAR, year);
                this.calendar.set(Calendar.MONTH, month);
                this.calendar.set(Calendar.DATE, day);

                String date = format.format(this.calendar.getTime());
                if (dateSetListener != null)
                    dateSetListener.onDateSet(date, year, month, day);

                dismiss();
                break;
        }
    }

    private void initViews() {
        setContentView(R.layout.common_dialog_date_picker);

        cancelView = findViewById(R.id.cancel);
        confirmView = findViewById(R.id.confirm);
        calendarView = findViewById(R.id.calendar_view);

        calendar = Calendar.getInstance();
        calendarView.init();

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    /**
     * Expects year, one-based month and day separated by hyphens, so a middle field of 06 becomes
     * Calendar month 5. Empty input, too few fields or a non-number falls back to the fixed 1990
     * default. Calendar is lenient by default, so a month field of 13 rolls into the next year
     * instead of failing.
     */
    public void setDate(String date) {
        if (TextUtils.isEmpty(date)) {
            calendar.set(1990, Calendar.JANUARY, 1);
        } else {
            try {
                String[] attrs = date.split("-");
                calendar.set(Integer.valueOf(attrs[0]), Integer.valueOf(attrs[1]) - 1, Integer.valueOf(attrs[2]));
            } catch (Exception e) {
                calendar.set(1990, Calendar.JANUARY, 1);
            }
        }

        calendarView.init(calendar);
    }

    public void setOnDateSetListener(OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }

    public interface OnDateSetListener {
        void onDateSet(String selectDate, int year, int month, int day);
    }
}
