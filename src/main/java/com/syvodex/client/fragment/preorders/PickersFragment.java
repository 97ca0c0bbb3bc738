/*
 * Lets the user set when the pre-order visit happens: a day held in the day field, a time chosen
 * among 96 quarter-hour slots of that day, and for table reservations a people count.
 * onViewCreated starts from the activity's stored visit date, or the next quarter hour, rounded by
 * roundUpToQuarter, splits it into a slot index and the day's midnight, and labels the slots from
 * that midnight. The date dialog only changes day; onReadyBtnClick joins day and the chosen slot
 * back into one date.
 */
package com.syvodex.client.fragment.preorders;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.syvodex.client.PreOrderActivity;
import com.syvodex.client.R;
import com.syvodex.client.SApp;
import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.dialog.SDatePickerDialog;
import com.syvodex.client.util.DateUtil;
import com.syvodex.client.util.PreOrderType;
import com.syvodex.client.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Picks the visit date (through SDatePickerDialog), the visit time in quarter hours and, for a
 * table reservation, the number of people; Done stores them in PreOrderActivity, posts
 * PreOrderTimeChangedEvent and goes back to the type screen.
 */
public class PickersFragment extends Fragment {

    /**
     * One quarter hour in milliseconds: 900000.
     */
    private static final int QUARTER = 15 * 60 * 1000;

    private PreOrderActivity activity;
    private SApp app;
    private TextView dateView;
    private NumberPicker timePicker;
    private NumberPicker personsPicker;

    /** Midnight of the chosen day in the server zone. */
    private final Calendar day = Calendar.getInstance(TimeZone.getTimeZone(DateUtil.SERVER_TIMEZONE));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preorder_pickers, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (PreOrderActivity) getActivity();
        app = (SApp) activity.getApplication();
        dateView = (TextView) view.findViewById(R.id.pickers_date);
        timePicker = (NumberPicker) view.findViewById(R.id.pickers_time);
        personsPicker = (NumberPicker) view.findViewById(R.id.pickers_persons);

        // Rounding first keeps seconds and milliseconds at zero, which makes day an exact midnight
        // once hour and minute are cleared.
        Date visit = roundUpToQuarter(activity.getVisitDate() != null ? activity.getVisitDate() : DateUtil.getNext15MinDate());
        day.setTime(visit);
        // Hours and minutes are read in the server zone; 12:15 gives (12*60+15)/15 = 49. A start
        // of 23:50 rounds to 00:00 of the next day, giving that day and slot 0.
        int slot = (day.get(Calendar.HOUR_OF_DAY) * 60 + day.get(Calendar.MINUTE)) / 15;
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);

        // 24 hours of 4 quarters each, labelled from midnight onward, index i standing for i
        // quarters after midnight.
        String[] times = new String[24 * 4];
        for (int i = 0; i < times.length; i++) {
            times[i] = DateUtil.TIME_SDF.format(new Date(day.getTimeInMillis() + (long) i * QUARTER));
        }
        timePicker.setMinValue(0);
        timePicker.setMaxValue(times.length - 1);
        timePicker.setDisplayedValues(times);
        // slot is always 0 to 95, since the hour is at most 23 and the minute at most 45 after
        // rounding.
        timePicker.setValue(slot);
        // Blocks the picker's inner text field from taking focus, so it is set only by scrolling.
        timePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        personsPicker.setMinValue(1);
        personsPicker.setMaxValue(20);
        personsPicker.setValue(activity.getPersonsCount());
        personsPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The people count matters only for a table reservation.
        int type = getArguments() != null ? getArguments().getInt(TypeFragment.PRE_ORDER_TYPE_KEY) : 0;
        // Hidden for other types, so onReadyBtnClick then leaves the stored people count alone.
        personsPicker.setVisibility(PreOrderType.getType(type) == PreOrderType.RESERVE ? View.VISIBLE : View.GONE);

        updateDateView();
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDatePickerDialog dialog = new SDatePickerDialog();
                Bundle args = new Bundle();
                // The dialog starts at the chosen day's midnight, in milliseconds.
                args.putLong(SDatePickerDialog.BIRTHDAY, day.getTimeInMillis());
                dialog.setArguments(args);
                dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The month arrives zero-based as Calendar expects; milliseconds are not
                        // reset here but are still zero from the rounded start.
                        day.set(year, month, dayOfMonth, 0, 0, 0);
                        updateDateView();
                    }
                });
                dialog.show(getFragmentManager(), SDatePickerDialog.class.getName());
            }
        });

        view.findViewById(R.id.pickers_ready_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReadyBtnClick();
            }
        });
    }

    private void updateDateView() {
        dateView.setText(StringUtil.firstToUpperCase(DateUtil.DATE_SDF.format(day.getTime())));
    }

    final void onReadyBtnClick() {
        // Works on a copy so day stays at midnight and Done can be pressed again with another
        // slot.
        Calendar visit = (Calendar) day.clone();
        visit.set(Calendar.HOUR_OF_DAY, timePicker.getValue() / 4);
        // Slot 49 gives hour 49/4 = 12 and minute 49%4*15 = 15, so 12:15.
        visit.set(Calendar.MINUTE, timePicker.getValue() % 4 * 15);
        activity.setVisitDate(visit.getTime());
        if (personsPicker.getVisibility() == View.VISIBLE) {
            activity.setPersonsCount(personsPicker.getValue());
        }
        // Posted after the new date and count are stored, so listeners read the new values.
        app.getBus().post(new DataChanges.PreOrderTimeChangedEvent());
        activity.onBackPressed();
    }

    /** The visit time goes up to the next quarter hour: 12:01 gives 12:15, 12:15:00 stays. */
    static Date roundUpToQuarter(Date date) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(DateUtil.SERVER_TIMEZONE));
        c.setTime(date);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Truncation that dropped seconds also counts as off the quarter: 12:15:30 becomes 12:15,
        // which is earlier than the input, so 15 - 0 = 15 minutes are added, giving 12:30; 12:07
        // gets 8 added, giving 12:15.
        if (c.getTimeInMillis() < date.getTime() || c.get(Calendar.MINUTE) % 15 != 0) {
            // Adding minutes rolls into the next hour or day: 23:50 gives 00:00 of the next day.
            c.add(Calendar.MINUTE, 15 - c.get(Calendar.MINUTE) % 15);
        }
        return c.getTime();
    }
}
