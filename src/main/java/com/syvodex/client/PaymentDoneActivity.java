/*
 * Shows the outcome of a payment: the amount and currency from the intent extras, an optional
 * discount, the receipt email, and then either a three-star rating row for a regular order or a
 * hint about a pre-order visit. Tapping a star stores the choice in rating, which the done
 * button's listener reads before closing. While resumed, the activity is registered on the app's
 * bus, so canceled and coming dialog events open PopUpActivity on top, with a blurred screenshot
 * as its background.
 */
package com.syvodex.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.constants.Demo;
import com.syvodex.client.model.preorders.SPreOrder;
import com.syvodex.client.util.DateUtil;
import com.syvodex.client.util.ImageUtil;
import com.syvodex.client.util.StringUtil;
import com.syvodex.client.util.U;
import com.squareup.otto.Subscribe;

public class PaymentDoneActivity extends Activity {

    /**
     * Extra keys read in onCreate: AMOUNT_KEY and DISCOUNT_KEY hold floats, ORDER_ID_KEY an int,
     * and PRE_ORDER_KEY a serializable pre-order.
     */
    public static final String AMOUNT_KEY = "amount_key";
    public static final String EMAIL_KEY = "email_key";
    public static final String PRE_ORDER_KEY = "pre_order";
    public static final String PLACE_TITLE_KEY = "place_title";
    public static final String DISCOUNT_KEY = "discount_key";
    public static final String ORDER_ID_KEY = "order_id_key";
    public static final String ORDER_CURRENCY_KEY = "order_currency_key";

    @InjectView(R.id.pay_success_amount)
    TextView amountText;

    @InjectView(R.id.discount)
    TextView discount;

    @InjectView(R.id.pay_success_email)
    TextView emailText;

    @InjectView(R.id.pay_success_preorder_hint)
    TextView preOrderHint;

    @InjectView(R.id.rate_view)
    View rateView;

    @InjectView(R.id.rate_title)
    TextView rateResult;

    @InjectViews(value = {R.id.rate1, R.id.rate2, R.id.rate3})
    ImageView[] rateStars;

    /**
     * 0 means no star was picked; StarClick sets 1 to 3, and only a nonzero value is sent.
     */
    int rating = 0;
    SApp app;
    /**
     * Read from ORDER_ID_KEY; Bundle.getInt yields 0 when that extra is absent.
     */
    int orderId;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_done);
        getActionBar().hide();
        // Injection must come after setContentView, since the fields are looked up in the inflated
        // layout.
        ButterKnife.inject(this);

        app = (SApp) getApplication();
        // extras is used without a null check, so the starting intent must carry extras.
        final Bundle extras = getIntent().getExtras();

        amountText.setText(StringUtil.fToS(this, extras.getFloat(AMOUNT_KEY), extras.getString(ORDER_CURRENCY_KEY)));
        U.replaceInText(emailText, "{email}", extras.getString(EMAIL_KEY));
        orderId = extras.getInt(ORDER_ID_KEY);
        // A discount of exactly 0 counts as no discount and hides the row; otherwise the X in the
        // template becomes the formatted amount in the order currency.
        if (extras.containsKey(DISCOUNT_KEY) && extras.getFloat(DISCOUNT_KEY) != 0) {
            String discountText = getString(R.string.discount_X);
            discount.setText(discountText.replace("X", StringUtil.fToS(this, extras.getFloat(DISCOUNT_KEY), extras.getString(ORDER_CURRENCY_KEY))));
        }
        else {
            U.changeVisibility(View.GONE, discount);
        }
        // Rating is offered only for a regular order outside demo mode; a pre-order or demo mode
        // shows the visit hint instead and hides the stars.
        if(!extras.containsKey(PRE_ORDER_KEY) && !app.isDemo){
            U.changeVisibility(View.GONE, preOrderHint);

            int index = 0;
            for (ImageView star : rateStars) {
                // Each star's tag and listener index are its position, 0 to 2.
                star.setTag(index);
                star.setOnClickListener(new StarClick(this, index));
                index++;

            }
        }
        else {
            U.changeVisibility(View.GONE, rateView);
            SPreOrder preOrder;
            // Demo mode uses the fixed demo pre-order, so PRE_ORDER_KEY is not read there.
            if (app.isDemo) {
                preOrder = Demo.preOrder;
            }
            else {
                preOrder = (SPreOrder) extras.getSerializable(PRE_ORDER_KEY);
            }
            // within 15 minutes after the planned visit time
            if (System.currentTimeMillis() >= preOrder.visitAt.getTime() && System.currentTimeMillis() <= preOrder.visitAt.getTime() + 15 * 60 * 1000) {
                // Example: with visitAt at 12:00, the visited text shows from 12:00 through 12:15;
                // at any time before or after that range, the date template is filled instead.
                preOrderHint.setText(getString(R.string.pay_success_preorder_hint_visited) + "\n\n" + getString(R.string.thanks_for_choosing_us));
            }
            else {
                // X becomes the formatted visit date with its first letter lowered and Y the place
                // title, then the thanks line is appended.
                U.replaceInText(preOrderHint, "X", StringUtil.firstToLowerCase(DateUtil.getFormattedDate(this, preOrder.visitAt)));
                if (app.isDemo) {
                    U.replaceInText(preOrderHint, "Y", Demo.place.title);
                }
                else {
                    U.replaceInText(preOrderHint, "Y", extras.getString(PLACE_TITLE_KEY));
                }
                preOrderHint.append("\n\n" + getString(R.string.thanks_for_choosing_us));
            }
        }
        // Integer.valueOf parses the stored user id, so it must be numeric text; empty or missing
        // ids skip the request.
        if (!app.isDemo && app.getAuthResponse() != null && !TextUtils.isEmpty(app.getAuthResponse().userId))
            app.getBus().post(new Networker.GetFullUserEvent(Integer.valueOf(app.getAuthResponse().userId)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means the subscribers below run
        // only while this screen is in front.
        app.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getBus().unregister(this);
    }

    @Subscribe
    public void onCanceledDialog(DataChanges.CanceledDialogEvent event) {
        Intent i = new Intent(this, PopUpActivity.class);
        // saveBlurredScreenShot returns a string that PopUpActivity passes to
        // getScreenShotFromCache to rebuild its background; TYPE 0 selects the canceled-place
        // layout.
        i.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
        i.putExtra(PopUpActivity.ADDRESS, event.place);
        i.putExtra(PopUpActivity.TYPE, 0);
        startActivity(i);
    }

    @Subscribe
    public void onCanceledDialogMessage(DataChanges.CanceledDialogMessageEvent event) {
        Intent i = new Intent(this, PopUpActivity.class);
        i.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
        i.putExtra(PopUpActivity.MESSAGE, event.message);
        // TYPE 3 shows the event's message text instead of a place name.
        i.putExtra(PopUpActivity.TYPE, 3);
        startActivity(i);
    }

    @Subscribe
    public void onComingDialog(DataChanges.ComingDialogEvent event) {
        Intent i = new Intent(this, PopUpActivity.class);
        i.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
        i.putExtra(PopUpActivity.TITLE, event.title);
        i.putExtra(PopUpActivity.PHONE, event.phone);
        // TYPE 1 shows the title and, when a phone number is given, a call button.
        i.putExtra(PopUpActivity.TYPE, 1);
        startActivity(i);
    }

    @Subscribe
    public void onSendRateSuccess(Networker.SendRateServiceSuccessEvent event) {
    }

    @Subscribe
    public void onSendRateFailure(Networker.SendRateServiceFailureEvent event) {
    }

    /**
     * Static, so it holds the activity and its star position explicitly instead of through an
     * outer-class reference.
     */
    private static class StarClick implements View.OnClickListener {
        final PaymentDoneActivity activity;

        final int index;

        StarClick(PaymentDoneActivity activity, int index) {
            this.activity = activity;
            this.index = index;
        }

        @Override
        public void onClick(android.view.View v) {
            // Emptying all stars first lets a lower pick after a higher one clear the extra filled
            // stars.
            for (ImageView star : activity.rateStars) {
                star.setImageResource(R.drawable.star_empty);
            }
            // Example: tapping the second star (index 1) sets rating 2 and fills rateStars[0] and
            // rateStars[1].
            activity.rating = index + 1;
            for (int i = 0; i <= index; i++) {
                activity.rateStars[i].setImageResource(R.drawable.star_full);
            }
            // rateTitles is indexed by star position, so it needs at least three entries.
            activity.rateResult.setText(activity.getResources().getStringArray(R.array.rateTitles)[index]);
        }
    }
}
