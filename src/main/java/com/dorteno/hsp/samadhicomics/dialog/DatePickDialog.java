/*
 * Date picker that reads and reports dates as yyyy-MM-dd strings. onCreateDialog parses the date
 * argument into the shared calendar to seed the picker. The pick callback writes the chosen fields
 * back into that calendar and formats it with the same pattern for the listener.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends DialogFragment {
    public Calendar calendar = Calendar.getInstance();
    public SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    public OnDatePickedListener listener;

    public interface OnDatePickedListener {
        void onDatePicked(String dateString);
    }

    public static DatePickDialog newInstance(String date) {
        Bundle args = new Bundle();
        args.putString("date", date);
        DatePickDialog fragment = new DatePickDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String dateString = getArguments().getString("date");
        // When parsing fails, the picker starts at year 1970, month 0 (January, since Calendar
        // months start at 0), day 1.
        int year = 1970;
        int month = 0;
        int day = 1;
        try {
            Date date = format.parse(dateString);
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);
            // Calendar and DatePickerDialog both number months from 0, so the value passes through
            // unchanged; a March date gives 2.
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DatePickerDialog dialog = new DatePickerDialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DATE, dayOfMonth);
                        // With no listener set, the pick is dropped. The listener is not stored in
                        // the arguments, so a recreated fragment starts without one.
                        if (listener != null) {
                            listener.onDatePicked(format.format(calendar.getTime()));
                        }
                    }
                }, year, month, day);
        return dialog;
    }

    public void setOnDateSetListener(OnDatePickedListener listener) {
        this.listener = listener;
    }

}
