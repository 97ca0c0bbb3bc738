/*
 * Shows the signed-in user's history as two tabs, pre-orders and payments, driven by events on the
 * application's bus. showSelection posts a fetch request for the chosen tab. The matching success
 * handler stores the list in a field and posts an address request, and onLoadAddressesSuccess then
 * builds that tab's adapter from the stored list and the returned places. Failure handlers show
 * the tab's empty view and hide the progress layer. Tapping a pre-order, or starting the activity
 * with both PRE_ORDER and PLACE extras, opens a PreOrderFragment; fragmentShown lets Back restore
 * the action bar.
 */
package com.syvodex.client;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syvodex.client.adapters.PaymentHistoryAdapter;
import com.syvodex.client.adapters.PreOrdersHistoryAdapter;
import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.fragment.preorders.PreOrderFragment;
import com.syvodex.client.model.SOrder;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.model.preorders.SPreOrder;
import com.syvodex.client.util.AnimationUtil;
import com.syvodex.client.util.ImageUtil;
import com.syvodex.client.util.SortPreOrdersByVisitDate;
import com.syvodex.client.util.U;
import com.syvodex.client.views.SButton;
import com.syvodex.client.views.STextView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HistoryActivity extends Activity {

    @InjectView(R.id.actionBarTitle) TextView          actionBarTitle;
    @InjectView(R.id.actionBarPhone) View              actionBarPhone;
    @InjectView(R.id.ordersBtn) SButton                ordersBtn;
    @InjectView(R.id.paymentsBtn) SButton              paymentsBtn;
    @InjectView(R.id.ordersView) View                  ordersView;
    @InjectView(R.id.paymentsView) View                paymentsView;
    @InjectView(R.id.ordersList) StickyListHeadersListView      ordersList;
    @InjectView(R.id.noOrdersView) View                noOrdersView;
    @InjectView(R.id.paymentsList) ExpandableListView  paymentsList;
    @InjectView(R.id.noPaymentsView) View              noPaymentsView;
    @InjectView(R.id.progress_bar_layer) View          progressBarLayer;

    /**
     * Besides styling the tabs, this decides which list onLoadAddressesSuccess and
     * onLoadAddressesFailure update, since the address reply itself does not say which tab asked
     * for it.
     */
    private SELECTION       selection       = SELECTION.ORDERS;
    private Drawable        childDivider;
    /**
     * Intent extra keys; onCreate opens the fragment only when both are present.
     */
    public static final String PRE_ORDER    = "pre_order";
    public static final String PLACE        = "place";
    enum SELECTION          { ORDERS, PAYMENTS }
    /**
     * selectedBgColor doubles as the text color of the unselected tab, so the two tabs swap
     * colors.
     */
    private int             selectedBgColor;
    private int             selectedTextColor;
    private int             unselectedBgColor;
    private SApp            app;

    private List<SOrder>    orders;
    /**
     * After onGetPreOrdersSuccess this holds only confirmed pre-orders, open ones first and closed
     * ones after, and its order is what list positions index into.
     */
    List<SPreOrder>    preOrders;
    /**
     * Set when the fragment is opened and cleared on Back, so Back knows whether to restore the
     * history title and hide the phone view.
     */
    private boolean         fragmentShown   = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.layout_action_bar);
        // Runs after both setContentView and setCustomView, so the lookups can reach views from
        // both layouts; a missing required view makes it throw.
        ButterKnife.inject(this);
        app             = ((SApp)getApplication());
        Resources res   = getResources();
        childDivider    = res.getDrawable(R.drawable.divider_payment);
        selectedBgColor = res.getColor(R.color.orangish);
        selectedTextColor = res.getColor(R.color.white);
        unselectedBgColor = res.getColor(R.color.grayish);
        ordersBtn.setFont(STextView.FONT.REGULAR);
        paymentsBtn.setFont(STextView.FONT.REGULAR);

        // if a pre-order and its place were passed in, show that pre-order
        if (getIntent() != null
                && getIntent().hasExtra(PRE_ORDER)
                && getIntent().hasExtra(PLACE)) {
            // The pre-order is passed on under PRE_ORDER_KEY, and the place under PLACE_KEY, not
            // PLACE, because those are the keys the fragment reads.
            Bundle                      args    = new Bundle();
            SPlace                      place   = (SPlace) getIntent().getSerializableExtra(PLACE);
            actionBarTitle.setText(place.title);
            // The phone view is shown only when the place has a non-empty phone; otherwise it
            // keeps whatever visibility it already had.
            if (!TextUtils.isEmpty(place.phone)) AnimationUtil.show(actionBarPhone);
            args.putSerializable(PreOrderFragment.PRE_ORDER_KEY, getIntent().getSerializableExtra(PRE_ORDER));
            args.putSerializable(PreOrderFragment.PLACE_KEY, place);
            showPreOrderFragment(args);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus and receiver registration is paired with the unregister calls in onPause, so events
        // posted while paused are not delivered here.
        app.getBus().register(this);
        registerReceiver(app.connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        showSelection(selection); // trigger reload when resumed
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getBus().unregister(this);
        unregisterReceiver(app.connectivityChangeReceiver);
    }

    private void showSelection(SELECTION s) {
        // selection is stored before the request goes out, because the later address reply is
        // routed by this field.
        selection = s;
        // The progress layer stays up until a success or failure handler sets it to GONE.
        U.changeVisibility(View.VISIBLE, progressBarLayer);
        if (s == SELECTION.ORDERS) {
            ordersBtn.setBackgroundColor(selectedBgColor);
            ordersBtn.setTextColor(selectedTextColor);
            paymentsBtn.setBackgroundColor(unselectedBgColor);
            paymentsBtn.setTextColor(selectedBgColor);
            U.changeVisibility(View.VISIBLE, ordersView);
            U.changeVisibility(View.INVISIBLE, paymentsView);
            app.getBus().post(new Networker.GetPreOrdersEvent(Integer.valueOf(app.getAuthResponse().userId)));
        } else {
            ordersBtn.setBackgroundColor(unselectedBgColor);
            ordersBtn.setTextColor(selectedBgColor);
            paymentsBtn.setBackgroundColor(selectedBgColor);
            paymentsBtn.setTextColor(selectedTextColor);
            U.changeVisibility(View.VISIBLE, paymentsView);
            U.changeVisibility(View.INVISIBLE, ordersView);
            app.getBus().post(new Networker.PaymentHistoryEvent(app.getAuthResponse().userId));
        }
    }

    /**
     * Opens PopUpActivity over a blurred screenshot of this screen, passing the event's place as
     * ADDRESS with TYPE 0.
     */
    @Subscribe
    public void onCanceledDialog(DataChanges.CanceledDialogEvent event) {
        Intent intent   = new Intent(this, PopUpActivity.class);
        intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(HistoryActivity.this));
        intent.putExtra(PopUpActivity.ADDRESS, event.place);
        intent.putExtra(PopUpActivity.TYPE, 0);
        startActivity(intent);
    }

    /**
     * Same pop-up as onCanceledDialog but with the event's message and TYPE 3.
     */
    @Subscribe
    public void onCanceledDialogMessage(DataChanges.CanceledDialogMessageEvent event) {
        Intent intent   = new Intent(this, PopUpActivity.class);
        intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(HistoryActivity.this));
        intent.putExtra(PopUpActivity.MESSAGE, event.message);
        intent.putExtra(PopUpActivity.TYPE, 3);
        startActivity(intent);
    }

    /**
     * Same pop-up again, carrying title and phone with TYPE 1.
     */
    @Subscribe
    public void onComingDialog(DataChanges.ComingDialogEvent event) {
        Intent intent       = new Intent(this, PopUpActivity.class);
        intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(HistoryActivity.this));
        intent.putExtra(PopUpActivity.TITLE, event.title);
        intent.putExtra(PopUpActivity.PHONE, event.phone);
        intent.putExtra(PopUpActivity.TYPE, 1);
        startActivity(intent);
    }

    /**
     * Only stores the orders; nothing is shown until the address request posted next succeeds.
     */
    @Subscribe public void onGetPaymentHistorySuccess(Networker.PaymentHistorySuccessEvent event) {
        orders          = event.orders;
        app.getBus().post(new Networker.LoadAddressesHistoryEvent());
    }

    /**
     * Drops unconfirmed pre-orders, sorts open and closed ones separately by visit date, then
     * refills the list with open before closed. Example: [A unconfirmed, B confirmed closed, C
     * confirmed open] becomes [C, B].
     */
    @Subscribe public void onGetPreOrdersSuccess(Networker.GetPreOrdersSuccessEvent event) {
        preOrders = event.preOrders;
        List<SPreOrder>             confirmed   = new ArrayList<>();
        List<SPreOrder>             visited     = new ArrayList<>();
        for (SPreOrder order : preOrders) {
            if (order.isConfirmed) {
                if (order.isClosed) {
                    visited.add(order);
                } else {
                    confirmed.add(order);
                }
            }
        }
        SortPreOrdersByVisitDate sorter = new SortPreOrdersByVisitDate();
        Collections.sort(confirmed, sorter);
        Collections.sort(visited, sorter);
        // preOrders is the event's own list, so clearing and refilling it rewrites that object in
        // place.
        preOrders.clear();
        preOrders.addAll(confirmed);
        preOrders.addAll(visited);
        // addAll has already copied the elements into preOrders, so clearing the temporary lists
        // leaves preOrders intact.
        confirmed.clear();
        visited.clear();
        app.getBus().post(new Networker.LoadAddressesHistoryEvent());
    }

    @Subscribe public void onGetPaymentHistoryFailure(Networker.PaymentHistoryFailureEvent event) {
        // The progress layer is hidden here because no address request follows a failed fetch.
        U.changeVisibility(View.VISIBLE, noPaymentsView);
        U.changeVisibility(View.GONE, progressBarLayer);
    }

    @Subscribe public void onGetPreOrdersFailure(Networker.GetPreOrdersFailureEvent event) {
        U.changeVisibility(View.VISIBLE, noOrdersView);
        U.changeVisibility(View.GONE, progressBarLayer);
    }

    @Subscribe
    public void onLoadAddressesSuccess(final Networker.LoadAddressesSuccess event) {
        // The progress layer is hidden before branching, so it goes away whether or not there is
        // data to show.
        U.changeVisibility(View.GONE, progressBarLayer);
        if (selection == SELECTION.ORDERS) {
            if (preOrders != null && !preOrders.isEmpty()) {
                U.changeVisibility(View.GONE, noOrdersView);
                // The adapter gets the places now and its rows only after the click listener is
                // attached.
                final PreOrdersHistoryAdapter adapter = new PreOrdersHistoryAdapter(app, event.places);
                ordersList.setAdapter(adapter);
                ordersList.setAreHeadersSticky(true);
                ordersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Bundle              args        = new Bundle();
                        // The position is assumed to match preOrders, since the adapter was filled
                        // from that same list.
                        SPreOrder  order       = preOrders.get(position);
                        args.putSerializable(PreOrderFragment.PRE_ORDER_KEY, order);

                        // Matches the place by addressId; if none matches, the fragment opens with
                        // no PLACE_KEY and the title stays as it was.
                        for (SPlace place : event.places) {
                            if (place.id == order.addressId) {
                                actionBarTitle.setText(place.title);
                                if (!TextUtils.isEmpty(place.phone)) AnimationUtil.show(actionBarPhone);
                                args.putSerializable(PreOrderFragment.PLACE_KEY, place);
                                break;
                            }
                        }
                        showPreOrderFragment(args);
                    }
                });
                adapter.addAll(preOrders);
            } else {
                U.changeVisibility(View.VISIBLE, noOrdersView);
            }
        } else {
            if (orders != null && !orders.isEmpty()) {
                U.changeVisibility(View.GONE, noPaymentsView);
                PaymentHistoryAdapter adapter
                        = new PaymentHistoryAdapter(app, orders, event.places);
                paymentsList.setAdapter(adapter);
                // Group dividers get zero height, and child rows use the divider drawable loaded
                // in onCreate.
                paymentsList.setDividerHeight(0);
                paymentsList.setChildDivider(childDivider);
            } else {
                U.changeVisibility(View.VISIBLE, noPaymentsView);
            }
        }
    }

    /**
     * Whichever tab is selected shows its empty view, even when that tab's own fetch had
     * succeeded.
     */
    @Subscribe public void onLoadAddressesFailure(Networker.LoadAddressesFailure event) {
        if (selection == SELECTION.ORDERS) {
            U.changeVisibility(View.VISIBLE, noOrdersView);
        } else {
            U.changeVisibility(View.VISIBLE, noPaymentsView);
        }
        U.changeVisibility(View.GONE, progressBarLayer);
    }

    /**
     * Replaces whatever is in full_screen and adds the change to the back stack, so Back pops it.
     * commitAllowingStateLoss lets the commit go through even after the activity state has been
     * saved, at the cost of the change possibly not being restored.
     */
    private void showPreOrderFragment(Bundle args) {
        fragmentShown           = true;
        FragmentManager manager = getFragmentManager();
        Fragment        fragment= Fragment.instantiate(this, PreOrderFragment.class.getName(), args);
        manager.beginTransaction().addToBackStack(PreOrderFragment.class.getName())
                .replace(R.id.full_screen, fragment, PreOrderFragment.class.getName())
                .commitAllowingStateLoss();
    }

    // ===========================================
    // INTERACTION
    // ===========================================

    @Override
    public void onBackPressed() {
        // Title and phone are reset only while the fragment is open; super then pops the back
        // stack entry, or closes the activity when there is none.
        if (fragmentShown) {
            fragmentShown       = false;
            actionBarTitle.setText(R.string.text_history);
            U.changeVisibility(View.GONE, actionBarPhone);
        }
        super.onBackPressed();
    }

    /**
     * Puts the group indicator at the right edge of the payments list. Example: width 1080,
     * indicator 48, padding 16 gives bounds 1016 to 1064. From API 18 the relative variant is
     * used. This runs on every focus change, after layout has given the list a width.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int         listViewWidth           = paymentsList.getWidth();
        int         indicatorWidth          = getResources().getDimensionPixelOffset(R.dimen.indicator_size);
        int         indicatorPadding        = getResources().getDimensionPixelOffset(R.dimen.indicator_padding);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            paymentsList.setIndicatorBounds( listViewWidth - indicatorWidth - indicatorPadding, listViewWidth - indicatorPadding);
        } else {
            paymentsList.setIndicatorBoundsRelative( listViewWidth - indicatorWidth - indicatorPadding, listViewWidth - indicatorPadding);
        }
    }

    /**
     * Tapping the tab that is already selected still calls showSelection, so it reloads that tab.
     */
    @OnClick(R.id.ordersBtn)
    public void onOrdersBtnClick() {
        showSelection(SELECTION.ORDERS);
    }

    @OnClick(R.id.paymentsBtn)
    public void onPaymentsBtnClick() {
        showSelection(SELECTION.PAYMENTS);
    }

    // ===========================================
    // ACTION BAR
    // ===========================================

    @OnClick(R.id.back_btn) public void onBackBtnClick() {
        // Routes through onBackPressed so the title reset there also runs for the on-screen back
        // button.
        onBackPressed();
    }

    /**
     * The empty handler still matters: attaching a click listener makes the layer clickable, so it
     * takes taps while loading instead of the views beneath it.
     */
    @OnClick(R.id.progress_bar_layer) public void onProgressLayerClick() {}
}
