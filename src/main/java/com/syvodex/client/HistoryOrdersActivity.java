/*
 * Shows the signed-in guest's paid orders in an expandable list, fetched in two bus steps on every
 * resume. The payment-history answer is kept in orders and triggers a request for places. Only
 * when the places arrive is the adapter built from both, and a failure at either step shows the
 * empty view. When the intent carries both a pre-order and a place, onCreate also lays a
 * PreOrderFragment over the screen and titles the action bar with the place until back is pressed.
 * The bus subscription and the connectivity receiver are held from onResume to onPause.
 */
package com.syvodex.client;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syvodex.client.adapters.PaymentHistoryAdapter;
import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.fragment.preorders.PreOrderFragment;
import com.syvodex.client.model.SOrder;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.util.AnimationUtil;
import com.syvodex.client.util.ImageUtil;
import com.syvodex.client.util.U;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * History for US guests: the paid orders list (orders first, then the places for their titles).
 * Opened with a pre-order and its place, as HistoryActivity is, it shows that pre-order on top.
 */
public class HistoryOrdersActivity extends Activity {

    private SApp app;
    private ExpandableListView ordersList;
    private View noOrdersView;
    private View loadingLayer;
    private TextView actionBarTitle;
    private View actionBarPhone;
    /**
     * Holds the orders between the history answer and the places answer; null until the first
     * history success.
     */
    private List<SOrder> orders;
    /**
     * True while the pre-order fragment covers the list, so that back knows to restore the title
     * and hide the phone button.
     */
    private boolean fragmentShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_orders);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.layout_action_bar);
        app = (SApp) getApplication();
        ordersList = (ExpandableListView) findViewById(R.id.history_orders_list);
        noOrdersView = findViewById(R.id.history_orders_none);
        loadingLayer = findViewById(R.id.loading_layer);
        actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
        actionBarPhone = findViewById(R.id.actionBarPhone);
        actionBarTitle.setText(R.string.text_history);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Both extras are needed; with only one of them, the plain list is shown.
        if (getIntent().hasExtra(HistoryActivity.PRE_ORDER) && getIntent().hasExtra(HistoryActivity.PLACE)) {
            SPlace place = (SPlace) getIntent().getSerializableExtra(HistoryActivity.PLACE);
            actionBarTitle.setText(place.title);
            if (!TextUtils.isEmpty(place.phone)) AnimationUtil.show(actionBarPhone);
            Bundle args = new Bundle();
            args.putSerializable(PreOrderFragment.PRE_ORDER_KEY, getIntent().getSerializableExtra(HistoryActivity.PRE_ORDER));
            args.putSerializable(PreOrderFragment.PLACE_KEY, place);
            fragmentShown = true;
            Fragment fragment = Fragment.instantiate(this, PreOrderFragment.class.getName(), args);
            // Added to the back stack, so the first back press pops the fragment instead of
            // finishing the activity; commitAllowingStateLoss lets the commit go through even
            // after the state is saved.
            getFragmentManager().beginTransaction().addToBackStack(PreOrderFragment.class.getName())
                    .replace(R.id.full_screen, fragment, PreOrderFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        app.getBus().register(this);
        registerReceiver(app.connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The history is fetched again on every resume, so the loading layer is shown each time
        // until an answer or failure hides it.
        U.changeVisibility(View.VISIBLE, loadingLayer);
        // Reads the user id from the saved auth response, so a logged-in user is assumed.
        app.getBus().post(new Networker.PaymentHistoryEvent(app.getAuthResponse().userId));
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getBus().unregister(this);
        unregisterReceiver(app.connectivityChangeReceiver);
    }

    @Subscribe
    public void onGetPaymentHistorySuccess(Networker.PaymentHistorySuccessEvent event) {
        orders = event.orders;
        // The list is not built yet: the places are needed to title the orders.
        app.getBus().post(new Networker.LoadAddressesHistoryEvent());
    }

    @Subscribe
    public void onGetPaymentHistoryFailure(Networker.PaymentHistoryFailureEvent event) {
        U.changeVisibility(View.VISIBLE, noOrdersView);
        U.changeVisibility(View.GONE, loadingLayer);
    }

    @Subscribe
    public void onLoadAddressesSuccess(Networker.LoadAddressesSuccess event) {
        U.changeVisibility(View.GONE, loadingLayer);
        // Places that arrive while orders is null or empty still end in the empty view.
        if (orders != null && !orders.isEmpty()) {
            U.changeVisibility(View.GONE, noOrdersView);
            ordersList.setAdapter(new PaymentHistoryAdapter(app, orders, event.places));
        } else {
            U.changeVisibility(View.VISIBLE, noOrdersView);
        }
    }

    @Subscribe
    public void onLoadAddressesFailure(Networker.LoadAddressesFailure event) {
        U.changeVisibility(View.VISIBLE, noOrdersView);
        U.changeVisibility(View.GONE, loadingLayer);
    }

    @Subscribe
    public void onCanceledDialog(DataChanges.CanceledDialogEvent event) {
        // Opens PopUpActivity with a blurred screenshot of this screen as its background and the
        // event's place, with TYPE 0.
        Intent intent = new Intent(this, PopUpActivity.class);
        intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
        intent.putExtra(PopUpActivity.ADDRESS, event.place);
        intent.putExtra(PopUpActivity.TYPE, 0);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The title and phone button are reset before super.onBackPressed pops the fragment;
        // without the fragment, super finishes the activity.
        if (fragmentShown) {
            fragmentShown = false;
            actionBarTitle.setText(R.string.text_history);
            U.changeVisibility(View.GONE, actionBarPhone);
        }
        super.onBackPressed();
    }
}
