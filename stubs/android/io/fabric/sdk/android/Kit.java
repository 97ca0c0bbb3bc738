// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK): a kit Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
