/*
 * Dialog fragment that shows a date picker starting at today, with future dates disabled. It sends
 * the chosen date, as text, to a listener together with the EditText it was opened for. Create it
 * through newInstance, which is the only place the listener and target field are set.
 */
package com.fenroza.service.nepalmoneytransfer;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Held only in fields, not in the arguments Bundle, so an instance created by the default
     * constructor has both null.
     */
    OnDatePickerListener onDatePickerListener;
    EditText editText;

    public static DatePickerFragment newInstance(EditText editText, OnDatePickerListener onDatePickerListener) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.onDatePickerListener = onDatePickerListener;
        datePickerFragment.editText = editText;
        return datePickerFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int sYear = c.get(Calendar.YEAR);
        int sMonth = c.get(Calendar.MONTH);
        int sDay = c.get(Calendar.DAY_OF_MONTH);

        // Passing this as the listener routes the user's choice to onDateSet below.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, sYear, sMonth, sDay);
        // Dates after today cannot be picked
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());

        return datePickerDialog;
    }

    // Passes the picked date as yyyy-M-d to the listener
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // DatePicker months are zero-based, hence +1, and nothing is zero-padded: month 0, day 7
        // of year 2020 gives "2020-1-7".
        String pickedDate = year + "-" + (month + 1) + "-" + day;
        // Skips the callback when no listener was given, so the date is dropped rather than
        // causing a NullPointerException.
        if (onDatePickerListener != null) {
            onDatePickerListener.onDatePick(editText, pickedDate);
        }
    }

    public interface OnDatePickerListener {
        public void onDatePick(EditText editText, String pickedDate);
    }

}
