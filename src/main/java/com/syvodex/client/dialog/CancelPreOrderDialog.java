/*
 * Asks whether to abandon the pre-order: no only closes the dialog, while yes closes it and also
 * finishes the host activity.
 */
package com.syvodex.client.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvodex.client.R;

public class CancelPreOrderDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancel_pre_order, null);
        ButterKnife.inject(this, v);
        return new AlertDialog.Builder(getActivity()).setView(v).create();
    }

    @OnClick(R.id.no_btn)
    public void onNoBtnClick() {
        // Only the dialog closes; the host screen stays open.
        dismiss();
    }

    @OnClick(R.id.yes_btn)
    public void onYesBtnClick() {
        dismiss();
        getActivity().finish();
    }
}
