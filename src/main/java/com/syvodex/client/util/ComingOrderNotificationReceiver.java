/*
 * Reacts to a scheduled broadcast about one pre-order by asking the server for that pre-order's
 * current state, and reminds the user only if it is still open. The id, title and phone extras are
 * read when the broadcast arrives, and the lookup uses the id of the user restored under
 * "user_key". When U.isForeground(context) is false, a system notification is built that opens
 * HomeActivity with the title and phone. Otherwise the same two values are posted as a
 * ComingDialogEvent through app.getBus(). Both server callbacks finish the pending broadcast
 * result.
 */
package com.syvodex.client.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.syvodex.client.HomeActivity;
import com.syvodex.client.R;
import com.syvodex.client.SApp;
import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.model.SUser;
import com.syvodex.client.model.preorders.SPreOrder;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ComingOrderNotificationReceiver extends BroadcastReceiver {
    /**
     * These extra keys are read from the incoming broadcast, and two of them are reused on the
     * HomeActivity intent, so the sender and HomeActivity must use the same names.
     */
    public static final String ID = "id";
    public static final String ADDRESS_TITLE = "title";
    public static final String ADDRESS_PHONE = "phone";

    @Override
    public void onReceive(final Context context, Intent intent) {
        final SApp app = (SApp) context.getApplicationContext();
        // If the broadcast carries no id, -1 is passed on to the server request unchanged.
        final int id = intent.getIntExtra(ID, -1);
        final String title = intent.getStringExtra(ADDRESS_TITLE);
        final String phone = intent.getStringExtra(ADDRESS_PHONE);
        // The broadcast stays alive until the server has answered, so the reminder is not lost.
        final PendingResult pendingResult = goAsync();
        app.getServer().getPreOrder(app.getAuthHeader(), app.restore("user_key", SUser.class).id, id, new Callback<List<SPreOrder>>() {
            @Override
            public void success(List<SPreOrder> preOrders, Response response) {
                // Only the first returned pre-order is checked. An empty list, or a first entry
                // that is refunded, canceled or closed, ends the callback with no reminder at all.
                if (!preOrders.isEmpty() && !(preOrders.get(0).isRefunded || preOrders.get(0).isCanceled || preOrders.get(0).isClosed)) {
                    if (!U.isForeground(context)) {
                        Notification.Builder builder = new Notification.Builder(context)
                                .setSmallIcon(R.drawable.reservation_accepted)
                                .setContentTitle(context.getString(R.string.ac_home_upcoming_order))
                                .setContentText(context.getString(R.string.ac_home_preorder_is_about_to_start).replace("X", title))
                                .setAutoCancel(true);

                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.putExtra(ADDRESS_TITLE, title);
                        intent.putExtra(ADDRESS_PHONE, phone);
                        // These flags start HomeActivity in a fresh task and clear any task
                        // already running for it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The pre-order's id is the request code, so each pre-order's reminder keeps
                        // its own PendingIntent with its own title and phone.
                        builder.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                        builder.setDefaults(Notification.DEFAULT_SOUND);


                        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        Notification note = null;
                        // Below Jelly Bean the deprecated getNotification is tried first, and any
                        // exception from it is logged. A null result then falls through to
                        // build(), which is the only path on newer versions.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            try {
                                //noinspection deprecation
                                note = builder.getNotification();
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                            }

                        }
                        if (note == null) {
                            note = builder.build();
                        }

                        // Vibration is added on top of the sound default already set on the
                        // builder.
                        note.defaults |= Notification.DEFAULT_VIBRATE;

                        // The notification id comes from the current time, so successive reminders
                        // normally get different ids and do not replace each other.
                        mNotificationManager.notify((int) System.currentTimeMillis(), note);
                    } else {
                        app.getBus().post(new DataChanges.ComingDialogEvent(title, phone));
                    }
                }
                // This finish runs after either branch, and also when nothing is shown, so the
                // async broadcast is always released on success.
                pendingResult.finish();
            }

            @Override
            public void failure(RetrofitError error) {
                pendingResult.finish();
            }
        });
    }
}
