/*
 * Robolectric tests for the home screen, its navigation drawer and the about screen, run against
 * the HTTP backend reached through servers. Most tests first call signIn, which creates an account
 * and stores the auth and user in SApp where the app reads them. The tests then build HomeActivity
 * and wait with idleUntil for its asynchronous loads. post changes server state, such as redeeming
 * promo codes. pull and rowOpens drive the UI as a user would, and titles reads the place list so
 * tests can check its order.
 */
package com.syvodex.client;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvodex.client.constants.Demo;
import com.syvodex.client.fragment.CardsFragment;
import com.syvodex.client.fragment.ProfileFragment;
import com.syvodex.client.model.SAuthResponse;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.model.SUser;
import com.syvodex.client.util.CountryType;
import com.syvodex.client.util.U;
import com.syvodex.client.views.SSwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends WithStandIns {

    /** Signs a new user up on the stand-in and in on the app, as LoginActivity leaves it. */
    static SAuthResponse signIn(String email) throws IOException {
        SApp app = (SApp) RuntimeEnvironment.getApplication();
        // The sign-up reply is parsed into SAuthResponse; its userId must be a decimal integer
        // string or the parseInt below throws NumberFormatException.
        SAuthResponse auth = new Gson().fromJson(signUp(email, "secret1"), SAuthResponse.class);
        app.saveAuthResponse(auth);
        // The user is saved under user_key, the same key tests read it back from; the fixed names
        // are what the home header is expected to show as Ann Lee.
        SUser user = new SUser();
        user.id = Integer.parseInt(auth.userId);
        user.firstName = "Ann";
        user.lastName = "Lee";
        user.email = email;
        user.phone = "+380501234567";
        app.save(user, "user_key");
        return auth;
    }

    /**
     * Sends a JSON POST with the API key as a bearer token; getResponseCode is what sends the
     * request, and any status of 300 or above fails the test. The reply body is never read.
     */
    static void post(String path, String auth, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(servers.httpUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + auth);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(c.getResponseCode() < 300);
    }

    /**
     * Joins the title of each row currently laid out in the list, each followed by ';', so three
     * rows give A;B;C; and an empty list gives an empty string.
     */
    static String titles(HomeActivity home) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < home.placesList.getChildCount(); i++)
            b.append(((TextView) home.placesList.getChildAt(i).findViewById(R.id.address_title)).getText()).append(';');
        return b.toString();
    }

    @Test
    public void placesComePromoFirstThenByDistanceOnceLocatedAndRowOpensPlace() throws IOException {
        signIn("home1@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> home.placesList.getChildCount() == 3);
        // No location yet: the server's order, the promo place first.
        assertEquals("Kyiv Kitchen;Moscow Grill;Brooklyn Diner;", titles(home));

        // The permission is granted before the fix is simulated; with a fix near New York (40.7,
        // -74.0) Brooklyn Diner is expected to move ahead of Moscow Grill while the promo place
        // stays first.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location nearNewYork = new Location(LocationManager.GPS_PROVIDER);
        nearNewYork.setLatitude(40.7);
        nearNewYork.setLongitude(-74.0);
        nearNewYork.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(nearNewYork);
        idleUntil(() -> titles(home).equals("Kyiv Kitchen;Brooklyn Diner;Moscow Grill;"));

        // After the reorder, row 1 is Brooklyn Diner, so the place passed to PlaceActivity must
        // have id 3.
        home.placesList.getChildAt(1).performClick();
        Intent next = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(PlaceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, ((SPlace) next.getSerializableExtra(U.EXTRAS_KEY)).id);
    }

    @Test
    public void pullReloadsUserAndBonusShowsOnlyInCountryCurrency() throws IOException {
        SAuthResponse auth = signIn("home2@example.com");
        SApp app = (SApp) RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for both the user's name and all three place rows, so the first loads are done
        // before the checks.
        idleUntil(() -> "Ann Lee".contentEquals(home.userName.getText()) && home.placesList.getChildCount() == 3);
        // No screen has set the country: home takes the device's (US here).
        assertEquals(CountryType.US, app.country);
        assertEquals(View.GONE, home.bonusValue.getVisibility());

        // This code gives the stored user a bonus, yet the bonus value is expected to stay hidden;
        // as the test's name says, only a bonus in the country's currency shows.
        post("/v2/promo-codes/", auth.apikey, "{\"promoCode\":\"WELCOME50\"}");
        pull(home.swipeRefreshLayout);
        // Waits on the saved user rather than on the view, because the view is expected not to
        // change.
        idleUntil(() -> !app.restore("user_key", SUser.class).bonuses.isEmpty());
        assertEquals(View.GONE, home.bonusValue.getVisibility());

        // A second code gives a bonus that is expected to show, with a 5 in its text.
        post("/v2/promo-codes/", auth.apikey, "{\"promoCode\":\"HELLO5\"}");
        pull(home.swipeRefreshLayout);
        idleUntil(() -> home.bonusValue.getVisibility() == View.VISIBLE);
        assertTrue(home.bonusValue.getText().toString().contains("5"));
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws IOException {
        signIn("home3@example.com");
        SApp app = (SApp) RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.navIcon.performClick();
        assertTrue(home.drawerLayout.isDrawerOpen(home.drawer));

        // Profile and cards open through an intent that names the fragment class in the fr_class
        // extra.
        assertEquals(ProfileFragment.class.getName(), rowOpens(home, 0).getStringExtra("fr_class"));
        assertEquals(CardsFragment.class.getName(), rowOpens(home, 1).getStringExtra("fr_class"));
        // Row 2 depends on app.country at click time: UA opens HistoryActivity and US opens
        // HistoryOrdersActivity.
        app.country = CountryType.UA;
        assertEquals(HistoryActivity.class.getName(), rowOpens(home, 2).getComponent().getClassName());
        app.country = CountryType.US;
        assertEquals(HistoryOrdersActivity.class.getName(), rowOpens(home, 2).getComponent().getClassName());
        assertEquals(BonusActivity.class.getName(), rowOpens(home, 3).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), rowOpens(home, 4).getComponent().getClassName());

        // Demo: the demo place opens on the place screen with the app in demo mode.
        Intent demo = rowOpens(home, 5);
        assertEquals(PlaceActivity.class.getName(), demo.getComponent().getClassName());
        // assertSame checks that the very Demo.place instance is passed on, not just an equal one.
        assertSame(Demo.place, demo.getSerializableExtra(U.EXTRAS_KEY));
        assertTrue(app.isDemo);
    }

    @Test
    public void drawerOfTheLiveHomeOutlivesAnotherHomeDestroyed() throws IOException {
        signIn("home4@example.com");
        // A second HomeActivity is built and destroyed while the first stays live; the first one's
        // drawer adapter must still build its rows, with row 1 reading Payment cards.
        HomeActivity live = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Robolectric.buildActivity(HomeActivity.class).setup().destroy();
        View row = live.navigationList.getAdapter().getView(1, null, live.navigationList);
        assertEquals("Payment cards", ((TextView) row.findViewById(R.id.item_text)).getText().toString());
    }

    @Test
    public void rateWithNoStoreAppKeepsTheAboutScreen() {
        // checkActivities(true) makes Robolectric throw when a started intent resolves to no
        // activity; the about screen must survive the rate button and stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.rate_us_btn).performClick();
        assertFalse(about.isFinishing());
    }

    /**
     * Clicks the drawer row at position with no row view and returns the next started intent, or
     * null if nothing started. getNextStartedActivity removes the intent from the queue, so a
     * later call does not see it again.
     */
    static Intent rowOpens(HomeActivity home, int position) {
        ListView list = home.navigationList;
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        return shadowOf(home.getApplication()).getNextStartedActivity();
    }

    /**
     * Fakes a pull-to-refresh drag: DOWN at y 10, MOVEs at 400 and 600, and UP at 800, all at x
     * 100 and 100 ms apart from the shared down time, a 790 pixel pull in total.
     */
    static void pull(View view) {
        long now = SystemClock.uptimeMillis();
        float[] ys = {10, 400, 600, 800};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i * 100, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(event);
            // Each obtained event is recycled once it has been dispatched, which returns it to
            // MotionEvent's pool.
            event.recycle();
        }
    }
}
