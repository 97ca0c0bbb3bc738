/*
 * Main screen after sign-in. It checks Play Services and the stored auth, then shows the user's
 * places in a swipe-to-refresh list beside a drawer with the user's name, bonus, picture and menu.
 * Network work goes through the app's event bus: the activity posts load and patch events and
 * handles the results in @Subscribe methods, which are registered in onResume and unregistered in
 * onPause. Popups requested by the launching intent are kept in pending fields and posted after
 * places load, or on resume when the list already has items. After the full user loads, a GCM id
 * is reused from preferences or requested through RegisterGCM.
 */
package com.syvodex.client;

import com.syvodex.client.bus.DataChanges;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.syvodex.client.adapters.AddressAdapter;
import com.syvodex.client.bus.DataChanges.CanceledDialogEvent;
import com.syvodex.client.bus.DataChanges.CanceledDialogMessageEvent;
import com.syvodex.client.bus.DataChanges.ComingDialogEvent;
import com.syvodex.client.bus.DataChanges.LocationUpdateEvent;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.bus.Networker.GetFullUserEvent;
import com.syvodex.client.bus.Networker.GetFullUserEventFailure;
import com.syvodex.client.bus.Networker.GetFullUserEventSuccess;
import com.syvodex.client.bus.Networker.LoadAddressesEvent;
import com.syvodex.client.bus.Networker.LoadAddressesSuccess;
import com.syvodex.client.bus.Networker.LoadLocatedAddressesEvent;
import com.syvodex.client.bus.Networker.PatchUserEvent;
import com.syvodex.client.bus.Networker.PatchUserFailureEvent;
import com.syvodex.client.bus.Networker.PatchUserSuccessEvent;
import com.syvodex.client.fragment.CardsFragment;
import com.syvodex.client.fragment.ProfileFragment;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.model.SUser;
import com.syvodex.client.model.SUser.Bonus;
import com.syvodex.client.util.CountryType;
import com.syvodex.client.util.ImageUtil;
import com.syvodex.client.util.PlacesComparator;
import com.syvodex.client.util.StringUtil;
import com.syvodex.client.util.U;
import com.syvodex.client.util.transformations.BlurTransformation;
import com.syvodex.client.util.transformations.RoundedTransformation;
import com.syvodex.client.views.OnItemClickListener;
import com.syvodex.client.views.SSwipeRefreshLayout;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;

public class HomeActivity extends Activity {

    SApp app;
    /**
     * Set when the Play Services check fails. onCreate then returns before any view is bound, and
     * onResume skips the work that needs those views.
     */
    private boolean playServicesMissing = false;
    /**
     * Pixel size of R.dimen.corner_radius, read in onCreate and used by bindUser to round the user
     * pictures.
     */
    private int cornerRadius;
    TypedArray navIcons;

    @InjectView(R.id.places_message)
    TextView noPlacesText;

    @InjectView(R.id.swipe)
    SSwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.places_list)
    RecyclerView placesList;

    @InjectView(R.id.user_pic)
    ImageView userPic;

    @InjectView(R.id.user_name)
    TextView userName;

    @InjectView(R.id.user_bonus)
    TextView bonusValue;

    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @InjectView(R.id.drawer_background)
    ImageView drawerBackground;

    @InjectView(R.id.drawer_navigation_list)
    ListView navigationList;

    @InjectView(R.id.drawer)
    LinearLayout drawer;

    @InjectView(R.id.home_nav)
    ImageView navIcon;

    /**
     * Created on first use by RegisterGCM.
     */
    GoogleCloudMessaging gcm;
    /**
     * An empty or null value means no usable id is known in memory. It is filled from preferences
     * in onGetFullUserSuccess or by RegisterGCM.
     */
    String gcmRegistrationId;

    /**
     * Taken from the auth response and parsed as an integer for the user events, so it must hold a
     * decimal number.
     */
    String userId;

    public static final String PROFILE_KEY = "profile";
    public static final String PHOTO_KEY = "photo";

    public static final String PHONE = "phone";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";

    /**
     * Popups taken from the launching intent, held until the places list is ready. Each is posted
     * at most once and then cleared.
     */
    private DataChanges.ComingDialogEvent pendingComingDialog;

    private DataChanges.CanceledDialogMessageEvent pendingCanceledDialogMessage;

    // caches the GCM registration id together with the app version it was obtained for
    static void storeRegistrationId(HomeActivity activity, Context context, String registrationId) {
        // commit writes synchronously. The stored appVersion lets onGetFullUserSuccess discard the
        // id after the app version changes.
        activity.app.getSharedPreferences().edit().
                putString("registration_id", registrationId).
                putInt("appVersion", U.getAppVersion(context)).
                commit();
    }

    /**
     * Sends the current registration id and the device language as a user patch. All other fields
     * stay as a new SUser has them.
     */
    static void sendRegistrationIdToBackend(HomeActivity activity) {
        SUser user = new SUser();
        user.GCMToken = activity.gcmRegistrationId;

        user.locale = activity.getResources().getConfiguration().locale.getLanguage();

        // Integer.valueOf throws NumberFormatException if userId is not numeric. The results reach
        // onPatchUserSuccess and onPatchUserFailure, which do nothing.
        activity.app.getBus().post(new Networker.PatchUserEvent(user, Integer.valueOf(activity.userId)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (SApp) getApplication();

        // Without Play Services the activity stays open with no content view.
        if (!U.checkPlayServices(HomeActivity.this)) {
            playServicesMissing = true;
            return;
        }

        // If the auth response or the stored user is missing, the user is sent to SplashActivity
        // and this activity ends.
        if (!app.hasAuthResponse() || !app.hasObject("user_key")) {
            startActivity(new Intent(HomeActivity.this, SplashActivity.class));
            finish();
            return;
        }

        SUser user = app.restore("user_key", SUser.class);

        if (!TextUtils.isEmpty(user.email))
            Crashlytics.setUserEmail(user.email);

        if (!TextUtils.isEmpty(user.firstName) &&
                !TextUtils.isEmpty(user.lastName))
            Crashlytics.setUserName(user.getFullName());

        // The user id is always set as the Crashlytics identifier; email and name are set only
        // when present.
        Crashlytics.setUserIdentifier(String.valueOf(user.id));

        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.view_home_title);
        setContentView(R.layout.activity_home);
        // Views can be bound only after setContentView, because injection finds them in this
        // activity's layout.
        ButterKnife.inject(this);

        app.isDemo = false;

        // The auth header is set before any user or address event is posted below.
        Networker.getInstance().setAuthHeader(app.getAuthHeader());
        userId = app.getAuthResponse().userId;

        // Only a warning is shown; loading still goes ahead without a connection.
        if (!U.isNetworkConnected(this))
            U.warningDialog(this, getString(R.string.no_connection));

        loadFullUser();

        // Opens the profile form when the cached user lacks full info or the intent asks for the
        // profile, passing along any photo extra. Setup of this screen continues underneath.
        if (!U.hasFullInfo(app.restore("user_key", SUser.class)) || (getIntent() != null && getIntent().getBooleanExtra(PROFILE_KEY, false))) {
            Intent intent = new Intent(HomeActivity.this, RegistrationActivity.class);
            if (getIntent().hasExtra(PHOTO_KEY)) {
                Bundle extras = new Bundle();
                extras.putString(PHOTO_KEY, getIntent().getStringExtra(PHOTO_KEY));
                intent.putExtras(extras);
            }
            intent.putExtra("fr_class", ProfileFragment.class.getName());
            startActivity(intent);
        }

        // Notification data in the intent becomes pending popups rather than being shown at once.
        if (getIntent() != null && getIntent().hasExtra(TITLE))
            pendingComingDialog = new DataChanges.ComingDialogEvent(
                    getIntent().getStringExtra(TITLE),
                    getIntent().getStringExtra(PHONE));

        if (getIntent() != null && getIntent().hasExtra(MESSAGE))
            pendingCanceledDialogMessage = new DataChanges.CanceledDialogMessageEvent(getIntent().getStringExtra(MESSAGE));

        placesList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        placesList.setLayoutManager(llm);

        // Pulling to refresh reloads both the places and the user.
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        swipeRefreshLayout.setColorScheme(R.color.teal, R.color.green,
                R.color.blue, R.color.orange);

        Resources resources = getResources();
        cornerRadius = resources.getDimensionPixelSize(R.dimen.corner_radius);

        // navIcons belongs to this instance; its MenuNavAdapter reads icon ids by row position.
        // It is recycled in onDestroy.
        navIcons = resources.obtainTypedArray(R.array.menu_icon_list);

        userPic.setOnClickListener(new UserPicClickListener(this));

        navIcon.setOnClickListener(new NavIconClickListener(this));

        // Labels come from R.array.menu_list and are paired by index with navIcons.
        // DrawerItemClickListener maps positions 0 to 5 to screens.
        HomeActivity$MenuNavAdapter adapter = new HomeActivity$MenuNavAdapter(this);
        adapter.addAll(getResources().getStringArray(R.array.menu_list));
        navigationList.setAdapter(adapter);
        navigationList.setOnItemClickListener(new DrawerItemClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // navIcons is null when onCreate returned early. A failure to recycle it is logged rather
        // than thrown.
        try {
            if (navIcons != null) {
                navIcons.recycle();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // While the app holds any orders, each resume opens OrderBillActivity with
        // FLAG_ACTIVITY_NEW_TASK.
        if (!app.getOrdersSet().isEmpty()) {
            Intent intent = new Intent(this, OrderBillActivity.class);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        if (app.isDemo)
            app.isDemo = false;

        // Registration comes before the posts below so this activity receives the results of its
        // own requests.
        app.getBus().register(this);
        if (!playServicesMissing) {
            // A missing or empty list triggers a reload, and the pending popups wait for its
            // success. Otherwise they are posted now and cleared so each shows once.
            if (placesList.getAdapter() == null || placesList.getAdapter().getItemCount() == 0) {
                loadAddresses();
            } else {
                if (pendingComingDialog != null) {
                    app.getBus().post(pendingComingDialog);
                    pendingComingDialog = null;
                }

                if (pendingCanceledDialogMessage != null) {
                    app.getBus().post(pendingCanceledDialogMessage);
                    pendingCanceledDialogMessage = null;
                }
            }

            // Shows the cached user at once; onGetFullUserSuccess binds the fresh data later.
            if (app.hasObject("user_key"))
                bindUser(app.restore("user_key", SUser.class));

            // This receiver registration pairs with unregisterReceiver in onPause.
            registerReceiver(app.connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            app.startWebSocketClient(userId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exceptions are ignored here. When Play Services were missing, the receiver was never
        // registered, and unregistering it throws.
        try {
            app.getBus().unregister(this);
            unregisterReceiver(app.connectivityChangeReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the refresh spinner and requests the places, with the last known location when there
     * is one. The spinner is stopped in onLoadAddressesSuccess.
     */
    final void loadAddresses() {
        swipeRefreshLayout.setRefreshing(true);

        Location location = app.getLastLocation();

        if (location != null)
            app.getBus().post(new Networker.LoadLocatedAddressesEvent(
                    app.restore("user_key", SUser.class).id,
                    location));
        else
            app.getBus().post(new Networker.LoadAddressesEvent(
                    app.restore("user_key", SUser.class).id));
    }

    @Subscribe
    public void onLocationUpdated(DataChanges.LocationUpdateEvent event) {
        loadAddresses();
    }

    @Subscribe
    public void onLoadAddressesSuccess(Networker.LoadAddressesSuccess event) {
        // An empty result shows the no-places message and still installs an empty adapter.
        noPlacesText.setVisibility(event.places.isEmpty() ? View.VISIBLE : View.GONE);
        swipeRefreshLayout.setRefreshing(false);

        ArrayList<SPlace> places = new ArrayList<>();
        ArrayList<SPlace> promo = new ArrayList<>();

        // Splits promo places from regular ones, keeping the server's order within each group.
        for (int i = 0; i < event.places.size(); i++) {
            if (event.places.get(i).is_promo) {
                promo.add(event.places.get(i));
            } else {
                places.add(event.places.get(i));
            }
        }

        // With a known location, each group is sorted separately by PlacesComparator.
        if (app.getLastLocation() != null) {
            Collections.sort(places, new PlacesComparator(app.getLastLocation()));
            Collections.sort(promo, new PlacesComparator(app.getLastLocation()));
        }

        // Promo places always come first. For example, [A regular, B promo, C regular] becomes [B,
        // A, C] when no location is known.
        promo.addAll(places);

        // Each load installs a new adapter, so the click listener is rebuilt with it.
        AddressAdapter adapter = new AddressAdapter(this, promo);
        placesList.setAdapter(adapter);

        adapter.setOnItemClickListener(new PlaceClickListener(this, adapter));

        // Pending popups are shown only after the list has been filled.
        if (pendingComingDialog != null) {
            app.getBus().post(pendingComingDialog);
            pendingComingDialog = null;
        }

        if (pendingCanceledDialogMessage != null) {
            app.getBus().post(pendingCanceledDialogMessage);
            pendingCanceledDialogMessage = null;
        }
    }

    @Subscribe
    public void onGetFullUserSuccess(Networker.GetFullUserEventSuccess event) {
        // Saves the fresh user so that later reads of user_key, such as in onResume, see it.
        app.save(event.user, "user_key");

        bindUser(event.user);

        // Runs only while no id is known in memory. A stored id is kept only if its saved
        // appVersion equals the current one; a missing version reads as Integer.MIN_VALUE.
        // Example: an id saved at version 3 and read at version 4 becomes "", which starts
        // RegisterGCM.
        if (TextUtils.isEmpty(gcmRegistrationId)) {
            gcmRegistrationId = app.getSharedPreferences().getString("registration_id", "");

            if (!TextUtils.isEmpty(gcmRegistrationId) &&
                    app.getSharedPreferences().getInt("appVersion", Integer.MIN_VALUE) != U.getAppVersion(app))
                gcmRegistrationId = "";

            // Registration also runs when the server has no token, even if a local id exists.
            if (TextUtils.isEmpty(event.user.GCMToken) || TextUtils.isEmpty(gcmRegistrationId))
                new HomeActivity$RegisterGCM(this).execute();
        }
    }

    @Subscribe public void onGetFullUserFailure(Networker.GetFullUserEventFailure event) {
    }

    final void loadFullUser() {
        // parseInt throws if the stored user id is not numeric.
        app.getBus().post(new Networker.GetFullUserEvent(Integer.parseInt(app.getAuthResponse().userId)));
    }

    /**
     * Fills the drawer header with the user's name, one bonus and the picture.
     */
    private void bindUser(SUser user) {
        userName.setText(user.getFullName());

        boolean found = false;

        if (user.bonuses != null && !user.bonuses.isEmpty()) {
            for (SUser.Bonus bonus : user.bonuses) {
                // Shows the first bonus with a non-zero amount whose currency matches the
                // country's, compared case-insensitively. For example, [0 USD, 5 usd] with a USD
                // country shows 5. The "X" in reward_amount is replaced by the formatted amount.
                if (bonus.amount != 0 && bonus.currency.equalsIgnoreCase(app.country.getCurrency())) {
                    found = true;
                    U.changeVisibility(View.VISIBLE, bonusValue);
                    bonusValue.setText(getString(R.string.reward_amount).replace("X", StringUtil.fToS(HomeActivity.this, bonus.amount, bonus.currency)));
                    break;
                }
            }
        }

        // With no matching bonus, the bonus line is hidden.
        if (!found)
            U.changeVisibility(View.GONE, bonusValue);

        // Without a picture, the three image views keep whatever they showed before.
        if (!TextUtils.isEmpty(user.picture)) {
            app.getPicasso().
                    load(user.picture).
                    fit().
                    centerCrop().
                    transform(new RoundedTransformation(cornerRadius)).
                    into(navIcon);

            app.getPicasso().
                    load(user.picture).
                    fit().
                    centerCrop().
                    transform(new RoundedTransformation(cornerRadius)).
                    into(userPic);

            // The drawer background uses BlurTransformation(15) instead of rounded corners.
            app.getPicasso().
                    load(user.picture).
                    fit().
                    centerCrop().
                    transform(new BlurTransformation(15)).
                    into(drawerBackground);
        }
    }

    @OnClick(R.id.drawer_header)
    public void onDrawerHeaderClick() {
        // intentionally does nothing
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. The null checks cover an onCreate that returned before
        // the views were bound.
        if (drawer != null && drawerLayout != null && drawerLayout.isDrawerOpen(drawer)) drawerLayout.closeDrawers();
        else super.onBackPressed();
    }

    /**
     * Results of the registration-id patch are received but not acted on.
     */
    @Subscribe
    public void onPatchUserSuccess(Networker.PatchUserSuccessEvent successEvent) {
    }

    @Subscribe
    public void onPatchUserFailure(Networker.PatchUserFailureEvent failureEvent) {
    }

    /**
     * Each popup handler saves a blurred screenshot as the PopUpActivity background and selects
     * the popup through TYPE: 0 for a canceled place, 3 for a canceled message, and 1 for a coming
     * notice with title and phone.
     */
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
        Intent intent = new Intent(this, PopUpActivity.class);
        intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
        intent.putExtra(PopUpActivity.MESSAGE, event.message);
        intent.putExtra(PopUpActivity.TYPE, 3);

        startActivity(intent);
    }

    @Subscribe
    public void onComingDialog(DataChanges.ComingDialogEvent event) {
        Intent intent = new Intent(this, PopUpActivity.class);
        intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
        intent.putExtra(PopUpActivity.TITLE, event.title);
        intent.putExtra(PopUpActivity.PHONE, event.phone);
        intent.putExtra(PopUpActivity.TYPE, 1);

        startActivity(intent);
    }

    /**
     * Each nested listener keeps the activity in a field and calls back into it.
     */
    private static class RefreshListener implements SSwipeRefreshLayout.OnRefreshListener {

        final HomeActivity activity;

        RefreshListener(HomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            activity.loadAddresses();
            activity.loadFullUser();
        }
    }

    private static class PlaceClickListener implements OnItemClickListener {

        final AddressAdapter adapter;
        final HomeActivity activity;

        PlaceClickListener(HomeActivity activity, AddressAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the adapter's combined list, with promo places first.
            SPlace place = adapter.getItemAtPosition(position);
            Intent intent = U.createIntentWithExtras(activity, PlaceActivity.class, place);
            activity.startActivity(intent);
        }
    }

    private static class UserPicClickListener implements View.OnClickListener {
        final HomeActivity activity;

        UserPicClickListener(HomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, RegistrationActivity.class);
            intent.putExtra("fr_class", ProfileFragment.class.getName());
            activity.startActivity(intent);
        }
    }

    private static class NavIconClickListener implements View.OnClickListener {
        final HomeActivity activity;

        NavIconClickListener(HomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The nav icon toggles the drawer open or closed.
            if (activity.drawerLayout.isDrawerOpen(activity.drawer)) {
                activity.drawerLayout.closeDrawer(activity.drawer);
            } else {
                activity.drawerLayout.openDrawer(activity.drawer);
            }
        }
    }

    private static class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        final HomeActivity activity;

        DrawerItemClickListener(HomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions follow the order of R.array.menu_list. Any position past 5 shows a
            // coming-soon toast.
            switch (position) {
                case 0: {
                    Intent intent = new Intent(activity, RegistrationActivity.class);
                    intent.putExtra("fr_class", ProfileFragment.class.getName());
                    activity.startActivity(intent);
                    break;
                }
                case 1: {
                    Intent intent = new Intent(activity, RegistrationActivity.class);
                    intent.putExtra("fr_class", CardsFragment.class.getName());
                    activity.startActivity(intent);
                    break;
                }
                case 2: {
                    // The history screen depends on the country: US opens HistoryOrdersActivity,
                    // and every other country opens HistoryActivity.
                    if (activity.app.country == CountryType.US)
                        activity.startActivity(new Intent(activity, HistoryOrdersActivity.class));
                    else
                        activity.startActivity(new Intent(activity, HistoryActivity.class));
                    break;
                }
                case 3: {
                    activity.startActivity(new Intent(activity, BonusActivity.class));
                    break;
                }
                case 4: {
                    activity.startActivity(new Intent(activity, AboutActivity.class));
                    break;
                }
                case 5: {
                    U.startDemo(activity);
                    break;
                }
                default:
                    Toast.makeText(activity, activity.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
