/*
 * Part of the host (Robolectric) stand-in, set for every run in robolectric.properties:
 * Robolectric's own ShadowActivity.onBackPressed only finishes the activity, so back never popped
 * a fragment back stack under the host. Here back pops the fragment back stack, else finishes the
 * activity, as a phone does.
 */
package com.syvodex.stubs;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class RealBackPressShadow extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    protected void onBackPressed() {
        if (!activity.getFragmentManager().popBackStackImmediate()) activity.finish();
    }
}
