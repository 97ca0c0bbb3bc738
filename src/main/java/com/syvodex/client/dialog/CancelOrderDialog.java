/*
 * Asks the user to confirm cancelling an order and carries out the choice through an event bus.
 * The dialog registers on the bus when it is built and unregisters on each way out: the cancel
 * button, a demo confirm, either result event, or a back/outside cancel while no request is
 * running. In normal mode confirm posts a cancel request and shows a loading state until a result
 * event arrives. Both result handlers drop the order locally and close the host screen once no
 * orders remain.
 */
package com.syvodex.client.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syvodex.client.R;
import com.syvodex.client.SApp;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.model.SOrder;
import com.syvodex.client.views.SButton;
import com.squareup.otto.Subscribe;

public class CancelOrderDialog extends DialogFragment {

    public static final String ORDER_KEY = "order_id_key";

    @InjectView(R.id.confirm_btn)
    SButton confirmBtn;
    private SApp app;
    private SOrder order;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancel_order, null);
        ButterKnife.inject(this, v);
        app = (SApp) getActivity().getApplication();
        // The caller must pass an SOrder under ORDER_KEY; its id goes into the cancel request and
        // its addressId into the pending-order cleanup.
        order = (SOrder) getArguments().getSerializable(ORDER_KEY);
        app.getBus().register(this);
        return new AlertDialog.Builder(getActivity()).setView(v).create();
    }

    /**
     * Back or a touch outside cancels the dialog without a button, so it unregisters here; a
     * cancel call still under way unregisters when its result comes.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (!confirmBtn.isLoading()) {
            app.getBus().unregister(this);
        }
    }

    @OnClick(R.id.cancel_btn)
    public void onCancelBtnClick() {
        app.getBus().unregister(this);
        dismiss();
    }

    @OnClick(R.id.confirm_btn)
    public void onConfirmBtnClick() {
        // Demo mode skips the network and closes the host screen right away, whatever other orders
        // exist.
        if (app.isDemo) {
            discardOrder();
            app.getBus().unregister(this);
            dismiss();
            getActivity().finish();
        } else {
            confirmBtn.setLoading(true);
            app.getBus().post(new Networker.CancelOrderEvent(order.id));
        }
    }

    @Subscribe
    public void onCancelOrderSuccess(Networker.CancelOrderSuccessEvent event) {
        confirmBtn.setLoading(false);
        discardOrder();
        app.getBus().unregister(this);
        dismiss();
        // discardOrder runs before this test, so a set that held only this order is now empty and
        // the screen closes; the null check covers a dialog already detached when the result
        // arrives.
        if (getActivity() != null && app.getOrdersSet().isEmpty()) {
            getActivity().finish();
        }
    }

    @Subscribe
    public void onCancelOrderFailure(Networker.CancelOrderFailureEvent event) {
        // The failure result takes the same local steps as success, so the order leaves the local
        // set either way.
        confirmBtn.setLoading(false);
        discardOrder();
        app.getBus().unregister(this);
        dismiss();
        if (getActivity() != null && app.getOrdersSet().isEmpty()) {
            getActivity().finish();
        }
    }

    private void discardOrder() {
        app.getOrdersSet().remove(order);
        app.removePendingOrder(order.addressId);
    }
}
