/*
 * Keeps, for each ad server id, the epoch second the ad was last shown, in a private
 * shared-preferences file, and reports how long ago that was. The preferences are opened lazily
 * from MyApp's static context, so MyApp.onCreate must have run first.
 */
package net.selrevan.enacastandroid.data;

import android.content.Context;
import android.content.SharedPreferences;

import net.selrevan.enacastandroid.application.MyApp;

public class YoutubeAdLocalDataHelper {

    private static String shared_prefs_name = "youtube_shared_prefs";
    private static SharedPreferences prefs = null;

    private static void initDbConnection() {
        prefs = MyApp.getApp().getSharedPreferences(
            shared_prefs_name,
            Context.MODE_PRIVATE
        );
    }

    public static void hit_showed(int ad_enacast_id) {
        if (prefs == null) initDbConnection();

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getTimeAgoShowed already sees the new time.
        prefs
            .edit()
            .putLong(
                "ad_showed_ts_" + Long.toString(ad_enacast_id),
                System.currentTimeMillis() / 1000
            )
            .apply();
    }

    public static long getTimeAgoShowed(int ad_enacast_id) {
        if (prefs == null) initDbConnection();

        long ts = prefs.getLong(
            "ad_showed_ts_" + Long.toString(ad_enacast_id),
            -1
        );

        // For example, a stored 1000 with the clock now at 1300 gives 300 seconds, and a missing
        // key keeps the -1 default.
        if (ts != -1) {
            ts = System.currentTimeMillis() / 1000 - ts;
        }

        return ts;
    }
}
