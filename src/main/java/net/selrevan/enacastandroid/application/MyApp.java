/*
 * Sets up process-wide state when the app starts: the Dagger object graph built from four service
 * modules, a static handle to the application context, the UI locale taken from the build config,
 * and the ActiveAndroid database. Other code reaches this state through the static getApp and
 * clearCache, through inject for objects Dagger did not create, and through getTracker for
 * analytics trackers created on demand. The locale is applied again on every configuration change,
 * and the image cache is dropped whenever the system asks to trim memory.
 */
package net.selrevan.enacastandroid.application;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.app.Application;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.selrevan.enacastandroid.BuildConfig;
import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.api.EnacastServicesModule;
import net.selrevan.enacastandroid.api.OpenWeatherMapServicesModule;
import net.selrevan.enacastandroid.api.rssproxy.RssProxyServicesModule;
import net.selrevan.enacastandroid.api.twitterproxy.TwitterProxyServicesModule;
import net.selrevan.enacastandroid.util.PicassoUtils;

public class MyApp extends Application {

    /**
     * upTime measures from this value, so while it is 0, upTime returns the full epoch
     * milliseconds.
     */
    public static long startime;
    public static boolean firstload = true;

    private ObjectGraph graph;

    private static Context app;

    /**
     * Holds one tracker per TrackerName and is filled by getTracker. It is created first in
     * onCreate so it exists before any tracker is requested.
     */
    private HashMap<TrackerName, Tracker> mTrackers = null;

    public enum TrackerName {
        APP_TRACKER
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mTrackers = new HashMap<>();

        // The graph is built from every module returned by getModules, so inject works as soon as
        // onCreate returns.
        graph = ObjectGraph.create(getModules().toArray());

        // This is the static context read by getApp, for example by YoutubeAdLocalDataHelper when
        // it opens its preferences. Any caller that runs before this line gets null.
        this.app = this;
        updateLanguage(this, BuildConfig.locale);

        ActiveAndroid.initialize(this);
    }

    /**
     * Sets detectAll on both the thread and VM policies with penaltyDeath, so any detected
     * violation is logged and then ends the process.
     */
    private void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork() // or .detectAll() for all detectable problems
                .detectAll()
                .penaltyLog()
                .penaltyDeath()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .detectAll()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    // A list of modules to use for the application graph. Subclasses can override this method to
    // provide additional modules provided they call super.getModules().
    protected List<Object> getModules() {
        // Arrays.asList returns a fixed-size list, so an overriding subclass must copy it into a
        // new list before adding modules.
        return Arrays.asList(
                new EnacastServicesModule(),
                new OpenWeatherMapServicesModule(),
                new TwitterProxyServicesModule(),
                new RssProxyServicesModule()
        );
    }

    // Inject dependencies into the specified object. This benefits only classes who were not injected in the
    // usual way, like for example, Activities created using newInstance.
    public void inject(Object object) {
        // This throws if called before onCreate has built the graph, and the object's class must
        // appear in some module's injects.
        graph.inject(object);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }

    public static long upTime() {
        return System.currentTimeMillis() - startime;
    }

    public static Context getApp() {
        return app;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The cache is cleared at every trim level, and level is only passed on to the superclass.
        clearCache();
    }

    public static void clearCache() {
        PicassoUtils.clearCache();
    }

    public static void updateLanguage(Context ctx, String lang) {
        // Starts from an empty Configuration and sets only its locale from a language code such as
        // "en", then pushes it into the context's resources.
        Configuration cfg = new Configuration();

        cfg.locale = new Locale(lang);

        ctx.getResources().updateConfiguration(cfg, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the build-config locale because the incoming configuration carries the device
        // locale, which would otherwise switch the resources back to it.
        updateLanguage(this, BuildConfig.locale);
    }

    /**
     * Being synchronized stops two threads from both creating a tracker for the same key. The
     * first call for a key builds the tracker from the global_app_tracker XML, and later calls
     * return the cached one.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = analytics.newTracker(R.xml.global_app_tracker);

            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }
}
