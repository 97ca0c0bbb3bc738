package com.syvodex.client;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Host fix: Robolectric's own ShadowActivity.onBackPressed only finishes the activity, so back
 * never popped a fragment back stack under the host. This runs Activity's real onBackPressed
 * (pop the fragment back stack, else finish), as a phone does.
 */
@Implements(Activity.class)
public class RealBackPressShadow extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    protected void onBackPressed() {
        reflector(ActivityReflector.class, activity).onBackPressed();
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onBackPressed();
    }
}
