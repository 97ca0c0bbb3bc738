/*
 * Gives two choices: cancel only closes the dialog, while choose-card closes it and starts
 * RegistrationActivity with the CardsFragment class name under the fr_class extra key.
 */
package com.syvodex.client.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvodex.client.R;
import com.syvodex.client.RegistrationActivity;
import com.syvodex.client.fragment.CardsFragment;

public class CardErrorDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_card_error, null);
        ButterKnife.inject(this, v);
        return new AlertDialog.Builder(getActivity()).setView(v).create();
    }

    @OnClick(R.id.cancel_btn)
    public void onCancelBtnClick() {
        dismiss();
    }

    @OnClick(R.id.choose_card_btn)
    public void onChooseCardBtnClick() {
        dismiss();
        Intent intent = new Intent(getActivity(), RegistrationActivity.class);
        // The value is the fully qualified name from getName, so renaming or moving CardsFragment
        // changes the string sent.
        intent.putExtra("fr_class", CardsFragment.class.getName());
        startActivity(intent);
    }
}
