package net.selrevan.enacastandroid.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.selrevan.enacastandroid.data.Podcast;

/**
 * Captura los broadcasts de estado enviados por el service
 */
public class MusicPlayerServiceStatusUpdate extends BroadcastReceiver  {
    /**
     * Static, so it is shared by every receiver instance. Starting at 0 means the first update is
     * always accepted. Updates with an equal timestamp still pass, because only strictly older
     * ones are dropped.
     */
    private static long last_timestamp_status_update = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        //Comprobar que el packagename sea el nuestro
        if (!"net.selrevan.enacastandroid.radioabadiademontserrat".equals(intent.getStringExtra("package_name"))) return;
        //Controlar que el timestamp de esta update no sea anterior
        if (last_timestamp_status_update > intent.getLongExtra("timestamp", 0)) {
            // La ultima recibida es mas reciente que esta, descartamos la informacion
            return;
        }
        last_timestamp_status_update = intent.getLongExtra("timestamp", 0);

        int duration =  intent.getIntExtra("player_total_duration", -1);
        int status = intent.getIntExtra("player_status", -1);
        // Any status code not listed below keeps this Stopped default. That includes -1 when the
        // extra is missing, so Error is never produced here.
        MusicServiceStatusEvent.State mState = MusicServiceStatusEvent.State.Stopped;
        int stream_type = intent.getIntExtra("stream_type", MusicServiceStatusEvent.TYPE_LIVE);
        int current_position = intent.getIntExtra("player_current_position", -1);
        // Read as an int and widened to long. -1 means no podcast, and then podcast stays null.
        long enacast_podcast_id = intent.getIntExtra("podcast_enacast_id", -1);
        Podcast podcast = null;
        if (enacast_podcast_id != -1) podcast = Podcast.getByEnacastId(enacast_podcast_id);

        //Traducir el codigo de estado recibido al estado del evento
        switch (status) {
            case 0:
                mState = MusicServiceStatusEvent.State.Preparing; break;
            case 1:
                mState = MusicServiceStatusEvent.State.Playing; break;
            case 2:
                mState = MusicServiceStatusEvent.State.Paused; break;
            // Codes 3, 4 and 5 all collapse to Stopped, and 6 maps to Playing like 1.
            case 3:
                mState = MusicServiceStatusEvent.State.Stopped; break;
            case 4:
                mState = MusicServiceStatusEvent.State.Stopped; break;
            case 5:
                mState = MusicServiceStatusEvent.State.Stopped; break;
            case 6:
                mState = MusicServiceStatusEvent.State.Playing; break;
        }

        /**
         * Pass the data to whoever wants to hear...
         */
        MusicServiceStatusEvent.getBus().post(new MusicServiceStatusEvent(stream_type, podcast, mState, duration, current_position));
    }
}
