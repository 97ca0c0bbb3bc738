// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK): there is no Fabric service here, so
// starting the kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
