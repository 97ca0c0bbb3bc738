/*
 * Robolectric tests for the place screen: loading a place's details, the check-in and open-order
 * states, the link, menu and pre-order buttons, and the demo place. open builds PlaceActivity from
 * an intent whose SPlace has only an id and a title, and the rest is expected to load, so tests
 * wait until the discount or wait panel turns visible. Sign-in and server-side setup reuse
 * HomeTest.signIn and HomeTest.post, and servers lists and bills check-ins.
 */
package com.syvodex.client;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syvodex.client.model.SAuthResponse;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.util.U;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaceTest extends WithStandIns {

    static PlaceActivity open(int id, String title) {
        SPlace place = new SPlace();
        place.id = id;
        place.title = title;
        // U.createIntentWithExtras packs the place into the intent; setup() runs the activity
        // through create, start and resume.
        Intent intent = U.createIntentWithExtras(RuntimeEnvironment.getApplication(), PlaceActivity.class, place);
        return Robolectric.buildActivity(PlaceActivity.class, intent).setup().get();
    }

    /**
     * Both helpers look a view up by id on the activity, and an id missing from the layout gives a
     * NullPointerException.
     */
    static String text(PlaceActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int visibility(PlaceActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void placeLoadsDetailsAndChecksIn() throws IOException {
        HomeTest.signIn("place1@example.com");
        PlaceActivity place = open(1, "Kyiv Kitchen");
        // The discount line turning visible is the sign that details have loaded.
        idleUntil(() -> visibility(place, R.id.place_discount) == View.VISIBLE);
        assertEquals("Ukrainian food by the river", text(place, R.id.place_tagline));
        assertEquals("Your discount: 0%", text(place, R.id.place_discount));
        assertEquals("Spend 1000 UAH more to get 5%", text(place, R.id.place_loyalty));
        // Address, phone and site are filled in, the Facebook page is not: no divider after the site.
        assertEquals(View.VISIBLE, visibility(place, R.id.place_address_divider));
        assertEquals(View.VISIBLE, visibility(place, R.id.place_site));
        assertEquals(View.GONE, visibility(place, R.id.place_site_divider));
        assertEquals(View.GONE, visibility(place, R.id.place_facebook));
        assertEquals(View.GONE, visibility(place, R.id.place_wait_your_order));
        // hasNext tells whether a filled entry comes later: one follows the address and none
        // follows the site, which matches the dividers checked above.
        assertTrue(place.place.hasNext(SPlace.Entry.ADDRESS));
        assertFalse(place.place.hasNext(SPlace.Entry.SITE_URL));

        // Check-in opens CheckinActivity with place id 1; confirming must finish that screen and
        // record a check-in that servers lists under Kyiv Kitchen.
        place.findViewById(R.id.place_checkin_btn).performClick();
        Intent next = shadowOf(place.getApplication()).getNextStartedActivity();
        assertEquals(1, next.getIntExtra(CheckinActivity.PLACE_ID_KEY, -1));
        CheckinActivity checkin = Robolectric.buildActivity(CheckinActivity.class, next).setup().get();
        checkin.findViewById(R.id.okBtn).performClick();
        idleUntil(checkin::isFinishing);
        assertTrue(servers.checkins().contains("Kyiv Kitchen"));
    }

    @Test
    public void openOrderShowsWaitPanelInsteadOfCheckIn() throws IOException {
        SAuthResponse auth = HomeTest.signIn("place2@example.com");
        // Checks in at address 2 through the HTTP API and then bills one item, so the user has an
        // open order at Moscow Grill.
        HomeTest.post("/v2/checkins/", auth.apikey, "{\"userId\":" + auth.userId + ",\"addressId\":2}");
        String checkins = servers.checkins();
        // Takes the id from the last line of servers.checkins(): from the last newline, trimmed,
        // the first whitespace-separated token, so a last line "7 ..." gives 7. This needs a
        // newline before the last line and none after it.
        int checkinId = Integer.parseInt(checkins.substring(checkins.lastIndexOf('\n')).trim().split("\\s+")[0]);
        servers.bill(checkinId, Collections.singletonMap(201, 1));

        PlaceActivity place = open(2, "Moscow Grill");
        // With an open order, the wait panel takes the place of the check-in button.
        idleUntil(() -> visibility(place, R.id.place_wait_your_order) == View.VISIBLE);
        assertEquals(View.GONE, visibility(place, R.id.place_checkin_btn));

        // Facebook button and the like buttons open the pages they carry.
        place.findViewById(R.id.place_facebook).performClick();
        assertEquals("https://www.facebook.com/moscowgrill.example",
                shadowOf(place.getApplication()).getNextStartedActivity().getDataString());
        place.findViewById(R.id.place_like_facebook).performClick();
        assertEquals("https://www.facebook.com/moscowgrill.example",
                shadowOf(place.getApplication()).getNextStartedActivity().getDataString());
        // This place shows no site like button.
        assertEquals(View.GONE, visibility(place, R.id.place_like_site));

        // The order is closed: the panel folds to nothing and goes.
        place.place.userHasNotClosedOrder = false;
        // onLoadAddressSuccess is called directly with the changed place to redraw the screen;
        // idling one second lets the fold finish, leaving the panel hidden with height 0.
        place.onLoadAddressSuccess(place.place);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, visibility(place, R.id.place_wait_your_order));
        assertEquals(0, place.waitYourOrderView.getLayoutParams().height);
    }

    @Test
    public void preOrderAndMenuOpenPreOrderScreenOnlyWhereEnabled() throws IOException {
        HomeTest.signIn("place3@example.com");
        PlaceActivity place = open(1, "Kyiv Kitchen");
        idleUntil(() -> visibility(place, R.id.place_discount) == View.VISIBLE);
        // Menu and pre-order both open PreOrderActivity with the place under PLACE, and only the
        // menu button sets IS_MENU_KEY to true.
        place.findViewById(R.id.place_menu_btn).performClick();
        Intent menu = shadowOf(place.getApplication()).getNextStartedActivity();
        assertEquals(PreOrderActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(menu.getBooleanExtra(PreOrderActivity.IS_MENU_KEY, false));
        assertEquals(1, ((SPlace) menu.getSerializableExtra(PreOrderActivity.PLACE)).id);
        place.findViewById(R.id.place_preorder_btn).performClick();
        assertTrue(!shadowOf(place.getApplication()).getNextStartedActivity().hasExtra(PreOrderActivity.IS_MENU_KEY));

        // Brooklyn Diner, place 3, is expected to hide both the pre-order and the menu buttons.
        PlaceActivity diner = open(3, "Brooklyn Diner");
        idleUntil(() -> visibility(diner, R.id.place_discount) == View.VISIBLE);
        assertEquals(View.GONE, visibility(diner, R.id.place_preorder_btn));
        assertEquals(View.GONE, visibility(diner, R.id.place_menu_btn));
    }

    @Test
    public void demoPlaceShowsWithoutLoadingOrCheckIn() {
        SApp app = (SApp) RuntimeEnvironment.getApplication();
        // No one signs in here, and the home activity is only created, not set up; it serves only
        // as the context that U.startDemo starts the demo from.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        U.startDemo(home);
        Intent intent = shadowOf(app).getNextStartedActivity();
        PlaceActivity place = Robolectric.buildActivity(PlaceActivity.class, intent).setup().get();
        idleUntil(() -> true);
        // The demo place shows its title and dividers with no load and no check-in button, yet its
        // pre-order button still opens PreOrderActivity.
        assertEquals("Grace Restaurant", text(place, R.id.place_title));
        assertEquals(View.GONE, visibility(place, R.id.place_checkin_btn));
        assertEquals(View.VISIBLE, visibility(place, R.id.place_address_divider));
        assertEquals(View.GONE, visibility(place, R.id.place_phone_divider));
        place.findViewById(R.id.place_preorder_btn).performClick();
        assertEquals(PreOrderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
