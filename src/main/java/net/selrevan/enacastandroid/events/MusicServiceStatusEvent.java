/*
 * Holds one snapshot of player status and provides a shared Otto bus to post it on; constructing
 * an instance also stores it in lastEvent, so late readers can fetch the latest status without
 * waiting for a post.
 */
package net.selrevan.enacastandroid.events;

import com.squareup.otto.Bus;

import net.selrevan.enacastandroid.data.Podcast;

public class MusicServiceStatusEvent {

    public static MusicServiceStatusEvent lastEvent;

    public static final int TYPE_LIVE = 1;
    public static final int TYPE_PODCAST = 2;

    private static Bus bus;

    public Podcast podcast;
    public MusicServiceStatusEvent.State state;
    public int duration_msec;
    public int current_position;
    public int stream_type;

    public enum State {
        Stopped, Preparing, Playing, Error, Paused
    }

    public MusicServiceStatusEvent(int stream_type, Podcast podcast, MusicServiceStatusEvent.State state, int duration_msec, int current_position) {
        this.podcast = podcast;
        this.stream_type = stream_type;
        this.state = state;
        this.duration_msec = duration_msec;
        this. current_position = current_position;
        lastEvent = this;
    }

    /**
     * Built lazily on first call; every later call returns that same bus.
     */
    public static Bus getBus() {
        if(bus == null) {
            bus = new Bus();
        }
        return bus;
    }
}
