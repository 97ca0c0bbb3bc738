/*
 * Shows the bill for the first order in the app's order set, lets the user pick a tip percentage
 * and a payment card, and sends the payment. onCreate binds the views and builds 21 tip buttons.
 * onResume registers on the app bus, picks the order and posts load events for its address,
 * payment info, bill and checkin. The @Subscribe handlers then take the results: the address
 * handler requests the card list, payment info sets the discount and bonuses and arms the pay
 * button, and the card handlers fill cardId. The pay listener reads the shared tipsAmount, cardId
 * and loaded flags at click time and posts the payment event.
 */
package com.syvodex.client;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.bus.PrivatNetworker;
import com.syvodex.client.dialog.CancelOrderDialog;
import com.syvodex.client.dialog.CardErrorDialog;
import com.syvodex.client.fragment.CardsFragment;
import com.syvodex.client.model.SBill;
import com.syvodex.client.model.SCard;
import com.syvodex.client.model.SOrder;
import com.syvodex.client.model.SPayBody;
import com.syvodex.client.model.SPaymentInfo;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.model.SUser;
import com.syvodex.client.model.preorders.SPreOrder;
import com.syvodex.client.util.CountryType;
import com.syvodex.client.util.CreditCardType;
import com.syvodex.client.util.CurrencyType;
import com.syvodex.client.util.ImageUtil;
import com.syvodex.client.util.StringUtil;
import com.syvodex.client.util.U;
import com.squareup.otto.Subscribe;

import java.util.Iterator;
import java.util.List;

import retrofit.RetrofitError;

import ua.renlalix.payoneclicklib.model.Card;

public class OrderBillActivity extends Activity {

    /**
     * Filled by ButterKnife.inject in onCreate. title sits under the cancel_order id and receives
     * the place title.
     */
    @InjectView(R.id.cancel_order) TextView title;
    @InjectView(R.id.total_amount) TextView amountText;
    @InjectView(R.id.total_amount_tips) TextView totalAmountView;
    @InjectView(R.id.bill_container) LinearLayout billContainer;
    @InjectView(R.id.pay_order) View payBtn;
    @InjectView(R.id.card_tip) ImageView background;
    @InjectView(R.id.card_number) TextView cardNumberText;
    @InjectView(R.id.progress_bar_layer) View progressLayer;
    @InjectView(R.id.discount) View discountView;
    @InjectView(R.id.bonuses) View bonusesView;
    @InjectView(R.id.tips) View tipsView;
    @InjectView(R.id.percent_buttons_container) LinearLayout buttonsContainer;

    /**
     * Amount labels inside the tips and bonuses rows, looked up once in onCreate.
     */
    private TextView tipsText;
    private TextView bonusesText;

    /**
     * The 21 tip buttons; index i stands for i*5 percent, and index 2 (10%) is the default
     * selection.
     */
    private TextView[] percentButtons;
    private Drawable visaDrawable;
    private Drawable mastercardDrawable;
    private Drawable defaultCardDrawable;

    /**
     * Screen density, used to turn the 60 by 40 dp button size into pixels.
     */
    private float density;
    private int buttonColor;
    private int buttonTextColor;
    int selectedTextColor;
    int selectedButtonColor;
    private int discountColor;
    private int bonusesColor;
    private int billRowHeight;

    /**
     * The order on screen, taken from the order set in onResume.
     */
    private SOrder order;
    /**
     * Set only by onGetCheckinSuccess and cleared for each new order. While it is non-null,
     * showAmounts drops the tip and the payment result carries it.
     */
    private SPreOrder preOrder;
    SApp app;
    /**
     * The card to pay with. It stays empty until a card handler fills it, and the pay click
     * refuses to send while it is empty.
     */
    String cardId = "";
    /**
     * Set by the payment info and bill success handlers; both must be true before a payment is
     * posted.
     */
    boolean paymentInfoLoaded;
    boolean billLoaded;
    /**
     * The tip in the order's currency, rounded to cents; the pay listener reads it on each click.
     */
    float tipsAmount;
    private float totalAmount;
    /**
     * bonusesAmount is subtracted from the shown total; discountAmount is shown in the discount
     * row and passed to PaymentDoneActivity.
     */
    private float bonusesAmount = 0;
    private float discountAmount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_order_bill);
        // inject must run first, because the lines below read tipsView, bonusesView and
        // buttonsContainer.
        ButterKnife.inject(this);

        app = (SApp) getApplication();
        tipsText = ButterKnife.findById(tipsView, R.id.amount);
        bonusesText = ButterKnife.findById(bonusesView, R.id.amount);

        // The layout's all_orders child only supplies the Context for the new buttons;
        // removeAllViewsInLayout then drops every existing child before the tip buttons are added.
        final TextView button = ButterKnife.findById(buttonsContainer, R.id.all_orders);
        buttonsContainer.removeAllViewsInLayout();
        Resources resources = getResources();
        density = resources.getDisplayMetrics().density;
        // Converts dp to pixels and rounds to the nearest pixel: at density 2.0, 60*2+0.5 = 120.5
        // becomes 120.
        final int buttonWidth = (int) (60 * density + 0.5f);
        final int buttonHeight = (int) (40 * density + 0.5f);
        // tip percentage buttons from 0% to 100% in steps of 5%
        for (int i = 0; i <= 100; i+=5) {
            TextView percentButton = new TextView(button.getContext());
            percentButton.setMinimumHeight(buttonHeight);
            percentButton.setPadding(15, 10, 15, 10);
            percentButton.setMinimumWidth(buttonWidth);
            percentButton.setGravity(Gravity.CENTER);
            percentButton.setText(i + "%");
            percentButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            buttonsContainer.addView(percentButton);
        }
        // Because the container was emptied first, count is exactly the 21 buttons added above.
        final int count = buttonsContainer.getChildCount();
        percentButtons = new TextView[count];
        for (int i = 0; i < count; i++) {
            final TextView percentButton = (TextView) buttonsContainer.getChildAt(i);
            final int index = i;
            // Only ACTION_DOWN changes the selection. Returning true consumes every touch event,
            // so the view's own touch handling never runs.
            percentButton.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        resetButtons();
                        percentButton.setTextColor(selectedTextColor);
                        percentButton.setPressed(true);
                        percentButton.setBackgroundColor(selectedButtonColor);
                        // Recomputes the totals from the first order in the set, with index as the
                        // number of 5% steps; index 3 gives a 15% tip.
                        showAmounts(app.getOrdersSet().iterator().next().amount, index);
                    }

                    return true;
                }
            });
            percentButtons[i] = percentButton;
        }
        // Card icons chosen by showCardIcon.
        visaDrawable = resources.getDrawable(R.drawable.visa_liqpay);
        mastercardDrawable = resources.getDrawable(R.drawable.mastercard_liqpay);
        defaultCardDrawable = resources.getDrawable(R.drawable.default_liqpay);

        // The first two colors style unselected tip buttons and the next two the selected one; the
        // rest tint the discount and bonuses rows.
        buttonColor = resources.getColor(R.color.btn_percent_background);
        buttonTextColor = resources.getColor(R.color.btn_selected_background);
        selectedTextColor = resources.getColor(R.color.btn_all_orders_background);
        selectedButtonColor = resources.getColor(R.color.btn_percent_selected_background);
        discountColor = resources.getColor(R.color.discount_text_color);
        bonusesColor = resources.getColor(R.color.bonuses_background);
        billRowHeight = resources.getDimensionPixelSize(R.dimen.bill_row_height);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps bus results from reaching the
        // activity while it is paused.
        app.getBus().register(this);
        registerReceiver(app.connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Only the first order in the set is shown; an empty set closes the screen.
        Iterator<SOrder> iterator = app.getOrdersSet().iterator();
        if (iterator.hasNext()) {
            order = iterator.next();
            processNextOrder(order);
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getBus().unregister(this);
        unregisterReceiver(app.connectivityChangeReceiver);
    }

    /**
     * Returns every tip button to unpressed, unselected colors; callers then highlight one of
     * them.
     */
    final void resetButtons() {
        for (TextView percentButton : percentButtons) {
            percentButton.setPressed(false);
            percentButton.setBackgroundColor(buttonColor);
            percentButton.setTextColor(buttonTextColor);
        }
    }

    public void processNextOrder(SOrder order) {
        resetButtons();
        // Index 2 is the 10% button, matching the showAmounts(..., 2) call in
        // onLoadPaymentInfoSuccess.
        percentButtons[2].setTextColor(selectedTextColor);
        percentButtons[2].setPressed(true);
        percentButtons[2].setBackgroundColor(selectedButtonColor);
        // Pre-orders take no tip, so the tip row and the percent buttons are hidden for them.
        if (order.isPreOrder) {
            U.changeVisibility(View.GONE, tipsView, buttonsContainer);
        } else {
            U.changeVisibility(View.VISIBLE, tipsView, buttonsContainer);
        }
        // Cleared so that the pay button waits for this order's own payment info and bill.
        paymentInfoLoaded = false;
        billLoaded = false;
        preOrder = null;
        app.getBus().post(new Networker.LoadAddressEvent(order.addressId));
        app.getBus().post(new Networker.LoadPaymentInfoEvent(order));
        app.getBus().post(new Networker.GetBillEvent(order.id));
        app.getBus().post(new Networker.GetCheckinEvent(order.checkinId));
    }

    // percentCoeff is the index of the tip button, each step adds 5% of the sum
    final void showAmounts(float sum, int percentCoeff) {
        // Pre-orders get no tip, whichever button is chosen.
        if (preOrder != null || order.isPreOrder) percentCoeff = 0;
        amountText.setText(StringUtil.fToS(this, sum, order.currency));
        // 5% of sum per step, rounded to cents: sum 87.30 with coeff 2 gives 8.73.
        tipsAmount = 0.05f * sum * percentCoeff;
        tipsAmount = Math.round(tipsAmount * 100) / 100f;
        tipsText.setText(StringUtil.fToS(this, tipsAmount, order.currency));
        // totalAmount includes the tip but not the bonuses. The shown total subtracts
        // bonusesAmount, so sum 100, tip 10 and bonuses 5 show 105, while 110 goes to
        // PaymentDoneActivity.
        totalAmount = sum + tipsAmount;
        totalAmountView.setText(StringUtil.fToS(this, totalAmount - bonusesAmount, order.currency));
    }

    /**
     * Stores the full id in the field, then shows only its last four characters; ids of four
     * characters or fewer are shown whole.
     */
    private void showCardNumber(String cardId) {
        this.cardId = cardId;
        if (cardId.length() > 4) cardId = cardId.substring(cardId.length() - 4);
        cardNumberText.setText(cardId);
    }

    /**
     * Picks the Visa, Mastercard or default icon from the type CreditCardType reports for the
     * number and places it left of the card number text.
     */
    private void showCardIcon(String cardNumber) {
        Drawable icon;
        switch (CreditCardType.getType(cardNumber)) {
            case VISA:
                icon = visaDrawable;
                break;
            case MASTERCARD:
                icon = mastercardDrawable;
                break;
            default:
                icon = defaultCardDrawable;
        }
        cardNumberText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    /**
     * Each of the three popup handlers opens PopUpActivity over a blurred screenshot of this
     * screen. TYPE is 0 here with the place, 3 with a message and 1 with a title and phone.
     */
    @Subscribe
    public void onCanceledDialog(DataChanges.CanceledDialogEvent event) {
        final Intent intent = new Intent(OrderBillActivity.this, PopUpActivity.class);
        intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
        intent.putExtra(PopUpActivity.ADDRESS, event.place);
        intent.putExtra(PopUpActivity.TYPE, 0);
        startActivity(intent);
    }

    @Subscribe
    public void onCanceledDialogMessage(DataChanges.CanceledDialogMessageEvent event) {
        final Intent intent = new Intent(OrderBillActivity.this, PopUpActivity.class);
        intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
        intent.putExtra(PopUpActivity.MESSAGE, event.message);
        intent.putExtra(PopUpActivity.TYPE, 3);
        startActivity(intent);
    }

    @Subscribe
    public void onComingDialog(DataChanges.ComingDialogEvent event) {
        final Intent intent = new Intent(OrderBillActivity.this, PopUpActivity.class);
        intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
        intent.putExtra(PopUpActivity.TITLE, event.title);
        intent.putExtra(PopUpActivity.PHONE, event.phone);
        intent.putExtra(PopUpActivity.TYPE, 1);
        startActivity(intent);
    }

    /**
     * Shows the progress layer until a card result arrives. UAH orders request the PrivatNetworker
     * card list; other currencies request the server cards of the stored user.
     */
    @Subscribe
    public void onLoadAddressSuccess(SPlace address) {
        progressLayer.setVisibility(View.VISIBLE);
        if (CurrencyType.getType(order.currency) == CurrencyType.UAH) {
            app.getBus().post(new PrivatNetworker.LoadCardListEvent());
        } else {
            app.getBus().post(new Networker.GetCardsEvent(app.restore("user_key", SUser.class).id));
        }
        title.setText(address.title);
        // The cover image is loaded only when the place has one.
        if (!TextUtils.isEmpty(address.cover))
            app.getPicasso().load(address.cover).fit().into(background);
        // Sets app.country from the place currency: RUB gives RU, USD gives US, and anything else
        // gives UA.
        switch (CurrencyType.getType(address.currency)) {
            case RUB:
                app.country = CountryType.RU;
                break;
            case USD:
                app.country = CountryType.US;
                break;
            default:
                app.country = CountryType.UA;
        }
    }

    /**
     * Nothing changes on failure; only the success handler shows the progress layer, so there is
     * none to hide.
     */
    @Subscribe
    public void onLoadAddressFailure(RetrofitError error) {

    }

    @Subscribe
    public void onLoadPaymentInfoSuccess(Networker.LoadPaymentInfoSuccessEvent event) {
        paymentInfoLoaded = true;
        SPaymentInfo paymentInfo = event.paymentInfo;
        float discount = paymentInfo.totalDiscount;
        // A non-zero discount on the first order of an already loaded pre-order overrides the
        // discount from the payment info.
        if (preOrder != null && preOrder.orders != null && preOrder.orders.get(0).discount != 0)
            discount = preOrder.orders.get(0).discount;

        if (discount != 0) {
            discountView.setVisibility(View.VISIBLE);
            final TextView discountValue = ButterKnife.findById(discountView, R.id.amount);
            final TextView discountLabel = ButterKnife.findById(discountView, R.id.label);
            View colorBlock = ButterKnife.findById(discountView, R.id.color_block);

            colorBlock.setBackgroundColor(discountColor);
            // amount saved, derived from the already discounted amount
            discountAmount = paymentInfo.amountToPay / (100 * (1 - discount)) * 100 * discount;
            // discount is a fraction: amountToPay 80 with discount 0.2 gives 80 / 80 * 100 * 0.2 =
            // 20, shown as -20, and the label rounds 0.2 to 20%.
            discountValue.setText("-" + StringUtil.fToS(this, discountAmount, paymentInfo.currency));
            discountLabel.setText(getString(R.string.discount) + " " + Math.round(discount * 100) + "%:");
        }

        // bonusesAmount must be set before the showAmounts call below, which subtracts it from the
        // shown total.
        if (paymentInfo.bonuses != 0) {
            bonusesView.setVisibility(View.VISIBLE);
            bonusesText.setText(StringUtil.fToS(this, paymentInfo.bonuses, paymentInfo.currency));
            bonusesAmount = paymentInfo.bonuses;
            final TextView bonusesLabel = ButterKnife.findById(bonusesView, R.id.label);
            View colorBlock = ButterKnife.findById(bonusesView, R.id.color_block);
            colorBlock.setBackgroundColor(bonusesColor);
            bonusesLabel.setText(getString(R.string.bonus_label) + ": ");
        } else {
            bonusesView.setVisibility(View.GONE);
            bonusesAmount = 0;
        }

        // Starts at index 2 (10% tip), matching the button that processNextOrder highlighted.
        showAmounts(paymentInfo.orderAmount, 2);

        // The body carries only the bonuses for now; the tip and card are added on each click.
        // Each payment info result replaces the pay listener.
        final SPayBody payBody = new SPayBody();
        payBody.bonuses = paymentInfo.bonuses;
        payBtn.setOnClickListener(new PayOrderClickListener(payBody, event.order));
    }

    @Subscribe
    public void onLoadPaymentInfoFailure(Networker.LoadPaymentInfoFailureEvent event) {
        // paymentInfoLoaded stays false, so the pay button keeps showing the wait message.
        progressLayer.setVisibility(View.GONE);
    }

    @Subscribe
    public void onGetBillSuccess(Networker.GetBillSuccessEvent event) {
        // The rows are rebuilt from scratch, so a repeated result does not duplicate them.
        billLoaded = true;
        List<SBill> billList = event.bills;
        billContainer.removeAllViews();
        billContainer.invalidate();
        for (SBill bill : billList) {
            RelativeLayout billRow = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.bill_row, null);

            TextView title = ButterKnife.findById(billRow, R.id.title);
            title.setText(bill.title);
            TextView number = ButterKnife.findById(billRow, R.id.number);
            // A quantity of 1 hides the count but keeps its space (INVISIBLE); other quantities
            // show as, for example, x3.
            if (bill.number == 1) number.setVisibility(View.INVISIBLE);
            else number.setText("x" + bill.number);
            ((TextView) ButterKnife.findById(billRow, R.id.price)).setText(StringUtil.fToS(this, bill.price, order.currency));
            // Each row gets the full width and the fixed height from the bill_row_height dimen.
            billContainer.addView(billRow, LinearLayout.LayoutParams.MATCH_PARENT, billRowHeight);
        }
    }

    @Subscribe
    public void onGetBillFailure(Networker.GetBillFailureEvent event) {
        // billLoaded stays false, so paying stays blocked for this order.
        progressLayer.setVisibility(View.GONE);
    }

    @Subscribe
    public void onGetCheckinSuccess(Networker.GetCheckinSuccessEvent event) {
        // Stored even when null, so showAmounts and onPayOrderSuccess see whether this checkin has
        // a pre-order.
        preOrder = event.checkin.preOrder;
        // No pre-order, no orders or a zero discount leaves the discount view as the payment info
        // set it.
        if (preOrder == null || preOrder.orders == null || preOrder.orders.get(0).discount == 0) return;

        float discount = preOrder.orders.get(0).discount;
        discountView.setVisibility(View.VISIBLE);
        final TextView discountValue = ButterKnife.findById(discountView, R.id.amount);
        final TextView discountLabel = ButterKnife.findById(discountView, R.id.label);
        View colorBlock = ButterKnife.findById(discountView, R.id.color_block);

        colorBlock.setBackgroundColor(discountColor);
        // Same formula as in the payment info handler, but applied to the amount and currency of
        // the pre-order's first order.
        discountAmount = preOrder.orders.get(0).amount / (100 * (1 - discount)) * 100 * discount;
        discountValue.setText("-" + StringUtil.fToS(this, discountAmount, preOrder.orders.get(0).currency));
        discountLabel.setText(getString(R.string.discount) + " " + Math.round(discount * 100) + "%:");
    }

    @Subscribe
    public void onGetCheckinFailure(Networker.GetCheckinFailureEvent event) {

    }

    /**
     * Uses the first verified card marked default, or else the first verified card. With no
     * verified cards, cardId keeps its previous value.
     */
    @Subscribe
    public void onCardListLoaded(PrivatNetworker.CardListLoadedEvent event) {
        boolean isDefaultFound = false;
        List<Card> verifiedCards = U.getVerifiedCards(event.cards);
        for (Card card : verifiedCards) {
            if (card.getDefault_card()) {
                cardId = card.getCard_id();
                isDefaultFound = true;
                break;
            }
        }
        if (isDefaultFound) {
            // Both the shown number and the icon type come from the card id.
            showCardNumber(cardId);
            showCardIcon(cardId);
        } else if (!verifiedCards.isEmpty()) {
            // No default card: the first verified card is shown and paid with (showCardNumber sets
            // cardId).
            showCardNumber(verifiedCards.get(0).getCard_id());
            showCardIcon(cardId);
        }
        // Hidden here and in every card failure handler, closing the wait that
        // onLoadAddressSuccess opened.
        progressLayer.setVisibility(View.GONE);
    }

    @Subscribe
    public void onCardListFailed(PrivatNetworker.CardListFailureEvent event) {
        progressLayer.setVisibility(View.GONE);
    }

    /**
     * Counts only cards whose cardType matches the country: 1 for US, 0 otherwise. The loop does
     * not stop early, so the last matching default card wins; without one, the first matching card
     * is used.
     */
    @Subscribe
    public void onGetCardsSuccess(Networker.GetCardsSuccessEvent event) {
        boolean isDefaultFound = false;
        int cardType = app.country == CountryType.US ? 1 : 0;
        List<SCard> response = event.response;
        int count = 0;
        SCard defaultCard = null;
        SCard firstCard = null;
        for (SCard card : response) {
            if (card.cardType == cardType) {
                count++;
                if (firstCard == null) firstCard = card;
                if (card.isDefault) {
                    defaultCard = card;
                }
            }
        }
        if (defaultCard != null) {
            // The mask is shown and the icon type comes from getDummyNumber. cardId must be set
            // after showCardNumber, which stores the mask in it; the numeric id replaces that
            // mask.
            showCardNumber(defaultCard.getMask());
            showCardIcon(defaultCard.getDummyNumber());
            cardId = String.valueOf(defaultCard.id);
            isDefaultFound = true;
        }
        if (!isDefaultFound && count > 0) {
            // Falls back to the first of the counted matching cards.
            showCardNumber(firstCard.getMask());
            showCardIcon(firstCard.getDummyNumber());
            cardId = String.valueOf(firstCard.id);
        }
        progressLayer.setVisibility(View.GONE);
    }

    @Subscribe
    public void onGetCardsFailure(Networker.GetCardsFailureEvent event) {
        progressLayer.setVisibility(View.GONE);
    }

    /**
     * Hands the order id, currency, totalAmount, discount and user email to PaymentDoneActivity.
     * Pre-order data and the place title are added only when the checkin had a pre-order.
     */
    @Subscribe
    public void onPayOrderSuccess(Networker.PaymentSuccessEvent event) {
        progressLayer.setVisibility(View.GONE);
        SUser user = app.restore("user_key", SUser.class);
        Intent intent = new Intent(OrderBillActivity.this, PaymentDoneActivity.class)
                .putExtra(PaymentDoneActivity.ORDER_ID_KEY, this.order.id)
                .putExtra(PaymentDoneActivity.ORDER_CURRENCY_KEY, this.order.currency)
                .putExtra(PaymentDoneActivity.AMOUNT_KEY, totalAmount)
                .putExtra(PaymentDoneActivity.DISCOUNT_KEY, discountAmount)
                .putExtra(PaymentDoneActivity.EMAIL_KEY, user.email);
        if (preOrder != null) {
            intent.putExtra(PaymentDoneActivity.PRE_ORDER_KEY, preOrder);
            intent.putExtra(PaymentDoneActivity.PLACE_TITLE_KEY, title.getText().toString().trim());
        }
        // Removing the paid order lets onResume move on to the next order, or close the screen
        // when none remain, once this activity comes back.
        app.getOrdersSet().remove(this.order);
        startActivity(intent);
    }

    @Subscribe
    public void onPayOrderFailure(Networker.PaymentFailureEvent event) {
        // Shows the card error dialog and hides the progress layer; the pay button stays armed for
        // another try.
        new CardErrorDialog().show(getFragmentManager(), CardErrorDialog.class.getName());
        progressLayer.setVisibility(View.GONE);
    }

    @OnClick(R.id.bank_card)
    public void onCardClick() {
        // Opens the registration screen with the cards fragment class name under fr_class.
        Intent intent = new Intent(this, RegistrationActivity.class);
        intent.putExtra("fr_class", CardsFragment.class.getName());
        startActivity(intent);
    }

    @OnClick(R.id.back)
    public void onCancelClick() {
        // The dialog gets the first order in the set under ORDER_KEY.
        DialogFragment dialogFragment = new CancelOrderDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CancelOrderDialog.ORDER_KEY, app.getOrdersSet().iterator().next());
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getFragmentManager(), CancelOrderDialog.class.getName());
    }

    @Override
    public void onBackPressed() {
        onCancelClick();
    }

    /**
     * Holds the payment body and the order captured when payment info arrived. The tip and card
     * are read from the activity fields on each click, so the latest choice is paid.
     */
    class PayOrderClickListener implements View.OnClickListener {

        private SPayBody payBody;
        private SOrder order;

        PayOrderClickListener(SPayBody payBody, SOrder order) {
            this.payBody = payBody;
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            payBody.tipsAmount = tipsAmount;
            payBody.cardId = cardId;
            // Any missing piece only shows a wait message; the progress layer shows only while a
            // payment is sent.
            if (!paymentInfoLoaded || !billLoaded || TextUtils.isEmpty(payBody.cardId))
                Toast.makeText(app, "Подождите, идет загрузка данных", Toast.LENGTH_LONG).show();
            else {
                progressLayer.setVisibility(View.VISIBLE);
                // The payment is posted for the captured order's id, not for the activity's
                // current order field.
                app.getBus().post(new Networker.PaymentEvent(payBody, order.id));
            }
        }
    }
}
