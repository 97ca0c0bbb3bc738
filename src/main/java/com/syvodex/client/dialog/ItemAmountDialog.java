/*
 * Lets the user pick an amount from 0 to 20 for one pre-order position and reports it on the bus.
 * The position id, title and an optional starting amount arrive as arguments. The set button posts
 * them with the chosen value as a PreOrderUpdateItemAmountEvent and then closes the dialog.
 */
package com.syvodex.client.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syvodex.client.R;
import com.syvodex.client.SApp;
import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.views.SNumberPicker;

public class ItemAmountDialog extends DialogFragment {

    public static final String POSITION_ID_KEY = "position_id";
    public static final String TITLE_KEY = "title";
    public static final String AMOUNT_KEY = "amount";

    @InjectView(R.id.amount_picker)
    SNumberPicker amountPicker;

    private int positionId;
    private String title;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_item_amount, null);
        ButterKnife.inject(this, v);
        positionId = getArguments().getInt(POSITION_ID_KEY);
        title = getArguments().getString(TITLE_KEY);

        // The range is set before the value, so the starting amount is checked against 0 to 20.
        amountPicker.setMinValue(0);
        amountPicker.setMaxValue(20);
        // Without AMOUNT_KEY the picker starts at 1; with it set to 3, it starts at 3.
        int amount = 1;
        if (getArguments().containsKey(AMOUNT_KEY)) amount = getArguments().getInt(AMOUNT_KEY);
        amountPicker.setValue(amount);
        // Blocking descendant focus keeps the picker's text field from taking focus, so the value
        // changes by scrolling, not typing.
        amountPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        return new AlertDialog.Builder(getActivity()).setView(v).create();
    }

    @OnClick(R.id.set_btn)
    public void onSetBtnClick() {
        SApp app = (SApp) getActivity().getApplication();
        // The value is read at click time, so a chosen 0 is posted as is; title passes through
        // unchanged.
        app.getBus().post(new DataChanges.PreOrderUpdateItemAmountEvent(positionId, title, amountPicker.getValue()));
        dismiss();
    }
}
