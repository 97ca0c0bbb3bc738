/*
 * Shows one place and keeps it current. onCreate binds the place from the intent, each resume
 * outside demo mode posts a load request, and the detailed place that arrives on the bus is bound
 * again over the same views. bindPlace replaces the place field that the click handlers read,
 * hides empty entries, works out the loyalty texts, shows the check-in and pre-order buttons by
 * the place's flags, and opens or closes the wait-your-order panel with height animations. Dialog
 * events on the bus open PopUpActivity over a blurred screenshot. The bus and the connectivity
 * receiver are registered only while resumed.
 */
package com.syvodex.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.model.SMenu;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.util.AnimationUtil;
import com.syvodex.client.util.ImageUtil;
import com.syvodex.client.util.StringUtil;
import com.syvodex.client.util.U;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * One place: cover, logo, title, tagline, the guest's discount and loyalty progress, the contact
 * entries, and the ways in (check in, pre-order, menu). Opened with the place from the list under
 * U.EXTRAS_KEY; the detailed place (loyalty info and open-order flags) then arrives on the bus.
 * In demo mode the demo place is shown as given and nothing is loaded.
 */
public class PlaceActivity extends Activity {

    SApp app;
    /**
     * Replaced on every bind; the click handlers read it when clicked, so they use the latest
     * detailed place.
     */
    SPlace place;

    /**
     * Package-visible so the nested animation classes can change its height each frame.
     */
    View waitYourOrderView;

    private ImageView cover;
    private ImageView logo;
    private TextView title;
    private TextView tagline;
    private TextView discount;
    private TextView loyalty;
    private TextView addressText;
    private TextView phoneText;
    private TextView siteText;
    private View facebookBtn;
    private View checkinBtn;
    private View preOrderBtn;
    private View menuBtn;
    private View likeFacebookBtn;
    private View likeSiteBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_place);
        app = (SApp) getApplication();

        cover = ButterKnife.findById(this, R.id.place_cover);
        logo = ButterKnife.findById(this, R.id.place_logo);
        title = ButterKnife.findById(this, R.id.place_title);
        tagline = ButterKnife.findById(this, R.id.place_tagline);
        discount = ButterKnife.findById(this, R.id.place_discount);
        loyalty = ButterKnife.findById(this, R.id.place_loyalty);
        addressText = ButterKnife.findById(this, R.id.place_address);
        phoneText = ButterKnife.findById(this, R.id.place_phone);
        siteText = ButterKnife.findById(this, R.id.place_site);
        facebookBtn = ButterKnife.findById(this, R.id.place_facebook);
        checkinBtn = ButterKnife.findById(this, R.id.place_checkin_btn);
        preOrderBtn = ButterKnife.findById(this, R.id.place_preorder_btn);
        menuBtn = ButterKnife.findById(this, R.id.place_menu_btn);
        waitYourOrderView = ButterKnife.findById(this, R.id.place_wait_your_order);
        likeFacebookBtn = ButterKnife.findById(this, R.id.place_like_facebook);
        likeSiteBtn = ButterKnife.findById(this, R.id.place_like_site);

        title.setTypeface(Const.fontBold);
        tagline.setTypeface(Const.fontRegular);
        discount.setTypeface(Const.fontRegular);
        loyalty.setTypeface(Const.fontLight);

        // The listeners are static nested classes that hold the activity explicitly.
        facebookBtn.setOnClickListener(new FacebookClick(this));
        likeFacebookBtn.setOnClickListener(new LikeClick(this));
        likeSiteBtn.setOnClickListener(new LikeClick(this));

        ButterKnife.findById(this, R.id.place_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        checkinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlaceActivity.this, CheckinActivity.class);
                // Check-in receives only the place id.
                intent.putExtra(CheckinActivity.PLACE_ID_KEY, place.id);
                startActivity(intent);
            }
        });

        preOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPreOrder(false);
            }
        });

        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPreOrder(true);
            }
        });

        // Bound at once from the list's place, so the screen has content before the detailed place
        // arrives.
        bindPlace((SPlace) getIntent().getSerializableExtra(U.EXTRAS_KEY));
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(app.connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        app.getBus().register(this);
        // Loaded again on each return, so a check-in or pre-order made meanwhile shows here.
        if (!app.isDemo)
            app.getBus().post(new Networker.LoadAddressEvent(place.id));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(app.connectivityChangeReceiver);
        app.getBus().unregister(this);
    }

    @Subscribe
    public void onLoadAddressSuccess(SPlace place) {
        bindPlace(place);
    }

    /**
     * The menu path starts with no positions chosen.
     */
    private void startPreOrder(boolean isMenu) {
        Intent intent = new Intent(this, PreOrderActivity.class);
        intent.putExtra(PreOrderActivity.PLACE, place);
        if (isMenu) {
            // Only the menu path sets IS_MENU_KEY and an empty positions list; the pre-order path
            // sends just the place.
            intent.putExtra(PreOrderActivity.IS_MENU_KEY, true);
            intent.putExtra(PreOrderActivity.POSITIONS, new ArrayList<SMenu.Position>());
        }
        startActivity(intent);
    }

    private void bindPlace(SPlace place) {
        this.place = place;

        title.setText(place.title);
        tagline.setText(place.tagline);

        // An empty image URL leaves the image view as it was rather than clearing it.
        if (!TextUtils.isEmpty(place.cover))
            app.getPicasso().load(place.cover).fit().centerCrop().into(cover);
        if (!TextUtils.isEmpty(place.logo))
            app.getPicasso().load(place.logo).fit().centerCrop().into(logo);

        // bindLoyalty reads this.place, so it must run after the field is set above.
        bindLoyalty();

        bindEntry(SPlace.Entry.ADDRESS, place.address, addressText, R.id.place_address_divider);
        bindEntry(SPlace.Entry.PHONE, place.phone, phoneText, R.id.place_phone_divider);
        bindEntry(SPlace.Entry.SITE_URL, place.siteUrl, siteText, R.id.place_site_divider);
        U.changeVisibility(TextUtils.isEmpty(place.facebookUrl) ? View.GONE : View.VISIBLE, facebookBtn);

        // Each like button carries the page it likes as its tag.
        likeFacebookBtn.setTag(place.facebookUrl);
        likeSiteBtn.setTag(place.siteUrl);
        U.changeVisibility(TextUtils.isEmpty(place.facebookUrl) ? View.GONE : View.VISIBLE, likeFacebookBtn);
        U.changeVisibility(TextUtils.isEmpty(place.siteUrl) ? View.GONE : View.VISIBLE, likeSiteBtn);

        // A guest with an open order waits for it here instead of checking in again; the demo
        // place has no check-in.
        U.changeVisibility(place.userHasNotClosedOrder || app.isDemo ? View.GONE : View.VISIBLE, checkinBtn);
        // The pre-order and menu buttons share one flag and always show or hide together.
        U.changeVisibility(place.isPreOrderEnabled ? View.VISIBLE : View.GONE, preOrderBtn, menuBtn);
        // Both helpers return early when the panel is already in the target state, so repeated
        // binds from reloads do not restart an animation.
        if (place.userHasNotClosedOrder)
            openWaitYourOrder();
        else
            closeWaitYourOrder();
    }

    /**
     * The current discount, and how much more to spend for the next plan's one; both hidden when
     * the place has no plans or the guest's loyalty is unknown.
     */
    private void bindLoyalty() {
        if (place.loyaltyInfo == null || place.loyaltyPlans == null || place.loyaltyPlans.length == 0) {
            U.changeVisibility(View.GONE, discount, loyalty);
            return;
        }
        U.changeVisibility(View.VISIBLE, discount);
        // The discount fraction is scaled and rounded: 0.15 gives "15%", which replaces X in the
        // template.
        discount.setText(getString(R.string.place_discount_X).replace("X", Math.round(place.loyaltyInfo.discount * 100) + "%"));

        SPlace.DiscountEntity next = null;
        // Picks the cheapest plan still above the amount spent: with plans at 500, 1000 and 2000
        // and 700 spent, 1000 is chosen and 300 is shown as left to spend. Because the test is
        // strict, spending exactly 1000 points to 2000 instead.
        for (SPlace.DiscountEntity plan : place.loyaltyPlans) {
            if (plan.amountToSpend > place.loyaltyInfo.spentAmount && (next == null || plan.amountToSpend < next.amountToSpend))
                next = plan;
        }
        // Once spending reaches every plan's amount, no next plan exists, and only the current
        // discount is shown.
        if (next == null) {
            U.changeVisibility(View.GONE, loyalty);
        } else {
            U.changeVisibility(View.VISIBLE, loyalty);
            // X becomes the remaining amount, formatted in the place's currency, and Y becomes the
            // next plan's rounded discount percent.
            loyalty.setText(getString(R.string.place_loyalty_X_Y)
                    .replace("X", StringUtil.fToS(this, next.amountToSpend - place.loyaltyInfo.spentAmount, place.currency))
                    .replace("Y", Math.round(next.discount * 100) + "%"));
        }
    }

    /**
     * An empty entry is hidden; the divider under a filled one shows only when a later entry
     * follows it.
     */
    private void bindEntry(SPlace.Entry entry, String value, TextView text, int dividerId) {
        // The divider is looked up by id on each bind and is hidden along with an empty entry.
        View divider = ButterKnife.findById(this, dividerId);
        if (TextUtils.isEmpty(value)) {
            U.changeVisibility(View.GONE, text, divider);
            return;
        }
        text.setText(value);
        U.changeVisibility(View.VISIBLE, text);
        // SPlace.hasNext decides whether a later entry follows this one.
        U.changeVisibility(place.hasNext(entry) ? View.VISIBLE : View.GONE, divider);
    }

    private void openWaitYourOrder() {
        if (waitYourOrderView.getVisibility() == View.VISIBLE)
            return;
        // Measured without constraints to learn its natural height, before the height is forced to
        // 0.
        waitYourOrderView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int targetHeight = waitYourOrderView.getMeasuredHeight();
        // The height is set to 0 before the view becomes visible, so it grows from nothing instead
        // of flashing at full size.
        waitYourOrderView.getLayoutParams().height = 0;
        waitYourOrderView.setVisibility(View.VISIBLE);
        Animation animation = new OpenAnimation(this, targetHeight);
        animation.setDuration(300);
        waitYourOrderView.startAnimation(animation);
    }

    private void closeWaitYourOrder() {
        if (waitYourOrderView.getVisibility() != View.VISIBLE)
            return;
        // Starts from the last measured height and sets GONE only when the animation ends, so the
        // shrink stays visible.
        Animation animation = new CloseAnimation(this, waitYourOrderView.getMeasuredHeight());
        animation.setDuration(300);
        animation.setAnimationListener(new AnimationUtil.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                waitYourOrderView.setVisibility(View.GONE);
            }
        });
        waitYourOrderView.startAnimation(animation);
    }

    /**
     * Opens the page that the like button carries.
     */
    void likeThis(Object tag) {
        // Only a non-empty string tag opens a page; bindPlace also hides a like button whose tag
        // is empty.
        if (tag instanceof String && !TextUtils.isEmpty((String) tag))
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) tag)));
    }

    @Subscribe
    public void onCanceledDialog(DataChanges.CanceledDialogEvent event) {
        Intent intent = new Intent(this, PopUpActivity.class);
        intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
        intent.putExtra(PopUpActivity.ADDRESS, event.place);
        intent.putExtra(PopUpActivity.TYPE, 0);
        startActivity(intent);
    }

    @Subscribe
    public void onCanceledDialogMessage(DataChanges.CanceledDialogMessageEvent event) {
        // Same as onCanceledDialog, but carries the event's message with TYPE 3.
        Intent intent = new Intent(this, PopUpActivity.class);
        intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
        intent.putExtra(PopUpActivity.MESSAGE, event.message);
        intent.putExtra(PopUpActivity.TYPE, 3);
        startActivity(intent);
    }

    @Subscribe
    public void onComingDialog(DataChanges.ComingDialogEvent event) {
        // Carries the event's title and phone with TYPE 1.
        Intent intent = new Intent(this, PopUpActivity.class);
        intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
        intent.putExtra(PopUpActivity.TITLE, event.title);
        intent.putExtra(PopUpActivity.PHONE, event.phone);
        intent.putExtra(PopUpActivity.TYPE, 1);
        startActivity(intent);
    }

    private static class FacebookClick implements View.OnClickListener {
        final PlaceActivity activity;

        FacebookClick(PlaceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The button is visible only when facebookUrl is non-empty, so the parsed URI comes
            // from a filled field.
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.place.facebookUrl)));
        }
    }

    private static class LikeClick implements View.OnClickListener {
        final PlaceActivity activity;

        LikeClick(PlaceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.likeThis(view.getTag());
        }
    }

    /**
     * Grows the panel by rewriting its layout height on every frame and requesting a new layout.
     */
    private static class OpenAnimation extends Animation {
        final PlaceActivity activity;
        final int targetHeight;

        OpenAnimation(PlaceActivity activity, int targetHeight) {
            this.activity = activity;
            this.targetHeight = targetHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The height is truncated in between: with a target of 200, progress 0.5 gives 100.
            // The last frame sets the exact target, so truncation never leaves the panel short.
            this.activity.waitYourOrderView.getLayoutParams().height = interpolatedTime == 1.0F ? targetHeight : (int)(targetHeight * interpolatedTime);
            this.activity.waitYourOrderView.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * The counterpart of OpenAnimation, shrinking the panel by its layout height;
     * closeWaitYourOrder hides it when the animation ends.
     */
    private static class CloseAnimation extends Animation {
        final PlaceActivity activity;
        final int fullHeight;

        CloseAnimation(PlaceActivity activity, int fullHeight) {
            this.activity = activity;
            this.fullHeight = fullHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Shrinks the view from fullHeight to 0; the final frame at progress 1.0 reaches 0 exactly.
            this.activity.waitYourOrderView.getLayoutParams().height = (fullHeight - (int)(fullHeight * interpolatedTime));
            this.activity.waitYourOrderView.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
