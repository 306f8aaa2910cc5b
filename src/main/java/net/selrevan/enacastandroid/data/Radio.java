/*
 * Supplies radio-wide values: the display name from the app_name string resource, and the fixed
 * address of the SD audio stream, tagged with a mobile device and a mobile connection.
 */
package net.selrevan.enacastandroid.data;

import android.content.Context;

import net.selrevan.enacastandroid.R;

public class Radio {

    public static String getName(Context ctx) {
        return ctx.getResources().getString(R.string.app_name);
    }

    public static String getStreamSD() {
        return "https://castplatform.example/sampleradio/streams/SD" + "?device=mobile&connection_type=mobile";
    }
}
