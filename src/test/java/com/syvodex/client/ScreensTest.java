/*
 * Robolectric tests for smaller screens and background entry points: promo codes, each pop-up
 * type, the offline banner on check-in, push messages turned into notifications, and the
 * coming-visit reminder. Sign-up and raw posts go through HomeTest's static helpers, and
 * asynchronous results are awaited with idleUntil. Pop-ups are built from hand-made intents, while
 * pushes and reminders go through the service and broadcast receiver the app registers.
 */
package com.syvodex.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.model.SAuthResponse;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.util.ComingOrderNotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends WithStandIns {

    @Test
    public void promoCodeRefusedOnceThenAccepted() throws IOException {
        HomeTest.signIn("bonus1@example.com");
        BonusActivity bonus = Robolectric.buildActivity(BonusActivity.class).setup().get();
        EditText code = bonus.findViewById(R.id.code);
        // The first code must be refused with a toast before the accepted one is tried.
        code.setText("WRONG1");
        bonus.findViewById(R.id.submit).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(bonus.getString(R.string.incorrect_promo), ShadowToast.getTextOfLatestToast());

        // Padded and in lower case, this code is still expected to be accepted, and the dialog
        // mentions its value of 50.
        code.setText(" welcome50 ");
        bonus.findViewById(R.id.submit).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message))
                .getText().toString().contains("50"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Dismissing the reward dialog is expected to finish the activity.
        idleUntil(bonus::isFinishing);
    }

    /**
     * Points the given intent at PopUpActivity, so callers only set the type and its extras.
     */
    static PopUpActivity popUp(Intent intent) {
        return Robolectric.buildActivity(PopUpActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), PopUpActivity.class)).setup().get();
    }

    @Test
    public void popUpTypesShowTheirContent() {
        SPlace place = new SPlace();
        place.title = "Kyiv Kitchen";
        // Type 0 takes the place object, shows its title in the message and hides the phone.
        PopUpActivity canceled = popUp(new Intent().putExtra("type", 0).putExtra("address", place));
        assertTrue(canceled.message.getText().toString().contains("Kyiv Kitchen"));
        assertEquals(View.GONE, canceled.phone.getVisibility());

        PopUpActivity message = popUp(new Intent().putExtra("type", 3).putExtra("message", "Kitchen closed"));
        assertEquals("Kitchen closed", message.message.getText().toString());

        // Type 1 with a phone shows the phone, and clicking it starts a dial intent with a tel:
        // URI.
        PopUpActivity coming = popUp(new Intent().putExtra("type", 1).putExtra("title", "Moscow Grill").putExtra("phone", "+74951234567"));
        assertTrue(coming.message.getText().toString().contains("Moscow Grill"));
        assertEquals(View.VISIBLE, coming.phone.getVisibility());
        coming.phone.performClick();
        assertEquals("tel:+74951234567", shadowOf(coming.getApplication()).getNextStartedActivity().getDataString());

        // Without a phone extra the phone view stays hidden, and OK finishes the pop-up.
        PopUpActivity noPhone = popUp(new Intent().putExtra("type", 1).putExtra("title", "Moscow Grill"));
        assertEquals(View.GONE, noPhone.phone.getVisibility());
        noPhone.findViewById(R.id.dialog_ok_btn).performClick();
        assertTrue(noPhone.isFinishing());
    }

    @Test
    public void offlineBannerShowsAndCheckInWaits() throws IOException {
        HomeTest.signIn("banner1@example.com");
        CheckinActivity checkin = Robolectric.buildActivity(CheckinActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) checkin.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a disconnected Wi-Fi network as the active one before the receiver checks
        // connectivity.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SApp app = (SApp) checkin.getApplication();
        // Android hands a receiver that an activity registered that activity as its context.
        app.connectivityChangeReceiver.onReceive(checkin, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(View.VISIBLE, checkin.findViewById(R.id.bannerLayout).getVisibility());
        assertFalse(app.isConnected);
        // Offline the check-in is not sent.
        checkin.findViewById(R.id.okBtn).performClick();
        // The progress view stays hidden because no check-in request is sent.
        assertEquals(View.GONE, checkin.progress.getVisibility());
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushActionsBecomeNotifications() {
        // Calls onHandleIntent directly so each push is handled at once and in order.
        GcmIntentService service = Robolectric.setupService(GcmIntentService.class);
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        String[][] pushes = {{"orderToPay", "Table 4"}, {"preOrderCanceled", "Sorry"},
                {"customPushMessage", "Hi"}, {"somethingElse", "x"}};
        for (String[] p : pushes) {
            service.onHandleIntent(new Intent(push).putExtra("action", p[0]).putExtra("message", p[1]));
            // The app names a notification by the millisecond it came in, as pushes on a phone
            // come at different moments: the next push comes once the clock has moved on.
            long pushed = System.currentTimeMillis();
            while (System.currentTimeMillis() <= pushed) Thread.yield();
        }
        java.util.Set<String> titles = new java.util.HashSet<>();
        // Titles are compared as a set, because the order of posted notifications is not asserted.
        for (Notification n : notifications()) titles.add(shadowOf(n).getContentTitle().toString());
        Context c = RuntimeEnvironment.getApplication();
        // Three actions, three notifications; an unknown action gives none.
        assertEquals(3, notifications().size());
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(c.getString(R.string.receipt_ready),
                c.getString(R.string.your_prepayment_cancelled_), c.getString(R.string.message_from_bar))), titles);
    }

    @Test
    public void reminderOnlyForOpenPreOrder() throws IOException {
        SAuthResponse auth = HomeTest.signIn("remind1@example.com");
        HomeTest.post("/v2/pre-orders/", auth.apikey, "{\"userId\":" + auth.userId
                + ",\"addressId\":1,\"type\":1,\"visitAt\":\"2030-01-01 19:00:00+0000\",\"peopleNumber\":2}");
        String preOrders = servers.preOrders();
        // The newest pre-order is the last line of the dump, and its first field is the id.
        int id = Integer.parseInt(preOrders.substring(preOrders.lastIndexOf('\n')).trim().split("\\s+")[0]);
        Context app = RuntimeEnvironment.getApplication();
        Intent remind = new Intent(app, ComingOrderNotificationReceiver.class).putExtra(ComingOrderNotificationReceiver.ID, id)
                .putExtra(ComingOrderNotificationReceiver.ADDRESS_TITLE, "Kyiv Kitchen");

        // The app is in the foreground here: the reminder comes as the coming pop-up's event.
        List<DataChanges.ComingDialogEvent> events = new ArrayList<>();
        // Otto delivers only to public @Subscribe methods of a registered object, so this
        // anonymous subscriber collects each coming-dialog event.
        Object subscriber = new Object() {
            @Subscribe
            public void onComing(DataChanges.ComingDialogEvent event) {
                events.add(event);
            }
        };
        ((SApp) app).getBus().register(subscriber);
        app.sendBroadcast(remind);
        idleUntil(() -> events.size() == 1);
        assertEquals("Kyiv Kitchen", events.get(0).title);

        // A canceled pre-order gives no reminder: the next one seen is for the open pre-order.
        servers.cancelPreOrder(id);
        // Had the reminder for the canceled pre-order produced an event, events.get(1) below would
        // carry the first place's title instead of the second's.
        app.sendBroadcast(remind);
        HomeTest.post("/v2/pre-orders/", auth.apikey, "{\"userId\":" + auth.userId
                + ",\"addressId\":2,\"type\":1,\"visitAt\":\"2030-01-01 19:00:00+0000\",\"peopleNumber\":2}");
        preOrders = servers.preOrders();
        int open = Integer.parseInt(preOrders.substring(preOrders.lastIndexOf('\n')).trim().split("\\s+")[0]);
        app.sendBroadcast(new Intent(app, ComingOrderNotificationReceiver.class).putExtra(ComingOrderNotificationReceiver.ID, open)
                .putExtra(ComingOrderNotificationReceiver.ADDRESS_TITLE, "Moscow Grill"));
        idleUntil(() -> events.size() == 2);
        assertEquals("Moscow Grill", events.get(1).title);
    }
}
