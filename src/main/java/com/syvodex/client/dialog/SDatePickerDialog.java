/*
 * Wraps the platform date picker in a DialogFragment. It opens on the date stored under BIRTHDAY
 * in the arguments, or on today when there is none, and passes picks to a listener set from
 * outside.
 */
package com.syvodex.client.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

public class SDatePickerDialog extends DialogFragment {
    public static final String BIRTHDAY = "birthday";
    private DatePickerDialog.OnDateSetListener dateSetListener;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        // With no arguments or no BIRTHDAY key, the Calendar keeps the current time, so the picker
        // opens on today.
        if (getArguments() != null && getArguments().containsKey(BIRTHDAY)) {
            c.setTimeInMillis(getArguments().getLong(BIRTHDAY));
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
    }

    /**
     * Call this before the dialog is shown, because onCreateDialog reads the field only once, when
     * it builds the picker.
     */
    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener callBack) {
        dateSetListener = callBack;
    }
}
