/*
 * Runs the pre-order screen for one place and holds the draft order: visit date, persons count,
 * type, comment and menu positions, which its fragments read and change through the public
 * accessors. Fragments are swapped into three containers: the main container, an overlay container
 * with a dim layer, and the pre-orders container. Checkout goes through the app's event bus as a
 * chain: create or patch the pre-order, then on success create or update its positions, then post
 * a confirm. The checkingOut flag gates each link of that chain. Bus events and connectivity
 * broadcasts reach this activity only between onResume and onPause. Back handling reads the top
 * back-stack entry name to choose between a cancel dialog, finishing, or an animated pop.
 */
package com.syvodex.client;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.bus.PrivatNetworker;
import com.syvodex.client.dialog.CancelPreOrderDialog;
import com.syvodex.client.fragment.preorders.CheckoutFragment;
import com.syvodex.client.fragment.preorders.ConfirmedFragment;
import com.syvodex.client.fragment.preorders.MenuFragment;
import com.syvodex.client.fragment.preorders.TypeFragment;
import com.syvodex.client.model.SCard;
import com.syvodex.client.model.SMenu;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.model.SUser;
import com.syvodex.client.model.preorders.SCreatePreOrderBody;
import com.syvodex.client.model.preorders.SPatchPreOrderBody;
import com.syvodex.client.model.preorders.SPreOrder;
import com.syvodex.client.util.AnimationUtil;
import com.syvodex.client.util.CountryType;
import com.syvodex.client.util.DateUtil;
import com.syvodex.client.util.ImageUtil;
import com.syvodex.client.util.PreOrderType;
import com.syvodex.client.util.U;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PreOrderActivity extends Activity
{
    /**
     * When this intent extra is true, the screen opens on the menu with the POSITIONS and COMMENT
     * extras. Otherwise it opens on the Type fragment as the main screen.
     */
    public static final String IS_MENU_KEY = "is_menu";

    /**
     * PLACE must carry a Serializable SPlace; onCreate dereferences it without a check.
     */
    public static final String PLACE = "place";
    public static final String POSITIONS = "positions";
    public static final String COMMENT = "comment";

    /**
     * Set in onCreate only on the non-menu path; on the menu path it stays null until setVisitDate
     * is called, and createOrPatchPreOrder formats it.
     */
    private Date visitDate;

    private SApp app;

    private SPlace place;
    /**
     * Stays null until CreatePreOrderSuccess arrives. Null means the next send creates the
     * pre-order, non-null means it patches. Positions are only sent once it is set.
     */
    private SPreOrder preOrder = null;

    @InjectView(R.id.place_back_btn)
    public View placeBackBtn;

    @InjectView(R.id.checkout_arrow)
    public View checkoutArrowBtn;

    @InjectView(R.id.bg)
    ImageView bg;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.container_view_dim_layer)
    View dimLayer;

    @InjectView(R.id.container_view)
    View containerView;

    @InjectView(R.id.preorders_container)
    View preOrdersView;

    @InjectView(R.id.search_view)
    public View searchView;
    @InjectView(R.id.search_back_btn)
    public View searchBackBtn;
    @InjectView(R.id.search)
    public EditText search;
    @InjectView(R.id.search_clear_btn)
    public View searchClearBtn;

    @InjectView(R.id.progress_bar_layer)
    public View layerProgress;

    private int personsCount = 1;

    /**
     * Chooses between the create and update positions events. Set when either is posted and
     * cleared again when position creation fails.
     */
    private boolean positionsSent = false;

    private String comment;

    /**
     * Set by checkout and cleared by the create or patch failure handlers; the success handlers
     * chain to the next request only while it is true.
     */
    private boolean checkingOut = false;
    /**
     * Starts true on the non-menu path; otherwise stays false until a card-list event reports a
     * matching card.
     */
    private boolean gotCards = false;

    /**
     * Quantities live in each Position's number field; entries are matched by id together with
     * title.
     */
    private ArrayList<SMenu.Position> positions;

    private PreOrderType preOrderType;

    /**
     * Six fractional-second digits (the milliseconds, then three zeros) plus a numeric zone offset;
     * the zone is forced to the server zone in onCreate, so every visitAt string is rendered in
     * that zone regardless of the device setting.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'000'Z", Locale.getDefault());

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getActionBar().hide();

        setContentView(R.layout.layout_preorders);

        // Must follow setContentView, because the injector looks the ids up in the inflated
        // layout.
        ButterKnife.inject(this);

        app = (SApp) getApplication();

        // Applied before any visitAt is formatted, so the shared formatter always uses the server
        // zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone(DateUtil.SERVER_TIMEZONE));

        // Hidden until expandSearch shows it.
        U.changeVisibility(View.INVISIBLE, searchClearBtn);

        Intent intent = getIntent();

        // TODO: must not be null
        place = (SPlace) intent.getSerializableExtra(PLACE);

        title.setText(place.title);

        // Set background
        // ---------------
        if (!TextUtils.isEmpty(place.cover)) {
            // Only a non-empty cover URL is loaded, scaled to fill the view and center-cropped.
            app.getPicasso().load(place.cover).fit().centerCrop().into(bg);
        }

        // Reserve by default
        setPreOrderType(PreOrderType.RESERVE);

        // On the menu path this list is replaced by the intent extra, which may be null;
        // addPosition creates a new list in that case.
        positions = new ArrayList<SMenu.Position>(1);

        if (intent.getBooleanExtra(IS_MENU_KEY, false)) {
            positions = (ArrayList<SMenu.Position>) intent.getSerializableExtra(POSITIONS);

            // Shows the progress layer, whose empty click handler blocks taps to the content
            // beneath.
            U.changeVisibility(View.VISIBLE, layerProgress);

            setMainFragment(MenuFragment.class.getName());

            // With positions passed in, Checkout is pushed onto the pre-orders container without
            // animation. After 500 ms the Type overlay opens, leaving the back stack as Menu,
            // Checkout, Type.
            if (positions != null && !positions.isEmpty()) {
                // Just show checkout screen
                setCheckoutFragment(false);

                // Show "Type" popup
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setOverlayFragment(TypeFragment.class.getName());
                    }
                }, 500);
            }

            // The extra may be absent, which leaves comment null.
            setComment(intent.getStringExtra(COMMENT));
        } else {
            gotCards = true;
            setVisitDate(DateUtil.getNext15MinDate());
            Bundle bundle = new Bundle();
            // The Type fragment reads IS_MAIN_KEY from its arguments.
            bundle.putBoolean(TypeFragment.IS_MAIN_KEY, true);
            setMainFragment(TypeFragment.class.getName(), bundle);
        }
    }

    /**
     * With animate true, the pre-orders container slides in from the right over 200 ms;
     * onBackPressed plays the reverse slide for this entry.
     */
    public void setCheckoutFragment(boolean animate) {
        replaceFragment(CheckoutFragment.class.getName(), animate);
    }

    /**
     * Never animated. Back from this entry finishes the activity instead of returning to checkout.
     */
    public void setConfirmedFragment() {
        replaceFragment(ConfirmedFragment.class.getName(), false);
    }

    /**
     * Only the first Bundle is used. An IS_MENU_KEY true flag targets the main container view, and
     * so does any other call. Every call adds to the back stack, which onBackPressed counts.
     */
    public void setMainFragment(String tag, Bundle... args) {

        Fragment fragment;

        boolean isMenuFragment = false;


        if (args == null || args.length == 0) {
            // No arguments means no IS_MENU_KEY to read, so isMenuFragment stays false.
            fragment = Fragment.instantiate(this, tag);
        } else {
            if (args[0].containsKey(TypeFragment.IS_MENU_KEY)) {
                isMenuFragment = args[0].getBoolean(TypeFragment.IS_MENU_KEY);
            }

            fragment = Fragment.instantiate(this, tag, args[0]);
        }


        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // Entries added here have a null name, so onBackPressed hands them to the default
        // handling, which pops one entry.
        ft.addToBackStack(null);

        if (isMenuFragment) {
            ft.replace(R.id.main_container_view, fragment, tag);
        } else {
            ft.replace(R.id.main_container_view, fragment, tag);
        }

        // Allowing state loss lets this commit run after state is saved, for example from a
        // delayed post; the transaction may then be lost on restore.
        ft.commitAllowingStateLoss();
    }
    
    /**
     * Shows a fragment in the overlay container under a back-stack entry named by its tag, so
     * onBackPressed can recognize the Type fragment by name.
     */
    public void setOverlayFragment(String tag, Bundle... args) {
        Fragment fragment;
        
        if (args != null && args.length != 0) {
            fragment = Fragment.instantiate(this, tag, args[0]);
        } else {
            fragment = Fragment.instantiate(this, tag);
        }

        FragmentManager fm = getFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        ft.addToBackStack(tag);
        ft.replace(R.id.container_view, fragment, tag);

        ft.commitAllowingStateLoss();

        // The dim layer is GONE only when no overlay is shown, so only the first overlay slides
        // in; a replacement overlay appears without animation.
        if (dimLayer.getVisibility() == View.GONE) {
            // Moves from one own height below (Y 1.0) to its place (Y 0.0), so the overlay slides
            // up over 300 ms.
            Animation animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(300);
            containerView.startAnimation(animation);
            AnimationUtil.show(dimLayer);
        }
    }

    private void replaceFragment(String tag, boolean animate)
    {
        FragmentManager fm = getFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = Fragment.instantiate(this, tag);

        // The tag doubles as the back-stack name that onBackPressed compares against.
        ft.addToBackStack(tag);

        ft.replace(R.id.preorders_container, fragment, tag);

        ft.commitAllowingStateLoss();

        if (animate) {
            // Only Checkout animates. A true flag for any other tag commits without a slide.
            if (tag.equals(CheckoutFragment.class.getName())) {
                // Animate slide to the left
                Animation animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                animation.setDuration(200);
                preOrdersView.startAnimation(animation);
            }
        }
    }

    /**
     * Trace for the menu path with back stack Menu, Checkout, Type: the first back slides the Type
     * overlay down and pops it. The second slides Checkout out to the right and pops it. The third
     * sees a count of 1 and shows the cancel dialog if positions is non-empty.
     */
    @Override
    public void onBackPressed() {
        U.hideKeyboard(this);

        final FragmentManager fm = getFragmentManager();

        int count = fm.getBackStackEntryCount();
        // A count of 1 means only the first main fragment remains. Leaving with chosen positions
        // asks for confirmation through CancelPreOrderDialog instead of finishing.
        if (count == 1) {
            // If we exit without checkout
            if (positions != null && !positions.isEmpty()) {
                new CancelPreOrderDialog().show(fm, CancelPreOrderDialog.class.getName());
            } else {
                finish();
            }
        } else if (count > 1) {
            // The top of the back stack is the last entry, at index count - 1.
            String backStateName = fm.getBackStackEntryAt(count - 1).getName();
            if (backStateName != null) {
                if (backStateName.equals(TypeFragment.class.getName())) {
                    // Reverse animation for Type fragment
                    Animation animation = new TranslateAnimation(
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
                    animation.setDuration(300);
                    containerView.startAnimation(animation);
                    // The pop waits for the dim layer to finish hiding, so the overlay stays
                    // visible while it slides. Setting the layer to GONE lets the next
                    // setOverlayFragment animate again.
                    AnimationUtil.hide(dimLayer, View.GONE, new AnimationUtil.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            U.changeVisibility(View.GONE, dimLayer);

                            getFragmentManager().popBackStackImmediate();
                        }
                    });
                } else if (backStateName.equals(CheckoutFragment.class.getName())) {
                    // Reverse animation for Checkout fragment
                    Animation animation = new TranslateAnimation(
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                    animation.setDuration(200);
                    // Pops only when the slide-out ends, so Checkout stays in place during the 200
                    // ms animation.
                    animation.setAnimationListener(new AnimationUtil.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            fm.popBackStackImmediate();
                        }
                    });
                    preOrdersView.startAnimation(animation);
                } else if (backStateName.equals(ConfirmedFragment.class.getName())) {
                    // Exit from activity
                    finish();
                } else {
                    super.onBackPressed();
                }
            } else {
                // Null-named entries come from setMainFragment and get the default pop.
                super.onBackPressed();
            }
        } else {
            // With an empty back stack the default handling finishes the activity.
            super.onBackPressed();
        }
    }

    public void createOrPatchPreOrder() {
        // Logged in demo mode
        if (!app.isDemo) {
            if (preOrder == null) {
                SCreatePreOrderBody preOrderBody = new SCreatePreOrderBody();
                // The user saved under "user_key" must be present, since its id is read without a
                // null check.
                preOrderBody.userId = app.restore("user_key", SUser.class).id;
                preOrderBody.addressId = place.id;
                preOrderBody.type = preOrderType.getInt();
                // getVisitDate must be non-null here; SimpleDateFormat cannot format a null date.
                preOrderBody.visitAt = dateFormat.format(getVisitDate());
                preOrderBody.peopleNumber = getPersonsCount();
                preOrderBody.comment = getComment();

                app.getBus().post(new Networker.CreatePreOrderEvent(preOrderBody));
            } else {
                // PreOrder already created
                SPatchPreOrderBody preOrderBody = new SPatchPreOrderBody();
                preOrderBody.type = preOrderType.getInt();
                preOrderBody.visitAt = dateFormat.format(getVisitDate());
                preOrderBody.peopleNumber = getPersonsCount();
                preOrderBody.comment = getComment();

                // A patch carries no user or address; it reuses the id of the pre-order created
                // earlier.
                app.getBus().post(new Networker.PatchPreOrderEvent(preOrder.id, preOrderBody));
            }
        }
    }

    /**
     * The flag must be set before the request goes out, because the success handlers check it to
     * continue the chain toward ConfirmPreOrderEvent.
     */
    public void checkout() {
        checkingOut = true;

        createOrPatchPreOrder();
    }

    public void createOrUpdatePreOrderPositions() {
        // Nothing is sent until the pre-order exists, because both events need its id.
        if (preOrder != null) {
            if (!positionsSent) {
                app.getBus().post(new Networker.CreatePreOrderPositionsEvent(preOrder.id, positions));
                // The flag is set as soon as the request is posted, so a second call before the
                // response already takes the update path.
                positionsSent = true;
            } else {
                app.getBus().post(new Networker.UpdatePreOrderPositionsEvent(preOrder.id, positions));
                positionsSent = true;
            }
        }
    }

    @Subscribe
    public void onCreatePreOrderSuccess(Networker.CreatePreOrderSuccessEvent response) {
        // Stored even when not checking out, so later sends patch this pre-order instead of
        // creating another.
        preOrder = response.response;

        if (checkingOut) {
            createOrUpdatePreOrderPositions();
        }
    }

    /**
     * The checkout stops here: the guest is told, and a later send starts it again.
     */
    @Subscribe
    public void onCreatePreOrderFailure(Networker.CreatePreOrderFailureEvent response) {
        checkingOut = false;
        U.warningDialog(this, getString(R.string.preorder_send_failed));
    }

    @Subscribe
    public void onPatchPreOrderSuccess(Networker.PatchPreOrderSuccessEvent response) {
        if (checkingOut) {
            createOrUpdatePreOrderPositions();
        }
    }

    @Subscribe
    public void onPatchPreOrderFailure(Networker.PatchPreOrderFailureEvent response) {
        checkingOut = false;
        U.warningDialog(this, getString(R.string.preorder_send_failed));
    }

    @Subscribe
    public void onCreatePreOrderPositionsSuccess(Networker.CreatePreOrderPositionsSuccessEvent response) {
        positionsSent = true;

        if (checkingOut) {
            // preOrder is set by then, because positions are only sent once it exists.
            app.getBus().post(new Networker.ConfirmPreOrderEvent(preOrder.id));
        }
    }

    @Subscribe
    public void onCreatePreOrderPositionsFailure(Networker.CreatePreOrderPositionsFailureEvent response) {
        // Cleared so that the next send creates the positions again instead of updating them.
        positionsSent = false;
    }

    @Subscribe
    public void onUpdatePreOrderPositionsSuccess(Networker.UpdatePreOrderPositionsSuccessEvent response) {
        if (checkingOut) {
            app.getBus().post(new Networker.ConfirmPreOrderEvent(preOrder.id));
        }
    }

    @Subscribe
    public void onUpdatePreOrderPositionsFailure(Networker.UpdatePreOrderPositionsFailureEvent response) {

    }

    @Subscribe
    public void onCardListLoaded(PrivatNetworker.CardListLoadedEvent response) {
        // Only verified cards count toward gotCards.
        setGotCards(!U.getVerifiedCards(response.cards).isEmpty());
    }

    @Subscribe
    public void onGetCardsSuccess(Networker.GetCardsSuccessEvent response) {
        // Counts cards whose cardType matches the code for the app's country: 1 for US, 0
        // otherwise. Example: a US user with card types 0, 1, 1 gets a count of 2, so gotCards
        // becomes true.
        int cardType = 0;
        if (app.country == CountryType.US) {
            cardType = 1;
        }

        int count = 0;
        for (SCard card : response.response) {
            if (card.cardType == cardType) count++;
        }

        // Got cards
        setGotCards(count > 0);
    }

    @Subscribe
    public void onCanceledDialog(DataChanges.CanceledDialogEvent response) {
        // Each dialog event opens PopUpActivity over a blurred screenshot saved by ImageUtil. The
        // TYPE code selects the variant, with the place, message, or title and phone as extras.
        Intent intent = new Intent(this, PopUpActivity.class);
        intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
        intent.putExtra(PopUpActivity.ADDRESS, response.place);
        intent.putExtra(PopUpActivity.TYPE, 0);
        startActivity(intent);
    }

    @Subscribe
    public void onCanceledDialogMessage(DataChanges.CanceledDialogMessageEvent response) {
        Intent intent = new Intent(this, PopUpActivity.class);
        intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
        intent.putExtra(PopUpActivity.MESSAGE, response.message);
        intent.putExtra(PopUpActivity.TYPE, 3);
        startActivity(intent);
    }

    @Subscribe
    public void onComingDialog(DataChanges.ComingDialogEvent response) {
        Intent intent = new Intent(this, PopUpActivity.class);
        intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
        intent.putExtra(PopUpActivity.TITLE, response.title);
        intent.putExtra(PopUpActivity.PHONE, response.phone);
        intent.putExtra(PopUpActivity.TYPE, 1);
        startActivity(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Registered here and unregistered in onPause, so bus events and connectivity broadcasts
        // reach this activity only while it is resumed.
        registerReceiver(app.connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        app.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver(app.connectivityChangeReceiver);
        app.getBus().unregister(this);
    }

    @OnClick(R.id.checkout_arrow)
    public void onCheckoutArrowBtnClick() {
        // Always animated, unlike the unanimated Checkout push in onCreate.
        setCheckoutFragment(true);
    }

    @OnClick(R.id.place_back_btn)
    public void onBackBtnPressed() {
        onBackPressed();
    }

    @OnClick(R.id.container_view_dim_layer)
    public void onDimLayerClick() {
        // A tap on the dim layer takes the same path as the back key, so it closes the Type
        // overlay with its reverse animation.
        onBackPressed();
    }

    @OnClick(R.id.progress_bar_layer)
    public void onLayerProgressClick() {
        // Do nothing
    }

    public void setVisitDate(Date date) {
        visitDate = date;
    }

    public Date getVisitDate() {
        return visitDate;
    }

    public void setPersonsCount(int count) {
        personsCount = count;
    }

    public int getPersonsCount() {
        return personsCount;
    }

    public SPlace getPlace() {
        return place;
    }

    public SPreOrder getPreOrder() {
        return preOrder;
    }

    public PreOrderType getPreOrderType() {
        return preOrderType;
    }

    public void setPreOrderType(PreOrderType preOrderType) {
        this.preOrderType = preOrderType;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /** True if we have credit cards */
    public boolean getGotCards() {
        return gotCards;
    }

    /** You can get this value from cards list request */
    public void setGotCards(boolean gotCards) {
        this.gotCards = gotCards;
    }

    /**
     * Returns the live list, so changes made by callers also change what is later sent with the
     * positions events.
     */
    public ArrayList<SMenu.Position> getPositions() {
        return positions;
    }

    /**
     * A position matching an existing id and title only increments that entry's number. Otherwise
     * the given object is stored with number reset to 1. Adding id 5 "Tea" twice leaves one entry
     * with number 2.
     */
    public void addPosition(SMenu.Position position) {
        if (positions == null) {
            positions = new ArrayList<SMenu.Position>();
        }

        for (SMenu.Position p : positions) {
            if (p.id == position.id && p.title.equals(position.title)) {
                p.number += 1;
                return;
            }
        }

        position.number = 1;
        positions.add(position);
    }

    public void setPositionAmount(int id, String title, int number) {
        // Zero removes the entry. A nonzero number for a position not in the list changes nothing,
        // and the list must be non-null.
        if (number != 0) {
            for (SMenu.Position position : positions) {
                if (position.id == id && position.title.equals(title)) {
                    position.number = number;
                    return;
                }
            }
        } else {
            removePosition(id, title);
        }
    }

    public void removePosition(int id, String title) {
        SMenu.Position position = null;
        // Removes only the first match. addPosition keeps id and title pairs unique, so there is
        // at most one.
        for (SMenu.Position p : positions) {
            if (p.id == id && p.title.equals(title)) {
                position = p;
                break;
            }
        }

        if (position != null) {
            positions.remove(position);
        }
    }

    /**
     * Returns 0 both when the position is absent and when the list is null.
     */
    public int getPositionAmount(int id, String title) {
        if (positions != null) {
            for (SMenu.Position position : positions) {
                if (position.id == id && position.title.equals(title)) {
                    return position.number;
                }
            }
        }

        return 0;
    }

    /** Stretches the search field to full width and shows its back and clear buttons */
    public void expandSearch() {

        // Replaces the field's previous layout params with full width and wrapped height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        search.setLayoutParams(params);

        // Padding is 35 dp on the left and 10 dp on the other sides, converted to pixels with the
        // app's display metrics.
        search.setPadding(U.dpToPx(app.displayMetrics, 35),U.dpToPx(app.displayMetrics, 10),
                U.dpToPx(app.displayMetrics, 10),U.dpToPx(app.displayMetrics, 10));

        search.setBackgroundResource(R.color.search_bg);

        search.setHint("");

        search.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        search.setGravity(Gravity.LEFT);

        U.changeVisibility(View.VISIBLE, searchBackBtn, searchClearBtn);
    }

    @OnClick(R.id.search_clear_btn)
    public void onSearchClearBtnClick() {
        // Only the text is cleared; the clear button stays visible.
        search.setText("");
    }

}
