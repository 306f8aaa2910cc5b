/*
 * Holds at most one MediaPlayer. A change_src command releases the old player, records the stream
 * type and podcast id, and prepares the new URL asynchronously; onPrepared() starts playback once
 * audio focus is granted. Every change of status goes through setStatus(), which moves the service
 * into or out of the foreground, broadcasts, and reschedules the podcast progress tick. Focus
 * losses either duck the volume or pause with pausedByFocusLoss set, so a later focus gain resumes
 * only playback that a loss paused. Completion, errors and the stop command all end in stop(),
 * which releases the player, gives up focus and stops the service.
 */
package net.selrevan.enacastandroid.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.events.MusicServiceStatusEvent;
import net.selrevan.enacastandroid.helpers.MusicFocusable;
import net.selrevan.enacastandroid.util.PicassoUtils;
import net.selrevan.enacastandroid.util.Utils;

/**
 * Plays the live stream or one podcast with a single MediaPlayer, taking the commands that
 * MusicPlayerControlHelper sends. After each change of state, and every second while a podcast
 * plays, it broadcasts its status for MusicPlayerServiceStatusUpdate. While a source is preparing,
 * playing or paused it runs in the foreground with a notification of what it plays.
 */
public class MusicPlayerService extends Service implements MusicFocusable,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener,
        AudioManager.OnAudioFocusChangeListener {

    /**
     * The broadcast action for status updates. broadcastStatus() limits each update to this app's
     * package.
     */
    public static final String ACTION_STATUS_UPDATE = "net.selrevan.enacastandroid.action.status_update";
    /**
     * Each command's action is this prefix followed by the command name that onStartCommand()
     * compares against.
     */
    private static final String ACTION_PREFIX = "net.selrevan.enacastandroid.radioabadiademontserrat.action.";

    // Status codes as MusicPlayerServiceStatusUpdate maps them.
    public static final int STATUS_PREPARING = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_STOPPED = 3;

    /**
     * While ducked, each channel plays at a tenth of full volume.
     */
    private static final float DUCK_VOLUME = 0.1f;
    private static final long PODCAST_PROGRESS_MS = 1000;
    /**
     * Every startForeground() call uses this one id, so each call replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 1;

    private MediaPlayer player;
    private int status = STATUS_STOPPED;
    private int streamType = MusicServiceStatusEvent.TYPE_LIVE;
    /**
     * Stays -1 unless the current source is a podcast.
     */
    private int podcastEnacastId = -1;
    /**
     * True only while playback is paused by a focus loss that could not duck. resume() and
     * releasePlayer() clear it.
     */
    private boolean pausedByFocusLoss = false;
    private AudioManager audioManager;
    /**
     * Created with the service on its main thread, so the progress tick and the player callbacks
     * share that thread.
     */
    private final Handler handler = new Handler();
    private String nowPlayingTitle;
    private String nowPlayingText;
    private Bitmap nowPlayingLogo;
    // Picasso holds its targets weakly, so the service keeps the one loading the current logo.
    private Target logoTarget;

    /**
     * Reposts itself every PODCAST_PROGRESS_MS while a podcast plays; the check ends the chain
     * once that stops being true.
     */
    private final Runnable podcastProgress = new Runnable() {
        @Override
        public void run() {
            if (status == STATUS_PLAYING && streamType == MusicServiceStatusEvent.TYPE_PODCAST) {
                broadcastStatus();
                handler.postDelayed(this, PODCAST_PROGRESS_MS);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without an action gives "", which matches no command, so nothing
        // happens.
        String action = intent == null || intent.getAction() == null ? "" : intent.getAction();
        if (action.equals(ACTION_PREFIX + "change_src")) {
            // The text and logo are stored first so the notification posted by
            // setStatus(PREPARING) already shows the new source.
            keepNowPlaying(intent);
            changeSource(intent.getStringExtra("url"),
                    intent.getIntExtra("stream_type", MusicServiceStatusEvent.TYPE_LIVE),
                    intent.getIntExtra("podcast_enacast_id", -1));
        } else if (action.equals(ACTION_PREFIX + "toggle_pause")) {
            // While preparing or stopped, a toggle does nothing.
            if (status == STATUS_PLAYING) {
                pause();
            } else if (status == STATUS_PAUSED) {
                resume();
            }
        } else if (action.equals(ACTION_PREFIX + "pause")) {
            pause();
        } else if (action.equals(ACTION_PREFIX + "stop")) {
            stop();
        } else if (action.equals(ACTION_PREFIX + "seek")) {
            // The extra's value goes to seekTo(), which takes milliseconds; without the extra this
            // seeks to 0.
            seek(intent.getIntExtra("player_seek_second", 0));
        } else if (action.equals(ACTION_PREFIX + "produce_broadcast_status_update")) {
            // Lets a listener ask for the current status without changing it.
            broadcastStatus();
        }
        return START_NOT_STICKY;
    }

    /** Keeps what MusicPlayerControlHelper sends to show, and loads the logo (or the cover). */
    private void keepNowPlaying(Intent intent) {
        boolean podcast = intent.getIntExtra("stream_type", MusicServiceStatusEvent.TYPE_LIVE)
                == MusicServiceStatusEvent.TYPE_PODCAST;
        // For a live source the logo comes from live_program_logo, or from live_program_cover when
        // the logo is empty; for a podcast the keys are podcast_program_logo and
        // podcast_program_cover.
        String prefix = podcast ? "podcast_program_" : "live_program_";
        nowPlayingTitle = intent.getStringExtra(podcast ? "podcast_name" : "live_program_name");
        nowPlayingText = podcast ? intent.getStringExtra("podcast_program_name") : getString(R.string.app_name);
        String logo = intent.getStringExtra(prefix + "logo");
        if (Utils.isEmpty(logo)) logo = intent.getStringExtra(prefix + "cover");
        // Cleared so the notification never shows the previous source's logo while the new one
        // loads.
        nowPlayingLogo = null;
        // A new target per source; the previous target no longer equals logoTarget.
        logoTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A late load for an earlier source lands on an old target and is ignored here.
                if (logoTarget != this) return;
                nowPlayingLogo = bitmap;
                // Reposts the notification with the logo, unless playback has already stopped.
                if (status != STATUS_STOPPED) startForeground(NOTIFICATION_ID, buildNotification());
            }
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Without a URL no load starts and the notification has no large icon.
        if (!Utils.isEmpty(logo)) PicassoUtils.with(this).load(logo).into(logoTarget);
    }

    private Notification buildNotification() {
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        // Ongoing, so the user cannot swipe it away while the service is in the foreground.
        return new NotificationCompat.Builder(this)
                .setContentTitle(nowPlayingTitle)
                .setContentText(nowPlayingText)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(nowPlayingLogo)
                .setContentIntent(open)
                .setOngoing(true)
                .build();
    }

    private void changeSource(String url, int newStreamType, int newPodcastId) {
        // Releasing first keeps a single player and cancels any pending progress tick.
        releasePlayer();
        streamType = newStreamType;
        podcastEnacastId = newStreamType == MusicServiceStatusEvent.TYPE_PODCAST ? newPodcastId : -1;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Keeps the CPU awake while the player runs with the screen off.
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        try {
            player.setDataSource(url);
            // Returns at once; onPrepared() or onError() follows later.
            player.prepareAsync();
        } catch (Exception e) {
            // A URL that cannot be set or prepared broadcasts STOPPED and ends the service.
            stop();
            return;
        }
        setStatus(STATUS_PREPARING);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // If focus is refused, the player stays prepared but unstarted and the status becomes
        // PAUSED, so a later toggle_pause starts it through resume().
        if (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            setStatus(STATUS_PAUSED);
            return;
        }
        // Full volume, so a source never starts ducked.
        mp.setVolume(1f, 1f);
        mp.start();
        setStatus(STATUS_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        // True marks the error as handled, so MediaPlayer does not also call onCompletion().
        return true;
    }

    private void pause() {
        if (status == STATUS_PLAYING) {
            player.pause();
            setStatus(STATUS_PAUSED);
        }
    }

    private void resume() {
        if (status == STATUS_PAUSED) {
            // Cleared so that a later focus gain does not resume playback a second time.
            pausedByFocusLoss = false;
            player.setVolume(1f, 1f);
            player.start();
            setStatus(STATUS_PLAYING);
        }
    }

    private void seek(int msec) {
        // Only a prepared player can seek; in the preparing or stopped state the call is ignored.
        if (status == STATUS_PLAYING || status == STATUS_PAUSED) {
            player.seekTo(msec);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Sends the new position at once, also while paused, when no tick runs.
        broadcastStatus();
    }

    private void stop() {
        releasePlayer();
        audioManager.abandonAudioFocus(this);
        setStatus(STATUS_STOPPED);
        // Also drops the service once nothing plays; the STOPPED broadcast has already gone out.
        stopSelf();
    }

    private void releasePlayer() {
        handler.removeCallbacks(podcastProgress);
        pausedByFocusLoss = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void setStatus(int newStatus) {
        // Stored before the broadcast, which reports this field.
        status = newStatus;
        if (status == STATUS_STOPPED) {
            // True also removes the notification.
            stopForeground(true);
        } else {
            startForeground(NOTIFICATION_ID, buildNotification());
        }
        broadcastStatus();
        // Removing before reposting leaves at most one pending tick. For example, PLAYING a
        // podcast schedules one tick in 1000 ms, while PAUSED leaves none.
        handler.removeCallbacks(podcastProgress);
        if (status == STATUS_PLAYING && streamType == MusicServiceStatusEvent.TYPE_PODCAST) {
            handler.postDelayed(podcastProgress, PODCAST_PROGRESS_MS);
        }
    }

    private void broadcastStatus() {
        // Duration and position are read only from a player in the playing or paused state.
        boolean prepared = player != null && (status == STATUS_PLAYING || status == STATUS_PAUSED);
        boolean podcast = streamType == MusicServiceStatusEvent.TYPE_PODCAST;
        Intent update = new Intent(ACTION_STATUS_UPDATE);
        update.setPackage(getPackageName());
        update.putExtra("package_name", getPackageName());
        update.putExtra("timestamp", System.currentTimeMillis());
        update.putExtra("player_status", status);
        // A live source, or a podcast that is still preparing, reports -1 for both duration and
        // position.
        update.putExtra("player_total_duration", prepared && podcast ? player.getDuration() : -1);
        update.putExtra("player_current_position", prepared && podcast ? player.getCurrentPosition() : -1);
        update.putExtra("stream_type", streamType);
        update.putExtra("podcast_enacast_id", podcastEnacastId);
        sendBroadcast(update);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // AudioManager's loss codes are negative, so every kind of loss goes to
        // onLostAudioFocus(); gain codes other than AUDIOFOCUS_GAIN are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            onGainedAudioFocus();
        } else if (focusChange < 0) {
            onLostAudioFocus(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        }
    }

    @Override
    public void onGainedAudioFocus() {
        if (player == null) return;
        player.setVolume(1f, 1f);
        if (pausedByFocusLoss) {
            resume();
        }
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        // Focus changes matter only while playing; a source that is already paused or preparing is
        // left alone.
        if (player == null || status != STATUS_PLAYING) return;
        if (canDuck) {
            player.setVolume(DUCK_VOLUME, DUCK_VOLUME);
        } else {
            pause();
            // Set after pause(), because pause() does not touch this flag.
            pausedByFocusLoss = true;
        }
    }

    @Override
    public void onDestroy() {
        // Releases without a broadcast, unlike stop().
        releasePlayer();
        audioManager.abandonAudioFocus(this);
        super.onDestroy();
    }
}
