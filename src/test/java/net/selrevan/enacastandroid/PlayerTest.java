/*
 * Tests the player screen and MusicPlayerService together through MainActivity: the play, pause
 * and stop buttons, the foreground notification, the live progress bar, and podcast playback with
 * seek, share and return to live. Durations are registered with ShadowMediaPlayer before anything
 * plays. runStartedServices follows each control so the service runs and the screen sees its new
 * status before the asserts. showsText, addMedia and savePodcast are static package members so
 * other tests can share them.
 */
package net.selrevan.enacastandroid;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.data.Podcast;
import net.selrevan.enacastandroid.data.Program;
import net.selrevan.enacastandroid.data.Radio;
import net.selrevan.enacastandroid.fragments.PlayerFragment;
import net.selrevan.enacastandroid.util.TimeUtils;
import net.selrevan.enacastandroid.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTest {

    /**
     * Registers a fake media file for url with the given length, so the shadow player can prepare
     * it instead of failing.
     */
    static void addMedia(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /**
     * Idles after the click so the work the click posted runs before the next assertion.
     */
    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static boolean enabled(MainActivity activity, int id) {
        return activity.findViewById(id).isEnabled();
    }

    /** The title and text of the service's foreground notification, or null when there is none. */
    private String foregroundNotification() {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the service's last foreground notification only when the NotificationManager holds
        // any notification, so a stopped player reads as null.
        if (shadowOf(manager).getAllNotifications().isEmpty()) return null;
        Notification notification = shadowOf(service()).getLastForegroundNotification();
        // Title and text are joined with " / " so a test can compare both in one string.
        return notification.extras.getString(Notification.EXTRA_TITLE) + " / " + notification.extras.getString(Notification.EXTRA_TEXT);
    }

    /**
     * Walks the view tree depth first and returns true at the first TextView whose text equals the
     * given string exactly.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void liveStreamPlaysPausesResumesAndStops() throws Exception {
        // The live stream URL gets a 24 h duration (86400000 ms) so the shadow player can prepare
        // it.
        addMedia(Radio.getStreamSD(), 24 * 3600 * 1000);
        MainActivity activity = launchMain();
        final TextView title = (TextView) activity.findViewById(R.id.title);
        waitUntil("the live program", () -> title.getText().length() > 0);

        click(activity, R.id.play_btn);
        runStartedServices();
        assertFalse(enabled(activity, R.id.play_btn));
        assertTrue(enabled(activity, R.id.pause_btn));
        // While playing live, the notification shows the program title over the app name.
        assertEquals(title.getText() + " / " + activity.getString(R.string.app_name), foregroundNotification());

        click(activity, R.id.pause_btn);
        runStartedServices();
        assertTrue(enabled(activity, R.id.play_btn));
        assertFalse(enabled(activity, R.id.pause_btn));

        click(activity, R.id.play_btn);
        runStartedServices();
        assertTrue(enabled(activity, R.id.pause_btn));

        click(activity, R.id.stop_btn);
        runStartedServices();
        assertTrue(enabled(activity, R.id.play_btn));
        assertFalse(enabled(activity, R.id.stop_btn));
        // After stop no notification is left.
        assertNull(foregroundNotification());
    }

    @Test
    public void theLiveBarFollowsANewProgram() throws Exception {
        MainActivity activity = launchMain();
        final TextView title = (TextView) activity.findViewById(R.id.title);
        waitUntil("the live program", () -> title.getText().length() > 0);
        // Picks whichever of the two programs is not on air now, so the switch shows up as a
        // change of title.
        final String next = title.getText().toString().equals("El matí") ? "Àgora del migdia" : "El matí";
        // The schedule is replaced by one slot on every day, from 00:00 to 00:00, for program 102
        // or 104 to match next. The finally block puts the saved schedule back for the tests that
        // follow.
        JsonElement schedule = backendData().remove("schedule");
        backendData().add("schedule", new JsonParser().parse("[{\"days\": [1, 2, 3, 4, 5, 6, 7], \"start\": \"00:00\", "
                + "\"end\": \"00:00\", \"program\": " + (next.equals("El matí") ? 102 : 104) + "}]"));
        try {
            // Going offline and back online makes the screen fetch the live program again.
            setOnline(false);
            setOnline(true);
            waitUntil("the next program", () -> title.getText().toString().equals(next));
            JsonObject onAir = StartTest.onAirNow(backendPort());
            final int start = onAir.get("start_ts").getAsInt();
            final int end = onAir.get("end_ts").getAsInt();
            final ViewGroup bar = (ViewGroup) activity.findViewById(R.id.live_broadcast_progress_bar);
            // The bar's first child must be the bar width times calc_progress(start, end, now) /
            // 100, read as a percent. For example, a 1000 px bar at 25 gives 250 px. The check is
            // repeated with a fresh now each time.
            waitUntil("the bar to follow it", () -> bar.getChildAt(0).getLayoutParams().width
                    == (int) ((float) bar.getWidth() * TimeUtils.calc_progress(start, end, (int) (System.currentTimeMillis() / 1000)) / 100));
        } finally {
            backendData().add("schedule", schedule);
        }
    }

    @Test
    public void offlinePlayAsksToCheckTheConnectionAndSendsNothing() throws Exception {
        MainActivity activity = launchMain();
        // Offline, tapping play starts no service and shows the check-your-connection text.
        setOnline(false);
        click(activity, R.id.play_btn);
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(showsText(activity.getWindow().getDecorView(),
                activity.getString(R.string.check_your_internet_connection)));
    }

    /**
     * Saves a program and a podcast built from JSON with the given ids, linking them before the
     * podcast is saved. The podcast URL is a relative path built from its id.
     */
    static Podcast savePodcast(int id, int programId) {
        Program program = Utils.getGson().fromJson("{\"id\":" + programId + ",\"nom\":\"El matí\",\"onair\":true,"
                + "\"codename\":\"el-mati\"}", Program.class);
        program.save();
        Podcast podcast = Utils.getGson().fromJson("{\"id\":" + id + ",\"nom\":\"El matí, dilluns\","
                + "\"resum\":\"Entrevista\",\"podcast_url\":\"/sampleradio/podcasts/" + id + ".mp3\",\"utcdatetime\":1765180800}",
                Podcast.class);
        podcast.program = program;
        podcast.save();
        return podcast;
    }

    @Test
    public void podcastSentToMainActivityPlaysSeeksSharesAndGoesBackToLive() throws Exception {
        Podcast podcast = savePodcast(5001, 102);
        // The duration is registered under getPodcast_url(), so playback succeeds only if the
        // service opens that exact URL.
        addMedia(podcast.getPodcast_url(), 600000);
        MainActivity activity = launchMain();

        // Sending a podcast id to MainActivity plays that podcast and marks it listened.
        Intent open = new Intent(activity, MainActivity.class).putExtra(MainActivity.ARG_PODCAST_ID, 5001);
        sendToMain(open);
        runStartedServices();

        assertTrue(Podcast.getByEnacastId(5001).isListened());
        assertEquals("El matí, dilluns", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        assertEquals(600000, seekBar.getMax());
        assertTrue(enabled(activity, R.id.pause_btn));
        assertEquals("El matí, dilluns / El matí", foregroundNotification());

        // setProgress followed by onStopTrackingTouch does what the end of a drag does. The player
        // moves to 120000 ms, and the elapsed label shows 02:00, that is 120 s.
        seekBar.setProgress(120000);
        ((PlayerFragment) content(activity)).onStopTrackingTouch(seekBar);
        runStartedServices();
        assertEquals(120000, seekBar.getProgress());
        assertEquals("02:00", ((TextView) activity.findViewById(R.id.elapsed_time)).getText().toString());

        // A reconnect leaves the podcast's info in place.
        setOnline(false);
        setOnline(true);
        // Waits 1.5 s in real time and then idles, giving any reload after the reconnect time to
        // finish before the title is checked.
        Thread.sleep(1500);
        idle();
        assertEquals("El matí, dilluns", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // The share item starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the
        // podcast's public URL.
        shadowOf(activity).clickMenuItem(R.id.menu_item_share_podcast_simple);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(podcast.getPublicUrl(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Going back to live ends the podcast: play is enabled, stop is disabled, and the title
        // turns into a live program's name.
        shadowOf(activity).clickMenuItem(R.id.action_live_radio);
        idle();
        runStartedServices();
        assertTrue(enabled(activity, R.id.play_btn));
        assertFalse(enabled(activity, R.id.stop_btn));
        final TextView title = (TextView) activity.findViewById(R.id.title);
        waitUntil("the live program", () -> !title.getText().toString().equals("El matí, dilluns") && title.getText().length() > 0);
        assertNotNull(content(activity));
    }
}
