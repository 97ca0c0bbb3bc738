// Stand-in for android.support.v4.view.ViewCompat (Android Support Library v4).
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static void postInvalidateOnAnimation(View view) {
        // Needs API 16 here; the library also serves older platforms.
        view.postInvalidateOnAnimation();
    }
}
