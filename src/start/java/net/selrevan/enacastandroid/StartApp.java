package net.selrevan.enacastandroid;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import backend.StandInBackend;

import com.google.android.gms.analytics.GoogleAnalytics;

import net.selrevan.enacastandroid.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stand-in backend, opens MyApp and MainActivity under Robolectric (the
 * app's Android host here) with the network pointed at the backend, and prints what the first
 * screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInBackend backend = StandInBackend.start();
        backend.useAsHttpProxy();
        // No analytics hit leaves this machine.
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
        // The host's clock starts at the real time, as a device's would.
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            TextView title = (TextView) activity.findViewById(R.id.title);
            long deadline = System.nanoTime() + 20_000_000_000L;
            while (title.getText().length() == 0 && System.nanoTime() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("== " + activity.getString(R.string.app_name) + " ==");
            System.out.println("Screen: " + activity.getToolbar().getTitle());
            System.out.println("On air now: " + title.getText());
            System.out.println("  " + ((TextView) activity.findViewById(R.id.description)).getText());
            System.out.println("Play button " + (activity.findViewById(R.id.play_btn).isEnabled() ? "enabled" : "disabled"));
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
