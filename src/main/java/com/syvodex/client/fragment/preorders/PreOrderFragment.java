/*
 * Shows one pre-order: a date-and-type line, a status, the controls that suit its state, and a
 * bill loaded asynchronously. onCreateView reads the pre-order and place from the fragment
 * arguments. It fills the header and chooses among the repeat button, the cancel button and the
 * late-undo notice from the visit time and the order flags. onResume registers on the app bus and
 * requests the order's positions. The success handler fills the list, computes subtotal, discount
 * and total, and keeps the positions that the repeat button passes to the ordering screen. onPause
 * unregisters, so replies arriving while paused are not delivered here.
 */
package com.syvodex.client.fragment.preorders;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syvodex.client.PreOrderActivity;
import com.syvodex.client.R;
import com.syvodex.client.SApp;
import com.syvodex.client.adapters.PreOrderBillAdapter;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.model.SMenu;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.model.preorders.SPreOrder;
import com.syvodex.client.util.AnimationUtil;
import com.syvodex.client.util.DateUtil;
import com.syvodex.client.util.PreOrderType;
import com.syvodex.client.util.StringUtil;
import com.syvodex.client.util.U;
import com.syvodex.client.views.SButton;
import com.syvodex.client.views.SDialog;
import com.syvodex.client.views.STextView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class PreOrderFragment extends Fragment {
    /**
     * onCreateView reads both argument keys with no null check, so a fragment created without them
     * fails there.
     */
    public static final String PLACE_KEY = "place_key";
    public static final String PRE_ORDER_KEY = "pre_order";
    Activity activity;
    SApp app;
    SPlace place;
    SPreOrder preOrder;
    @InjectView(R.id.type)
    TextView type;
    @InjectView(R.id.status)
    TextView status;
    @InjectView(R.id.list)
    ListView list;
    @InjectView(R.id.btn_cancel)
    View cancelBtn;
    @InjectView(R.id.btn_repeat)
    SButton repeatBtn;
    @InjectView(R.id.undo_late)
    View undoLate;
    private TextView discountPercentText;
    private View discountRow;
    private TextView subtotalText;
    private TextView totalText;
    private View discountLayout;
    private View loadingView;
    private TextView discountText;
    /**
     * Null until the first successful load. It then holds only entries with a non-zero
     * menuPositionId, with id rewritten to that value.
     */
    private ArrayList<SMenu.Position> positions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_pre_order, container, false);

        activity = getActivity();
        app = (SApp) activity.getApplication();

        ButterKnife.inject(this, rootView);
        repeatBtn.setFont(STextView.FONT.REGULAR);

        // The loading layer and the phone view are looked up in the activity's layout, not in
        // rootView, so the host activity must contain them.
        loadingView = ButterKnife.findById(activity, R.id.loading_layer);

        final View phone = ButterKnife.findById(activity, R.id.phone);

        preOrder = (SPreOrder) getArguments().get(PRE_ORDER_KEY);
        place = (SPlace) getArguments().get(PLACE_KEY);

        // The dial handler is attached only when the place has a phone number; otherwise the phone
        // view gets no click listener here.
        if (!TextUtils.isEmpty(place.phone)) {
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + place.phone)));
                }
            });
        }
        // A reservation for 4 people yields the formatted date, ", ", the reserve string, a space
        // and "4". A type matching no case keeps the trailing ", ".
        String typeStr = DateUtil.getFormattedDate(activity, preOrder.visitAt, true) + ", ";

        switch (PreOrderType.getType(preOrder.type)) {
            case TO_GO:
                typeStr += (getString(R.string.to_go));
                break;
            case RESERVE:
                typeStr += (getString(R.string.reserve) + " " + preOrder.peopleNumber);
                break;
            case JOIN:
                typeStr += (getString(R.string.join));
                break;
        }
        type.setText(typeStr);

        View bill = LayoutInflater.from(activity).inflate(R.layout.i_footer_bill, null);

        discountLayout = ButterKnife.findById(bill, R.id.discount_layout);
        subtotalText = ButterKnife.findById(bill, R.id.subtotal);
        discountRow = ButterKnife.findById(bill, R.id.discount_row);
        discountPercentText = ButterKnife.findById(bill, R.id.discount_percent);
        discountText = ButterKnife.findById(bill, R.id.discount);
        totalText = ButterKnife.findById(bill, R.id.total);
        TextView comment = ButterKnife.findById(bill, R.id.comment);

        // As a list footer, the subtotal, discount and total rows scroll below the bill positions.
        list.addFooterView(bill);

        if (!TextUtils.isEmpty(preOrder.comment)) {
            U.changeVisibility(View.VISIBLE, comment);
            comment.setText(preOrder.comment);
        }

        // Paid and not refunded shows completed in green. Any other combination of these four
        // flags shows canceled in red. With none of them set, the status is ordered.
        if (preOrder.isClosed || preOrder.isCanceled || preOrder.isPaid || preOrder.isRefunded) {
            if (preOrder.isPaid && !preOrder.isRefunded) {
                status.setText(R.string.completed);
                status.setTextColor(getResources().getColor(R.color.green));
            } else {
                status.setText(R.string.canceled);
                status.setTextColor(getResources().getColor(R.color.notification_red));
            }
        } else {
            status.setText(R.string.ordered);
            status.setTextColor(getResources().getColor(R.color.base_green));
        }

        // Button visibility depends on the visit time and the order state
        if (preOrder.visitAt.getTime() < System.currentTimeMillis()) {
            // For a past visit, an unpaid order hides both buttons. A paid one falls through to
            // the end, where repeat is shown and cancel hidden.
            if (!preOrder.isPaid) {
                U.changeVisibility(View.GONE, repeatBtn, cancelBtn);
                return rootView;
            }
        } else if ((preOrder.isClosed || preOrder.isCanceled || preOrder.isPaid || preOrder.isRefunded)) {
            // A future order that is canceled and closed, or refunded, offers repeat in place of
            // cancel.
            if ((preOrder.isCanceled && preOrder.isClosed) || preOrder.isRefunded) {
                AnimationUtil.show(repeatBtn);
                U.changeVisibility(View.INVISIBLE, cancelBtn);
                return rootView;
            } else if (preOrder.isPaid) {
                if (System.currentTimeMillis() >= preOrder.visitAt.getTime() && System.currentTimeMillis() <= preOrder.visitAt.getTime() + 15 * 60 * 1000) {
                    AnimationUtil.show(undoLate);
                    U.changeVisibility(View.INVISIBLE, cancelBtn);
                } else if (preOrder.visitAt.getTime() - System.currentTimeMillis() < DateUtils.HOUR_IN_MILLIS) {
                    AnimationUtil.show(undoLate);
                    U.changeVisibility(View.INVISIBLE, cancelBtn);
                } else {
                    AnimationUtil.show(cancelBtn);
                }
                U.changeVisibility(View.INVISIBLE, repeatBtn);
                return rootView;
            }
        } else {
            // A future order with none of the four flags set hides both buttons.
            U.changeVisibility(View.GONE, repeatBtn, cancelBtn);
            return rootView;
        }

        // Reached by paid past orders and by future orders whose flags match neither inner case,
        // such as closed but not canceled.
        AnimationUtil.show(repeatBtn);
        U.changeVisibility(View.INVISIBLE, cancelBtn);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering before posting lets this fragment receive the reply. The request is
        // re-posted on every resume, so the bill reloads each time.
        app.getBus().register(this);

        U.changeVisibility(View.VISIBLE, loadingView);
        app.getBus().post(new Networker.GetPreOrderPositionsEvent(preOrder.id));
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getBus().unregister(this);
    }

    @Subscribe
    public void onGetPositionsSuccess(Networker.GetPreOrderPositionsSuccessEvent event) {
        U.changeVisibility(View.GONE, loadingView);

        positions = new ArrayList<SMenu.Position>(event.positions.size());
        for (SMenu.Position position : event.positions) {
            // A position with menuPositionId 0 hides repeat and is left out of the repeat list. It
            // still appears in the bill and counts toward the totals.
            if (position.menuPositionId == 0) {
                U.changeVisibility(View.INVISIBLE, repeatBtn);
            } else {
                // The same objects go to the adapter below, so the bill also sees the rewritten
                // ids.
                position.id = position.menuPositionId;
                positions.add(position);
            }
        }

        // A new adapter per load replaces the previous contents instead of appending to them.
        PreOrderBillAdapter adapter = new PreOrderBillAdapter(activity, place.currency);
        list.setAdapter(adapter);
        adapter.addAll(event.positions);
        AnimationUtil.show(list);

        // Two items at 150 and one at 50 give a subtotal of 350. With a discount of 0.1, the
        // discount line reads 35 and the total 315.
        float subtotal = 0, discount = 0;
        for (int i = 0; i < event.positions.size(); i++) {
            float positionPrice = event.positions.get(i).price;
            int count = event.positions.get(i).number;
            subtotal += count * positionPrice;
        }

        // Only the first order's discount is used, as a fraction of the subtotal. With no orders
        // or a zero discount, the discount rows stay hidden and the total equals the subtotal.
        if (preOrder.orders != null && !preOrder.orders.isEmpty()) {
            if (preOrder.orders.get(0).discount != 0) {
                discount = preOrder.orders.get(0).discount;
                AnimationUtil.show(discountLayout);
                AnimationUtil.show(discountRow);
                subtotalText.setText(StringUtil.fToS(activity, subtotal, place.currency));
                // A discount of 0.15 rounds to 15, which replaces "X" in the label; Math.round
                // returns a long, which %d accepts.
                discountPercentText.setText(getString(R.string.discount).replace("X", String.format("%d", Math.round(discount * 100))));
                discountText.setText("-" + StringUtil.fToS(activity, subtotal * discount, place.currency));
            }
        }
        float total = subtotal - (subtotal * discount);
        totalText.setText(StringUtil.fToS(activity, total, place.currency));
    }

    @Subscribe
    public void onGetPositionsFailure(Networker.GetPreOrderPositionsFailureEvent event) {
        // On failure only the loading layer is hidden; the list stays hidden and positions keeps
        // its earlier value.
        U.changeVisibility(View.GONE, loadingView);
    }

    @OnClick(R.id.btn_repeat)
    public void onRepeatBtnClick() {
        Intent intent = new Intent(activity, PreOrderActivity.class);
        intent.putExtra(PreOrderActivity.PLACE, place);
        intent.putExtra(PreOrderActivity.IS_MENU_KEY, true);
        // positions is the filtered list from the last successful load, or null if none has
        // arrived yet.
        intent.putExtra(PreOrderActivity.POSITIONS, positions);
        intent.putExtra(PreOrderActivity.COMMENT, preOrder.comment);
        startActivity(intent);
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelBtnClick() {
        final SDialog dialog = new SDialog(activity);
        dialog.setText(R.string.bill_cancel);
        dialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.getBus().post(new Networker.CancelPreOrderEvent(preOrder.id));
                // parseInt needs userId to be decimal integer text, or a NumberFormatException is
                // thrown before the dialog is dismissed.
                app.getBus().post(new Networker.GetPreOrdersEvent(Integer.parseInt(app.getAuthResponse().userId)));
                dialog.dismiss();
                activity.onBackPressed();
            }
        });
    }

    @OnClick(R.id.layer)
    public void onLayerClick() {

    }
}
