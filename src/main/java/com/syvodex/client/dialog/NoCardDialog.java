/*
 * Shows a dialog telling the user no card is attached, asking them to attach one and retry. The
 * add button opens RegistrationActivity so it displays CardsFragment, then closes the dialog.
 * Cancel only closes it. The layout is inflated and bound with ButterKnife in onCreateDialog, so
 * the two click handlers work only once that has run.
 */
package com.syvodex.client.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syvodex.client.R;
import com.syvodex.client.RegistrationActivity;
import com.syvodex.client.fragment.CardsFragment;

public class NoCardDialog extends DialogFragment {

    @InjectView(R.id.attach_text)
    TextView attachText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_no_card, null);
        ButterKnife.inject(this, view);
        attachText.setText(R.string.card_attach_and_retry);
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
    }

    @OnClick(R.id.add_btn)
    public void onAddBtnClick() {
        // The "fr_class" extra carries the fully qualified class name of the fragment that
        // RegistrationActivity should show.
        startActivity(new Intent(getActivity(), RegistrationActivity.class).putExtra("fr_class", CardsFragment.class.getName()));
        dismiss();
    }

    @OnClick(R.id.cancel_btn)
    public void onCancelClick() {
        dismiss();
    }
}
