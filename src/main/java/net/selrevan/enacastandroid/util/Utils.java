package net.selrevan.enacastandroid.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.math.BigDecimal;
import java.util.List;

import net.selrevan.enacastandroid.helpers.ConnectionCheckHelper;

/**
 * Small helpers shared across the app: platform version checks, text, numbers, JSON and HTTP.
 */
public class Utils {

    private static Gson gson;

    private Utils() {}

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isConnected(Context context) {
        return ConnectionCheckHelper.isConnected(context);
    }

    /**
     * True while a process of this app with the given name, such as "pkg:musicplayerservice", runs.
     */
    public static boolean isServiceRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (processName.equals(process.processName)) return true;
            }
        }
        return false;
    }

    /**
     * One Gson for every response; it reads only the fields marked with @Expose.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        return gson;
    }

    /** The caller sets each connection's timeouts. */
    public static OkHttpClient createOkHttpClient() {
        return new OkHttpClient();
    }

    /**
     * Rounds half up to the given number of decimals: 12.45 with 1 gives 12.5.
     */
    public static float round(float value, int decimals) {
        return new BigDecimal(Float.toString(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * How long ago an epoch time in seconds was, in words of the current locale.
     */
    public static String timeSinceCreated(long epoch_seconds) {
        return DateUtils.getRelativeTimeSpanString(epoch_seconds * 1000L, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String capitalizeFirstLetter(String s) {
        if (isEmpty(s)) return s;
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }
}
