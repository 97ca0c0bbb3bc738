/*
 * Checkout screen of the pre-order flow. It shows the place, the visit time and order type, the
 * chosen positions with their amounts and prices, a comment footer and the total, and it sends the
 * order. The order state lives in PreOrderActivity: the fragment reads the positions, comment and
 * visit date from it, writes changes back through its setters, and the adapter reloads from it. An
 * event bus, registered from onResume to onPause, delivers time changes, amount updates and
 * network results; on success it sets a reminder alarm and moves to the confirmed screen. Most
 * actions call saveComment first, so a comment still being edited is saved before the screen
 * changes.
 */
package com.syvodex.client.fragment.preorders;

import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.bus.Networker;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.syvodex.client.PreOrderActivity;
import com.syvodex.client.R;
import com.syvodex.client.SApp;
import com.syvodex.client.bus.DataChanges.PreOrderItemsChangedEvent;
import com.syvodex.client.bus.DataChanges.PreOrderTimeChangedEvent;
import com.syvodex.client.bus.DataChanges.PreOrderUpdateItemAmountEvent;
import com.syvodex.client.bus.Networker.ConfirmPreOrderFailureEvent;
import com.syvodex.client.bus.Networker.ConfirmPreOrderSuccessEvent;
import com.syvodex.client.bus.Networker.CreatePreOrderFailureEvent;
import com.syvodex.client.bus.Networker.CreatePreOrderPositionsFailureEvent;
import com.syvodex.client.bus.Networker.PatchPreOrderFailureEvent;
import com.syvodex.client.bus.Networker.UpdatePreOrderPositionsFailureEvent;
import com.syvodex.client.constants.Demo;
import com.syvodex.client.dialog.CancelPreOrderDialog;
import com.syvodex.client.util.ComingOrderNotificationReceiver;
import com.syvodex.client.util.CountryType;
import com.syvodex.client.util.DateUtil;
import com.syvodex.client.util.StringUtil;
import com.syvodex.client.util.U;
import com.syvodex.client.views.SDialog;
import com.squareup.otto.Subscribe;

public class CheckoutFragment extends Fragment {

    @InjectView(R.id.checkout_place_title) TextView placeTitle;
    @InjectView(R.id.checkout_date_and_time) TextView dateTimePeople;
    @InjectView(R.id.checkout_items) SwipeListView itemsList;
    @InjectView(R.id.checkout_total_value) TextView totalValue;
    @InjectView(R.id.checkout_order_view) View orderView;
    @InjectView(R.id.checkout_order_text) TextView order;
    @InjectView(R.id.checkout_order_value) TextView orderValue;
    @InjectView(R.id.checkout_discount_view) View discountView;
    @InjectView(R.id.checkout_discount_text) TextView discount;
    @InjectView(R.id.checkout_discount_value) TextView discountValue;

    /**
     * app and activity are set in onCreateView and are used by every later method and by the
     * adapter.
     */
    SApp app;
    PreOrderActivity activity;
    CheckoutFragment$PositionsListAdapter adapter;
    TextView commentView;
    EditText commentEdit;
    /**
     * Set once the swipe offset has been computed, so the global layout listener does its work
     * only once.
     */
    boolean offsetApplied = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_checkout, container, false);
        // The host must be a PreOrderActivity, or this cast throws.
        activity = (PreOrderActivity) getActivity();
        app = (SApp) activity.getApplication();
        // Injection has to run before any annotated field is used on the next lines.
        ButterKnife.inject(this, v);
        placeTitle.setText(activity.getPlace().title);
        // Also gives the activity a visit date if it has none yet.
        updateDateTimePeople();

        View footer = LayoutInflater.from(activity).inflate(R.layout.view_preorder_checkout_comment, null);

        commentView = ButterKnife.findById(footer, R.id.place_comment);
        commentEdit = ButterKnife.findById(footer, R.id.place_comment_text);
        commentEdit.setHintTextColor(getResources().getColor(R.color.text_gray));
        // The cursor stays hidden until the comment label is tapped; saveComment hides it again.
        commentEdit.setCursorVisible(false);
        itemsList.setItemsCanFocus(true);
        // The footer is added before setAdapter, which ListView required on platforms older than
        // KitKat.
        itemsList.addFooterView(footer);

        // Tapping the empty-state text saves the comment, restores the search controls, leaves
        // checkout and triggers the search back button, so the guest can go back and pick items.
        final TextView emptyText = ButterKnife.findById(footer, R.id.preorder_empty_view);
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveComment();
                U.changeVisibility(View.VISIBLE, activity.searchView, activity.checkoutArrowBtn);
                U.changeVisibility(View.INVISIBLE, activity.placeBackBtn);
                activity.onBackPressed();
                activity.searchBackBtn.performClick();
            }
        });

        // Swaps the comment label for the edit field, fills in any saved comment with the cursor
        // at its end, and opens the keyboard.
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                U.changeVisibility(View.INVISIBLE, commentView);
                U.changeVisibility(View.VISIBLE, commentEdit);
                commentEdit.setHintTextColor(getResources().getColor(R.color.text_black_30_alpha));
                if (!TextUtils.isEmpty(activity.getComment())) {
                    commentEdit.setText(activity.getComment());
                    commentEdit.setSelection(commentEdit.length());
                }
                U.showKeyboard(activity, commentEdit);
            }
        });

        commentEdit.setSingleLine(true);
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Only the Done action is consumed, where it saves the comment; any other action
            // returns false and keeps its default handling.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveComment();
                    handled = true;
                }
                return handled;
            }
        });

        // The adapter gets the application as its Context, and it uses app, not an activity, to
        // inflate rows.
        adapter = new CheckoutFragment$PositionsListAdapter(CheckoutFragment.this, app);
        itemsList.setAdapter(adapter);
        // No observer is registered yet at this point, so the total for the first fill is computed
        // by the explicit updateTotal call at the end.
        adapter.addAll(activity.getPositions());
        // Every adapter notify, including removals and amount changes, recomputes the total; an
        // empty list switches the footer text to the empty-order prompt.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateTotal();
                if (adapter.getCount() == 0) {
                    emptyText.setText(R.string.preorder_empty_view);
                }
            }
        });

        itemsList.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onClickFrontView(int position) {
                // Tapping a row's front scrolls that row to the top of the list.
                saveComment();
                itemsList.smoothScrollToPositionFromTop(position, 0);
            }

            @Override
            public void onClickBackView(int position) {
                saveComment();
                // The item is read before the adapter reloads; after removal from the activity,
                // the reload drops the row and the observer updates the total.
                activity.removePosition(adapter.getItem(position).id, adapter.getItem(position).title);
                adapter.notifyDataSetChanged();
                itemsList.closeOpenedItems();
                // Other subscribers learn that the pre-order items changed.
                app.getBus().post(new DataChanges.PreOrderItemsChangedEvent());
            }
        });

        // The listener is never removed, so the flag keeps the swipe offset from being recomputed
        // on every later layout pass. It runs after layout because widths are zero before that, and
        // waits for a row, which an order with nothing chosen yet has none of.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!offsetApplied && itemsList.findViewById(R.id.place_menu_item_swipe_container) != null) {
                    itemsList.setOffsetLeft(itemsList.getWidth() - itemsList.findViewById(R.id.place_menu_item_swipe_container).getWidth());
                    offsetApplied = true;
                }
            }
        });

        // A saved comment replaces the label text and hides its pen icon, matching the saved state
        // in saveComment.
        if (!TextUtils.isEmpty(activity.getComment())) {
            commentView.setText(activity.getComment());
            commentView.setCompoundDrawables(null, null, null, null);
        }
        // Computes the total for the first fill, since the observer above is registered only after
        // addAll.
        updateTotal();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment gets bus events only while resumed, so events posted while it is paused
        // never reach these handlers.
        app.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getBus().unregister(this);
    }

    @Subscribe
    public void onDateTimePeopleChanged(DataChanges.PreOrderTimeChangedEvent event) {
        updateDateTimePeople();
    }

    /**
     * Builds the header text as the formatted visit date plus ", " and a type label, such as
     * "<date>, <reserve title> 4" for a reservation for four people; a type not handled in the
     * switch leaves the text ending in ", ".
     */
    private void updateDateTimePeople() {
        if (activity.getVisitDate() == null) {
            activity.setVisitDate(DateUtil.getNext15MinDate());
        }
        String text = DateUtil.getFormattedDate(activity, activity.getVisitDate()) + ", ";
        switch (activity.getPreOrderType()) {
            case RESERVE:
                text +=  getString(R.string.reserve_title) + " " + activity.getPersonsCount();
                break;
            case JOIN:
                text +=  getString(R.string.join_table_title);
                break;
            case TO_GO:
                text +=  getString(R.string.togo_title);
                break;
        }
        dateTimePeople.setText(text);
    }

    /**
     * Sums price times amount over the adapter's items; for example, 2 × 3.0 + 1 × 4.0 gives 10.0.
     */
    final void updateTotal() {
        float total = 0f;
        for (int i = 0; i < adapter.getCount(); i++) {
            total = total + (adapter.getItem(i).price * adapter.getItem(i).number);
        }

        String lang = getResources().getConfiguration().locale.getLanguage();
        // English US demo shows a subtotal and a tax line
        if (app.country == CountryType.US && lang.contains("en") && app.isDemo) {
            U.changeVisibility(View.VISIBLE, orderView, discountView);
            order.setText("Subtotal:");
            orderValue.setText(StringUtil.fToS(app, total, activity.getPlace().currency));
            discount.setText("Tax:");
            float tax = total * 0.25f;
            discountValue.setText(StringUtil.fToS(app, tax, activity.getPlace().currency));
            total = total + tax;
        }
        totalValue.setText(StringUtil.fToS(app, total, activity.getPlace().currency));
    }

    /**
     * Acts only while the edit field is visible. It stores the trimmed text in the activity,
     * closes the keyboard and shows the label again, with the pen placeholder if the text is
     * empty.
     */
    final void saveComment() {
        if (commentEdit.getVisibility() == View.VISIBLE) {
            String s = commentEdit.getText().toString().trim();
            activity.setComment(s);
            commentEdit.setHintTextColor(getResources().getColor(R.color.text_gray));
            commentEdit.setCursorVisible(false);
            U.hideKeyboard(activity);
            U.changeVisibility(View.VISIBLE, commentView);
            U.changeVisibility(View.INVISIBLE, commentEdit);
            if (TextUtils.isEmpty(s)) {
                commentView.setText(R.string.write_order_comment);
                commentView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_pen), null, null, null);
            } else {
                commentView.setText(s);
                commentView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    @OnClick(R.id.checkout_date_and_time)
    public void onDateTimePeopleClick() {
        // The comment is saved first, and then the type screen opens as an overlay flagged as
        // coming from checkout.
        saveComment();
        Bundle args = new Bundle();
        args.putBoolean(TypeFragment.IS_CHECKOUT, true);
        activity.setOverlayFragment(TypeFragment.class.getName(), args);
    }

    @OnClick(R.id.checkout_back_btn)
    public void onBackBtnClick() {
        saveComment();
        activity.onBackPressed();
    }

    @OnClick(R.id.checkout_cancel_btn)
    public void onCancelBtnClick() {
        saveComment();
        // The comment is saved before the cancel dialog opens.
        new CancelPreOrderDialog().show(getFragmentManager(), CancelPreOrderDialog.class.getName());
    }

    @OnClick(R.id.checkout_view)
    public void onCheckoutViewClick() {

    }

    @OnClick(R.id.checkout_send_btn)
    public void onSendBtnClick() {
        saveComment();
        itemsList.closeOpenedItems();
        if (activity.getPositions().isEmpty()) {
            return;
        }
        final SDialog dialog = new SDialog(activity);
        dialog.setText(R.string.confirm_sending_order);
        dialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (app.isDemo) {
                    // In demo mode no request is made; the visit date is copied into Demo.preOrder
                    // and the confirmed screen is shown directly.
                    Demo.preOrder.visitAt = activity.getVisitDate();
                    activity.setConfirmedFragment();
                } else {
                    U.changeVisibility(View.VISIBLE, activity.layerProgress);
                    activity.checkout();
                }
            }
        });
    }

    /**
     * Each request failure below only hides the progress layer here; PreOrderActivity tells the
     * guest when the pre-order itself is refused.
     */
    private void hideProgress() {
        U.changeVisibility(View.GONE, activity.layerProgress);
    }

    @Subscribe
    public void onConfirmPreOrderSuccess(Networker.ConfirmPreOrderSuccessEvent event) {
        U.changeVisibility(View.GONE, activity.layerProgress);
        // If the visit date is 60 minutes away, timeToVisit is 3,600,000 ms, which passes the
        // 21-minute threshold, so a reminder is set 20 minutes before the visit, 40 minutes from
        // now.
        final long timeToVisit = activity.getVisitDate().getTime() - System.currentTimeMillis();
        // schedule a reminder only when the visit is more than 21 minutes away
        if (timeToVisit > 1000 * 60 * 21) {
            AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(activity, ComingOrderNotificationReceiver.class);
            intent.putExtra(ComingOrderNotificationReceiver.ID, activity.getPreOrder().id);
            intent.putExtra(ComingOrderNotificationReceiver.ADDRESS_TITLE, activity.getPlace().title);
            intent.putExtra(ComingOrderNotificationReceiver.ADDRESS_PHONE, activity.getPlace().phone);
            // The intents differ only in extras, which PendingIntent matching ignores, so request
            // code 0 and FLAG_CANCEL_CURRENT together with the cancel call replace any earlier
            // reminder; only one reminder is ever pending.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            am.cancel(pendingIntent);
            long reminderAt = activity.getVisitDate().getTime() - 1000 * 60 * 20; // -20min
            // From KitKat on, set may be delayed by batching, so setExact is used to keep the
            // reminder on time.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                am.set(AlarmManager.RTC_WAKEUP, reminderAt, pendingIntent);
            } else {
                am.setExact(AlarmManager.RTC_WAKEUP, reminderAt, pendingIntent);
            }
        }
        // The confirmed screen opens whether or not a reminder was scheduled.
        activity.setConfirmedFragment();
    }

    @Subscribe
    public void onConfirmPreOrderFailure(Networker.ConfirmPreOrderFailureEvent event) {
        U.changeVisibility(View.GONE, activity.layerProgress);
    }

    @Subscribe
    public void onPositionAmountUpdate(DataChanges.PreOrderUpdateItemAmountEvent event) {
        // The amount is written to the activity first, because the adapter's notify reloads from
        // there; the observer then updates the total.
        activity.setPositionAmount(event.positionId, event.title, event.amount);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onCreatePreOrderFailure(Networker.CreatePreOrderFailureEvent event) {
        hideProgress();
    }

    @Subscribe
    public void onPatchPreOrderFailure(Networker.PatchPreOrderFailureEvent event) {
        hideProgress();
    }

    @Subscribe
    public void onCreatePreOrderPositionsFailure(Networker.CreatePreOrderPositionsFailureEvent event) {
        hideProgress();
    }

    @Subscribe
    public void onUpdatePreOrderPositionsFailure(Networker.UpdatePreOrderPositionsFailureEvent event) {
        hideProgress();
    }
}
