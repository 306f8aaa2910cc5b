/*
 * Base class for Robolectric tests that drive the app through its real activities and
 * MusicPlayerService, with HTTP routed through StandInBackend as a proxy. setUpApp() starts the
 * backend once per JVM and resets the app statics that would leak from one test into the next;
 * tearDownApp() destroys every activity still alive and the service. The helpers stand in for the
 * platform: they launch activities, deliver intents, run started services and send connectivity
 * broadcasts. waitUntil() runs the main looper until asynchronous backend answers have arrived.
 */
package net.selrevan.enacastandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import backend.StandInBackend;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.events.MusicPlayerServiceStatusUpdate;
import net.selrevan.enacastandroid.events.MusicServiceStatusEvent;
import net.selrevan.enacastandroid.service.MusicPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in backend, which it reaches as the HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one backend serves every test in the JVM; nothing here stops it.
     */
    private static StandInBackend backend;

    /**
     * Records each controller this class launched, so teardown can destroy the ones still alive.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    /**
     * Created by the first started-service intent; it stays null in tests that start no service.
     */
    private ServiceController<MusicPlayerService> service;

    @Before
    public void setUpApp() throws Exception {
        // The class lock lets only one setup start the backend.
        synchronized (AppTest.class) {
            if (backend == null) backend = StandInBackend.start();
        }
        // Reapplied for every test, because an earlier test may have routed HTTP to the closed
        // port through reachBackend(false).
        backend.useAsHttpProxy();
        GoogleAnalytics.getInstance(context()).setDryRun(true);
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        // Statics of the app outlive one test's application.
        MusicServiceStatusEvent.lastEvent = null;
        // Reflection is used because these statics are not public.
        setStatic(MusicPlayerServiceStatusUpdate.class, "last_timestamp_status_update", 0L);
        setStatic(net.selrevan.enacastandroid.data.YoutubeAdLocalDataHelper.class, "prefs", null);
        // Clicks are dropped while this flag is false; a test that ended before the flag was set
        // back would otherwise block performClick() in the next test.
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDownApp() {
        for (ActivityController<?> controller : activities) {
            // Skips activities the test already destroyed itself.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        if (service != null) service.destroy();
        // Runs the work that destruction posted, before the next test starts.
        idle();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static int backendPort() {
        return backend.port();
    }

    protected static com.google.gson.JsonObject backendData() {
        return backend.data();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The field is static, so the target object is null.
        field.set(null, value);
    }

    /**
     * pauseAndResumeMain() and sendToMain() use this, so launchMain() or openSection() must have
     * run before them.
     */
    private ActivityController<MainActivity> main;

    protected MainActivity launchMain() {
        main = Robolectric.buildActivity(MainActivity.class);
        return launch(main);
    }

    /** Starts MainActivity and taps that drawer section. */
    protected MainActivity openSection(int drawerViewId) {
        MainActivity activity = launchMain();
        // The drawer entry is clicked only after setup and idle, so the activity is already
        // resumed.
        activity.findViewById(drawerViewId).performClick();
        idle();
        return activity;
    }

    protected void pauseAndResumeMain() {
        main.pause().resume();
        idle();
    }

    /** Hands an intent to the running MainActivity, as its launch mode has the platform do. */
    protected void sendToMain(Intent intent) {
        main.newIntent(intent);
        idle();
    }

    protected <A extends Activity> A launch(ActivityController<A> controller) {
        activities.add(controller);
        // Runs the activity through create, start and resume until it is visible.
        controller.setup();
        idle();
        return controller.get();
    }

    /** Opens the activity that the app last started, as the platform would. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A launchStarted(Class<A> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // fail() throws, so a missing or different activity never reaches the launch below.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return launch(Robolectric.buildActivity(type, intent));
    }

    /** Starts or commands MusicPlayerService with every intent the app sent it, as the platform would. */
    protected void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // The first intent creates the service; later intents only run onStartCommand() on
            // that same instance, as for a running service.
            if (service == null) service = Robolectric.buildService(MusicPlayerService.class, intent).create();
            service.withIntent(intent).startCommand(0, 1);
        }
        idle();
    }

    protected MusicPlayerService service() {
        return service.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the backend answer and the main looper run until the condition holds. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 20 s, counted in nanoseconds.
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (true) {
            idle();
            // The condition is checked after the looper runs, so a condition that holds right at
            // the deadline still passes.
            if (condition.call()) return;
            if (System.nanoTime() > deadline) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Sets the device on- or offline and tells the app, as the platform's connectivity broadcast does. */
    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app reads as offline.
        shadowOf(cm).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        // Real HTTP is cut as well, so requests fail as they would on an offline device.
        reachBackend(online);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** Routes HTTP to the backend or to a closed port; a closed route drops pooled connections too. */
    protected static void reachBackend(boolean reachable) {
        if (reachable) {
            backend.useAsHttpProxy();
        } else {
            System.setProperty("http.proxyPort", "1");
            com.squareup.okhttp.ConnectionPool.getDefault().evictAll();
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the section fragment in the container, or null before any section is added.
     */
    protected static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
