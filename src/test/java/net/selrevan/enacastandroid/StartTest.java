/*
 * Checks the first screen the app opens: the live player with its program texts and progress bar,
 * plus a language switch. The expected program data are fetched from the backend's live endpoint
 * at test time rather than fixed, because what is on air depends on the clock.
 */
package net.selrevan.enacastandroid;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.application.MyApp;
import net.selrevan.enacastandroid.fragments.PlayerFragment;
import net.selrevan.enacastandroid.util.TimeUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    /** What the backend's schedule has on air now, asked of the backend itself. */
    static JsonObject onAirNow(int port) throws Exception {
        // Asks the backend on the given loopback port about the radio named by the build's
        // codename, and parses the answer as UTF-8 JSON.
        HttpURLConnection live = (HttpURLConnection) new URL("http://127.0.0.1:" + port
                + "/api/v1/ara?radio=" + BuildConfig.radio_codename).openConnection();
        return new JsonParser().parse(new InputStreamReader(live.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    @Test
    public void mainActivityShowsTheLivePlayerWithTheProgramOnAirNow() throws Exception {
        JsonObject onAir = onAirNow(backendPort());

        MainActivity activity = launchMain();
        final TextView title = (TextView) activity.findViewById(R.id.title);
        waitUntil("the live program", () -> title.getText().length() > 0);

        // The main activity opens on the player fragment.
        assertTrue(content(activity) instanceof PlayerFragment);
        assertEquals(onAir.get("programa").getAsString(), title.getText().toString());
        assertEquals(onAir.get("descripcio").getAsString(),
                ((TextView) activity.findViewById(R.id.description)).getText().toString());
        assertEquals(activity.getString(R.string.player), activity.getToolbar().getTitle().toString());

        // The live progress bar fills as much of its width as the program has run.
        final ViewGroup bar = (ViewGroup) activity.findViewById(R.id.live_broadcast_progress_bar);
        final int start = onAir.get("start_ts").getAsInt();
        final int end = onAir.get("end_ts").getAsInt();
        waitUntil("the live progress", () -> {
            // Recomputed on every poll with the current time, because the bar moves while the test
            // waits; the test treats calc_progress as a percentage of the width. For a 500 px bar
            // at 40 percent the expected width is 200 px, and anything within 6 px passes: one
            // percent of the width plus a pixel.
            int expected = TimeUtils.calc_progress(start, end, (int) (System.currentTimeMillis() / 1000)) * bar.getWidth() / 100;
            return Math.abs(bar.getChildAt(0).getLayoutParams().width - expected) <= bar.getWidth() / 100 + 1;
        });

        // The app sets the language it is asked for.
        MyApp.updateLanguage(activity, "es");
        assertEquals("es", activity.getResources().getConfiguration().locale.getLanguage());
    }
}
