package net.selrevan.enacastandroid.helpers;

/**
 * Receiver of audio focus changes, deciding how playback reacts to each signal.
 */
public interface MusicFocusable {


	 /** Signals that audio focus was gained. */
    public void onGainedAudioFocus();

   

    /**
     * Signals that audio focus was lost.
     *
     * @param canDuck If true, audio can continue in "ducked" mode (low volume).
     *                Otherwise, all audio must stop.
     */
    public void onLostAudioFocus(boolean canDuck);

}
