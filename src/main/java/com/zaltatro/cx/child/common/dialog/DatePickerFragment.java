/*
 * Hosts DatePickerDialog inside a dialog fragment. A preset date and a listener are kept in
 * fields; onCreateDialog builds the picker, applies the date if one was set, and passes each
 * picked date on to the stored listener.
 */
package com.zaltatro.cx.child.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.cx.child.common.ui.BaseDialogFragment;

public class DatePickerFragment extends BaseDialogFragment {

    private DatePickerDialog datePicker;
    private DatePickerDialog.OnDateSetListener listener;
    private String date;

    /**
     * Arguments stay empty; the date and listener are not put in them, so they exist only on this
     * instance.
     */
    public static DatePickerFragment newInstance(){
        Bundle args = new Bundle();
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        datePicker = new DatePickerDialog(getContext());
        datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(String date, int year, int monthOfYear, int dayOfMonth) {
                // Picks are dropped while no listener is set.
                if(listener != null){
                    listener.onDateSet(date, year, monthOfYear, dayOfMonth);
                }
            }
        });
        // setDate only counts if called before the dialog is created; a later call changes the
        // field but not an existing picker. Null or empty keeps the picker's own default.
        if(!TextUtils.isEmpty(date)){
            datePicker.setDate(date);
        }
        return datePicker;
    }

    public void setDate(String date){
        this.date = date;
    }

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener){
        this.listener = listener;
    }
}
