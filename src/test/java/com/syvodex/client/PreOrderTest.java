/*
 * Robolectric tests for the pre-order flow in PreOrderActivity: choosing menu positions and
 * amounts, checking out, sending, a refused send, and picking the type, time and party size. The
 * static helpers sign up a user, build the first seeded place, open the menu, and look up a shown
 * fragment by the class-name tag the activity uses. Tests then drive clicks and dialogs and poll
 * with idleUntil, checking the server's pre-order dump and the scheduled alarm after sending.
 */
package com.syvodex.client;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvodex.client.fragment.preorders.CheckoutFragment;
import com.syvodex.client.fragment.preorders.ConfirmedFragment;
import com.syvodex.client.fragment.preorders.PickersFragment;
import com.syvodex.client.fragment.preorders.TypeFragment;
import com.syvodex.client.util.PreOrderType;
import com.syvodex.client.model.SAuthResponse;
import com.syvodex.client.model.SMenu;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.model.SUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreOrderTest extends WithStandIns {

    /**
     * Signs up a fresh user and stores its auth and user record on the app so the activity sends
     * requests as that user. Returns the numeric user id.
     */
    static int signIn(String email) throws IOException {
        SApp app = (SApp) RuntimeEnvironment.getApplication();
        SAuthResponse auth = new Gson().fromJson(signUp(email, "secret1"), SAuthResponse.class);
        app.saveAuthResponse(auth);
        SUser user = new SUser();
        user.id = Integer.parseInt(auth.userId);
        app.save(user, "user_key");
        return user.id;
    }

    /** Kyiv Kitchen of the stand-in's seed. */
    static SPlace kyivKitchen() {
        // Only the fields the screens read are set. The id selects which seeded place's menu the
        // server returns.
        SPlace place = new SPlace();
        place.id = 1;
        place.title = "Kyiv Kitchen";
        place.currency = "UAH";
        place.phone = "+380441234567";
        return place;
    }

    /**
     * Opens the activity straight on its menu with an empty list of chosen positions. It returns
     * only after the menu list has at least one row, so callers may click rows at once.
     */
    static PreOrderActivity openMenu(SPlace place) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreOrderActivity.class)
                .putExtra(PreOrderActivity.PLACE, place)
                .putExtra(PreOrderActivity.IS_MENU_KEY, true)
                .putExtra(PreOrderActivity.POSITIONS, new java.util.ArrayList<SMenu.Position>()); // as the place screen
        PreOrderActivity activity = Robolectric.buildActivity(PreOrderActivity.class, intent).setup().get();
        ListView menu = (ListView) activity.findViewById(R.id.preorder_menu_list);
        idleUntil(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        return activity;
    }

    /**
     * Returns null while no fragment of that class is shown.
     */
    static Fragment shown(PreOrderActivity activity, Class<?> cls) {
        return activity.getFragmentManager().findFragmentByTag(cls.getName());
    }

    @Test
    public void guestOrdersTwoPositionsFromTheMenuAndConfirms() throws IOException {
        int userId = signIn("menu@example.com");
        PreOrderActivity activity = openMenu(kyivKitchen());
        ListView menu = (ListView) activity.findViewById(R.id.preorder_menu_list);
        // Sections and positions by descending index: Drinks, Mains, Soups.
        assertEquals("Drinks", ((SMenu) menu.getAdapter().getItem(0)).title);
        assertEquals("Chicken Kyiv", ((SMenu.Position) menu.getAdapter().getItem(3)).title);

        // Rows mix section headers and positions, so row 0 is a section and rows 1 and 3 are
        // positions.
        shadowOf(menu).performItemClick(1); // Uzvar
        shadowOf(menu).performItemClick(3); // Chicken Kyiv
        shadowOf(menu).performItemClick(3); // chosen already: asks for the amount
        // With a condition that holds at once, the call only lets pending work run before the
        // latest dialog is fetched.
        idleUntil(() -> true);
        Dialog amount = ShadowDialog.getLatestDialog();
        ((NumberPicker) amount.findViewById(R.id.amount_picker)).setValue(2);
        amount.findViewById(R.id.set_btn).performClick();
        idleUntil(() -> true);
        // Menu id 104 now holds an amount of 2 rather than the 1 set by the first click.
        assertEquals(2, activity.getPositionAmount(104, "Chicken Kyiv"));

        Date visit = new Date(System.currentTimeMillis() + 3 * 3600 * 1000);
        activity.setVisitDate(visit);
        activity.findViewById(R.id.checkout_arrow).performClick();
        idleUntil(() -> shown(activity, CheckoutFragment.class) != null);
        // 30.5 + 2 x 160
        assertTrue(((TextView) activity.findViewById(R.id.checkout_total_value)).getText().toString().startsWith("350.5"));

        // Sending asks for confirmation first. The positive button is what actually sends the
        // pre-order.
        activity.findViewById(R.id.checkout_send_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        idleUntil(() -> shown(activity, ConfirmedFragment.class) != null);

        String state = servers.preOrders();
        // The server dump must show this user at place 1 with both positions and the confirmed
        // state.
        assertTrue(state, state.contains("guest " + userId + "  place 1") && state.contains("positions 2 confirmed"));
        // The reminder goes off 20 minutes before the visit.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(android.content.Context.ALARM_SERVICE));
        // Worked case: the visit is at T, so the alarm triggers at T − 1,200,000 ms.
        assertEquals(visit.getTime() - 20 * 60 * 1000, alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void anOrderThePlaceRefusesIsNotLeftUnanswered() throws IOException {
        signIn("refused@example.com");
        SPlace diner = kyivKitchen();
        // Only the id changes, so the screen still shows the first place's title while the server
        // answers for place 3.
        diner.id = 3; // Brooklyn Diner, which takes no pre-orders
        PreOrderActivity activity = openMenu(diner);
        shadowOf((ListView) activity.findViewById(R.id.preorder_menu_list)).performItemClick(1);
        activity.findViewById(R.id.checkout_arrow).performClick();
        idleUntil(() -> shown(activity, CheckoutFragment.class) != null);
        activity.findViewById(R.id.checkout_send_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // Waits for the failure dialog, since the refusal arrives asynchronously.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.preorder_send_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The progress layer must be hidden again after the failure, or the screen would stay
        // blocked.
        assertEquals(View.GONE, activity.layerProgress.getVisibility());
    }

    @Test
    public void checkoutOpensWithNothingChosen() throws IOException {
        signIn("empty@example.com");
        PreOrderActivity activity = openMenu(kyivKitchen());
        activity.findViewById(R.id.checkout_arrow).performClick();
        // Waits for the fragment and its send button, so the empty checkout has actually been
        // built.
        idleUntil(() -> shown(activity, CheckoutFragment.class) != null && activity.findViewById(R.id.checkout_send_btn) != null);
        idleUntil(() -> true); // lays the empty list out
        // Opening checkout with nothing chosen must neither add positions nor fail.
        assertTrue(activity.getPositions().isEmpty());
    }

    @Test
    public void typeCodesAndPickedVisitTimeInQuarterHours() throws IOException {
        signIn("type@example.com");
        // Without the menu flag the activity starts on the type choice.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreOrderActivity.class)
                .putExtra(PreOrderActivity.PLACE, kyivKitchen());
        PreOrderActivity activity = Robolectric.buildActivity(PreOrderActivity.class, intent).setup().get();
        idleUntil(() -> shown(activity, TypeFragment.class) != null);
        // Each option's tag is its type code: 0 take away, 1 reserve a table, 2 join.
        activity.findViewById(R.id.pre_order_select_reserve_complete).performClick();
        // The view ids do not match their types: this one gives TO_GO, and TO_GO hides the persons
        // field.
        assertEquals(PreOrderType.TO_GO, activity.getPreOrderType());
        assertEquals(View.GONE, activity.findViewById(R.id.pre_order_persons).getVisibility());
        activity.findViewById(R.id.pre_order_select_dinner_complete).performClick();
        assertEquals(PreOrderType.JOIN, activity.getPreOrderType());
        activity.findViewById(R.id.pre_order_select_fastfood_complete).performClick();
        assertEquals(PreOrderType.RESERVE, activity.getPreOrderType());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pre_order_persons).getVisibility());

        Date suggested = activity.getVisitDate();
        idleUntil(() -> true);
        activity.findViewById(R.id.pre_order_time_picker).performClick();
        idleUntil(() -> shown(activity, PickersFragment.class) != null && activity.findViewById(R.id.pickers_time) != null);
        // The suggested time goes up to the next quarter hour.
        NumberPicker time = (NumberPicker) activity.findViewById(R.id.pickers_time);
        // Works in the server time zone, because the picker's slots count quarter hours of that
        // zone's day.
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone(com.syvodex.client.util.DateUtil.SERVER_TIMEZONE));
        c.setTime(suggested);
        // Seconds since midnight, with any leftover milliseconds rounded up by one second, so
        // 14:07:30.000 gives 50850.
        int seconds = (c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE)) * 60
                + c.get(java.util.Calendar.SECOND) + (c.get(java.util.Calendar.MILLISECOND) > 0 ? 1 : 0);
        // Ceiling division into 900-second slots with wraparound. 50850 gives (50850 + 899) / 900
        // = 57, which is 14:15, and 23:50 gives 96 % 96 = 0.
        assertEquals((seconds + 899) / 900 % 96, time.getValue());

        // Moves one slot away from the suggestion while staying inside 0 to 95, stepping down from
        // the last slot instead of wrapping.
        time.setValue(time.getValue() == 95 ? 94 : time.getValue() + 1);
        ((NumberPicker) activity.findViewById(R.id.pickers_persons)).setValue(4);
        activity.findViewById(R.id.pickers_ready_btn).performClick();
        idleUntil(() -> shown(activity, PickersFragment.class) == null);
        c.setTime(activity.getVisitDate());
        // The chosen slot becomes the visit's minute of day (value x 15) with seconds zeroed, read
        // in the same server zone.
        assertEquals(time.getValue() * 15, c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE));
        assertEquals(0, c.get(java.util.Calendar.SECOND));
        assertEquals(4, activity.getPersonsCount());
        assertEquals("4", ((TextView) activity.findViewById(R.id.pre_order_persons)).getText().toString());
    }
}
