/*
 * Tests MusicPlayerServiceStatusUpdate and MusicPlayerService without the UI. The test registers
 * itself on the MusicServiceStatusEvent bus before each test and unregisters after it, so onEvent
 * collects every event posted in between. receive and lastBroadcastState clear that list, hand one
 * intent to a new receiver and read the first event's state. ShadowMediaPlayer is given a duration
 * or an exception for the URL, so the service's player either prepares or fails.
 */
package net.selrevan.enacastandroid;

import android.content.Intent;
import android.media.AudioManager;

import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.selrevan.enacastandroid.events.MusicPlayerServiceStatusUpdate;
import net.selrevan.enacastandroid.events.MusicServiceStatusEvent;
import net.selrevan.enacastandroid.events.MusicServiceStatusEvent.State;
import net.selrevan.enacastandroid.helpers.MusicPlayerControlHelper;
import net.selrevan.enacastandroid.service.MusicPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player service's answers and the receiver that turns its broadcasts into bus events.
 */
public class PlayerRulesTest extends AppTest {

    /**
     * Package name carried in status intents; the receiver drops an intent naming another package.
     * The service actions here are built from it.
     */
    private static final String PACKAGE = "net.selrevan.enacastandroid.radioabadiademontserrat";
    private static final String URL = "https://castplatform.example/sampleradio/podcasts/1.mp3";

    /**
     * Filled by onEvent through the bus and cleared before each intent is delivered, so index 0 is
     * the event that intent produced.
     */
    private final List<MusicServiceStatusEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MusicServiceStatusEvent event) {
        events.add(event);
    }

    @Before
    public void listen() {
        MusicServiceStatusEvent.getBus().register(this);
    }

    @After
    public void stopListening() {
        MusicServiceStatusEvent.getBus().unregister(this);
    }

    /**
     * Builds a status broadcast. The timestamp lets the receiver drop an update older than one it
     * already accepted.
     */
    private static Intent status(int code, long timestamp) {
        return new Intent(MusicPlayerService.ACTION_STATUS_UPDATE)
                .putExtra("package_name", PACKAGE).putExtra("timestamp", timestamp)
                .putExtra("player_status", code).putExtra("stream_type", MusicServiceStatusEvent.TYPE_LIVE);
    }

    private State receive(Intent intent) {
        events.clear();
        new MusicPlayerServiceStatusUpdate().onReceive(context(), intent);
        // A dropped intent posts nothing, which shows up here as null.
        return events.isEmpty() ? null : events.get(0).state;
    }

    /**
     * Feeds the newest broadcast the application sent into a fresh receiver, turning the service's
     * latest status into a State. At least one broadcast must exist and must yield an event.
     */
    private State lastBroadcastState() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        events.clear();
        new MusicPlayerServiceStatusUpdate().onReceive(context(), sent.get(sent.size() - 1));
        return events.get(0).state;
    }

    @Test
    public void receiverMapsStatusCodesAndDropsOlderOrForeignUpdates() {
        // codes[i] maps to states[i]: 0 gives Preparing, 1 and 6 give Playing, 2 gives Paused, and
        // 3, 4, 5, 9 and -1 give Stopped. Timestamps 100 to 108 rise, so none is dropped.
        int[] codes = {0, 1, 2, 3, 4, 5, 6, 9, -1};
        State[] states = {State.Preparing, State.Playing, State.Paused, State.Stopped, State.Stopped,
                State.Stopped, State.Playing, State.Stopped, State.Stopped};
        for (int i = 0; i < codes.length; i++) {
            assertEquals("code " + codes[i], states[i], receive(status(codes[i], 100 + i)));
        }
        // Timestamp 50 is older than the last accepted 108, so nothing is posted. 200 is newer and
        // passes, and 300 from other.app is dropped because of its package.
        assertEquals(null, receive(status(1, 50)));
        assertEquals(State.Playing, receive(status(1, 200)));
        assertEquals(null, receive(status(2, 300).putExtra("package_name", "other.app")));
    }

    @Test
    public void servicePausesTogglesAndStops() {
        // With a 600000 ms duration registered for URL, the shadow player can prepare it, and the
        // Playing event carries that duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(600000, 0));
        Intent play = new Intent(context(), MusicPlayerService.class)
                .setAction(PACKAGE + ".action.change_src").putExtra("stream_type", MusicServiceStatusEvent.TYPE_PODCAST)
                .putExtra("podcast_enacast_id", 7).putExtra("url", URL);
        context().startService(play);
        runStartedServices();
        assertEquals(State.Playing, lastBroadcastState());
        assertEquals(600000, events.get(0).duration_msec);

        // togglePause flips between Paused and Playing, while pause on an already paused player
        // keeps it Paused.
        MusicPlayerControlHelper.togglePause(context());
        runStartedServices();
        assertEquals(State.Paused, lastBroadcastState());
        MusicPlayerControlHelper.pause(context());
        runStartedServices();
        assertEquals(State.Paused, lastBroadcastState());
        MusicPlayerControlHelper.togglePause(context());
        runStartedServices();
        assertEquals(State.Playing, lastBroadcastState());

        // The service itself is the audio-focus listener. A loss that allows ducking keeps
        // Playing, a transient loss pauses, and gaining focus resumes. These calls are direct, so
        // runStartedServices is not needed.
        AudioManager.OnAudioFocusChangeListener focus = service();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(State.Playing, lastBroadcastState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(State.Paused, lastBroadcastState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(State.Playing, lastBroadcastState());

        // After stop, togglePause leaves the state Stopped instead of starting playback.
        MusicPlayerControlHelper.stop(context());
        runStartedServices();
        assertEquals(State.Stopped, lastBroadcastState());
        MusicPlayerControlHelper.togglePause(context());
        runStartedServices();
        assertEquals(State.Stopped, lastBroadcastState());
    }

    @Test
    public void aSourceThatCannotBePlayedEndsStopped() {
        // With an IOException registered for URL, preparing fails and the last broadcast reports
        // Stopped.
        ShadowMediaPlayer.addException(DataSource.toDataSource(URL), new IOException("unreachable"));
        MusicPlayerControlHelper.play(context(), URL, "Programa", "", "");
        runStartedServices();
        assertEquals(State.Stopped, lastBroadcastState());
    }
}
