/*
 * Confirms deleting a saved card. No closes the dialog; yes closes it and posts two bus events,
 * one asking the network layer to delete the card for the stored user and one removing the card
 * from the shown list at once, without waiting for a reply.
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
import com.syvodex.client.SApp;
import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.model.SUser;

public class DeleteCardDialog extends DialogFragment {

    public static final String CARD_ID = "card_id";
    private int cardId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete_card, null);
        ButterKnife.inject(this, v);
        // Bundle.getInt gives 0 when CARD_ID is absent, so the caller must set it.
        cardId = getArguments().getInt(CARD_ID);
        return new AlertDialog.Builder(getActivity()).setView(v).create();
    }

    @OnClick(R.id.no_btn)
    public void onNoBtnClick() {
        dismiss();
    }

    @OnClick(R.id.yes_btn)
    public void onYesBtnClick() {
        dismiss();
        SApp app = (SApp) getActivity().getApplication();
        // A user must be saved under user_key; its id goes with the card id in the delete request.
        SUser user = app.restore("user_key", SUser.class);
        app.getBus().post(new Networker.DeleteCardEvent(user.id, cardId));
        app.getBus().post(new DataChanges.RemoveCardFromListEvent(cardId));
    }
}
