/*
 * Plain stand-in for the Fabric SDK, whose crash-reporting service is not rebuilt here: starting
 * it with its kits does nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
