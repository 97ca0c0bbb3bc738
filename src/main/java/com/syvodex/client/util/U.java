/*
 * Stateless helpers, each a static method working only on its arguments; the one piece of app
 * state touched is on SApp, through setCountry and startDemo. Country detection is a chain:
 * getCountryByLocation tries the geocoder, falls back to getCountry, which tries the SIM and then
 * the locale, and both end in toCountryType, whose fallback is UA. startDemo ties the demo data to
 * the app flag that other screens check to stay off the network.
 */
package com.syvodex.client.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.syvodex.client.PlaceActivity;
import com.syvodex.client.SApp;
import com.syvodex.client.constants.Demo;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.model.SUser;

import ua.renlalix.payoneclicklib.model.Card;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class U {

    /**
     * The extra under which createIntentWithExtras puts its object.
     */
    public static final String EXTRAS_KEY = "extras";

    /**
     * Null views and views already at that visibility are skipped, so callers may pass views that
     * may not exist.
     */
    public static void changeVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null && view.getVisibility() != visibility) view.setVisibility(visibility);
        }
    }

    /**
     * A message with a single OK button that just closes it.
     */
    public static void warningDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The listener runs on any dismissal, whether by OK or by back.
     */
    public static void messageImageDialog(Activity activity, String message,
                                          DialogInterface.OnDismissListener onDismissListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(onDismissListener)
                .show();
    }

    /**
     * Touching any view of the tree that is not a text field hides the soft keyboard.
     */
    public static void setupAutoHideKeyboard(final Activity activity, View view) {
        // Recursion stops at null, and children of every ViewGroup are visited, so the whole tree
        // is covered.
        if (view == null) return;
        if (!(view instanceof EditText)) {
            // Replaces any touch listener these views already had; containers get one too, not
            // only leaves.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(activity);
                    // Returning false lets the touch go on to the view's normal handling.
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupAutoHideKeyboard(activity, group.getChildAt(i));
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        // With nothing focused there is no window token to use and nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        // Focus is requested first so the keyboard's input goes to this view.
        view.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int dpToPx(DisplayMetrics displayMetrics, int dp) {
        // 16 dp at density 2.0 gives 32 px; the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static void replaceInText(TextView textView, String target, String replacement) {
        // Replaces every occurrence of target in the plain string of the text.
        textView.setText(textView.getText().toString().replace(target, replacement));
    }

    public static void setTypefaceForIds(Typeface typeface, View root, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            // Ids not found under root, or found on views that are not TextViews, are skipped.
            if (view instanceof TextView) ((TextView) view).setTypeface(typeface);
        }
    }

    /**
     * The country of the SIM card, else of the locale; one that the app does not serve gives UA.
     */
    public static CountryType getCountry(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = manager != null ? manager.getSimCountryIso() : null;
        // An empty or null SIM country falls back to the default locale's country.
        if (TextUtils.isEmpty(iso)) iso = Locale.getDefault().getCountry();
        return toCountryType(iso);
    }

    /**
     * The country that the geocoder finds at the location, else the one getCountry gives.
     */
    public static CountryType getCountryByLocation(Context context, Location location) {
        try {
            // At most one address is asked for; any exception, such as a geocoder I/O failure,
            // falls through to getCountry.
            List<Address> addresses = new Geocoder(context, Locale.ENGLISH)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && !TextUtils.isEmpty(addresses.get(0).getCountryCode()))
                return toCountryType(addresses.get(0).getCountryCode());
        } catch (Exception ignored) {
        }
        return getCountry(context);
    }

    private static CountryType toCountryType(String iso) {
        for (CountryType type : CountryType.values()) {
            // Matches the enum name ignoring case, so "ua" gives UA.
            if (type.name().equalsIgnoreCase(iso)) return type;
        }
        return CountryType.UA;
    }

    public static void setCountry(SApp app, CountryType country) {
        app.country = country;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network gives null, and so false.
        return info != null && info.isConnected();
    }

    /**
     * True when a process of this app is in the foreground.
     */
    public static boolean isForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a foreground process whose name equals the package name counts.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) return true;
        }
        return false;
    }

    /**
     * A user has full info when names, e-mail and phone are all filled in.
     */
    public static boolean hasFullInfo(SUser user) {
        // TextUtils.isEmpty treats null and "" alike, so either fails the check; a null user fails
        // too.
        return user != null && !TextUtils.isEmpty(user.firstName) && !TextUtils.isEmpty(user.lastName)
                && !TextUtils.isEmpty(user.email) && !TextUtils.isEmpty(user.phone);
    }

    /**
     * The cards of the list that the bank has verified, in their order.
     */
    public static List<Card> getVerifiedCards(List<Card> cards) {
        // A null list gives an empty list, never null.
        List<Card> verified = new ArrayList<>();
        if (cards != null) {
            for (Card card : cards) {
                if (card.getIsVerify()) verified.add(card);
            }
        }
        return verified;
    }

    /**
     * Distance in metres from the location to the place.
     */
    public static float getDistance(SPlace place, Location location) {
        float[] result = new float[1];
        // distanceBetween writes the distance into result[0].
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                place.latitude, place.longitude, result);
        return result[0];
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is turned into an unchecked exception.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static boolean checkPlayServices(Activity activity) {
        // Any status other than SUCCESS gives false; nothing is shown to the user here.
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    public static Intent createIntentWithExtras(Context context, Class<?> cls, Serializable extras) {
        return new Intent(context, cls).putExtra(EXTRAS_KEY, extras);
    }

    /**
     * Demo mode: the demo place, its menu and user are set up and the place screen opens on them.
     */
    public static void startDemo(Activity activity) {
        // Demo data is set up before Demo.place is put into the intent; isDemo makes MenuFragment
        // show Demo.menu instead of asking the network.
        Demo.init(activity);
        ((SApp) activity.getApplication()).isDemo = true;
        activity.startActivity(createIntentWithExtras(activity, PlaceActivity.class, Demo.place));
    }

    public static void clearFragmentBackStack(FragmentManager manager) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry at once.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public static void clearCacheDir(Context context) {
        // listFiles gives null when the directory cannot be listed; only its direct entries are
        // deleted, and delete results are ignored.
        File[] files = context.getCacheDir().listFiles();
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }
}
