/*
 * Runs the player screen for either the live stream or one podcast and controls playback through
 * MusicPlayerControlHelper. onCreate reads the arguments and can start a podcast immediately.
 * onResume registers on the status bus, then either starts live polling or fills in the podcast
 * info. onPause unregisters from the bus and interrupts both worker threads. A button press first
 * sets the buttons to an interim state, and each later status event sets the buttons, times and
 * seek bar from the player's actual state. Live info comes from EnacastService, and images arrive
 * through Picasso targets that check isAdded before they touch views.
 */
package net.selrevan.enacastandroid.fragments;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.graphics.Palette;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import javax.inject.Inject;
import javax.inject.Named;

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.api.enacast.EnacastService;
import net.selrevan.enacastandroid.api.enacast.GetCurrentLiveResponse;
import net.selrevan.enacastandroid.application.MyApp;
import net.selrevan.enacastandroid.data.Podcast;
import net.selrevan.enacastandroid.data.Radio;
import net.selrevan.enacastandroid.events.MusicServiceStatusEvent;
import net.selrevan.enacastandroid.helpers.ConnectionCheckHelper;
import net.selrevan.enacastandroid.helpers.MusicPlayerControlHelper;
import net.selrevan.enacastandroid.helpers.StatisticsHelper;
import net.selrevan.enacastandroid.util.PicassoUtils;
import net.selrevan.enacastandroid.util.TimeUtils;
import net.selrevan.enacastandroid.util.Utils;
import net.selrevan.enacastandroid.views.KenBurnsView;
import net.selrevan.enacastandroid.views.PlainProgressBar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Player screen for the live stream (TYPE_LIVE) or one podcast (TYPE_PODCAST). Button state
 * follows status events from the music service bus. For the live stream, background threads post
 * periodic updates through mHandler.
 */
public class PlayerFragment extends AbstractContentFragment implements SeekBar.OnSeekBarChangeListener {


    /**
     * ButterKnife.inject in onCreateView fills these fields. They are null before that, so code
     * that can run before the view exists must not read them.
     */
    @InjectView(R.id.logo) ImageView logo;
    @InjectView(R.id.program_cover_img) KenBurnsView program_header_img;
    @InjectView(R.id.title) TextView title;
    @InjectView(R.id.description) TextView description;
    @InjectView(R.id.seekBar) SeekBar seek_bar;
    @InjectView(R.id.play_btn) TextView play_btn;
    @InjectView(R.id.pause_btn) TextView pause_btn;
    @InjectView(R.id.stop_btn) TextView stop_btn;
    @InjectView(R.id.buffer_progress_ar) ProgressBar buffer_progress_bar;
    @InjectView(R.id.elapsed_time) TextView elapsed_time;
    @InjectView(R.id.remaining_time) TextView remaining_time;
    @InjectView(R.id.live_broadcast_progress_bar) PlainProgressBar live_broadcast_progress_bar;

    /**
     * The Handler binds to the looper of the thread that constructs the fragment. The poll threads
     * post their view work through it so that this work runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Dagger sets this field during the inject call in onCreate. The name picks the
     * realEnacastService binding.
     */
    @Inject @Named("realEnacastService") EnacastService service;
    // MusicServiceStatusEvent.TYPE_LIVE or TYPE_PODCAST
    private int stream_type;
    private Podcast podcast;

    /**
     * Poll interval in milliseconds: 10000 means one live info request every ten seconds.
     */
    private static int LIVE_INFO_UPDATE_FREQ = 10000;

    /**
     * Mirrors setUserVisibleHint. onResume registers on the bus only while this is true. It starts
     * as true, so a fragment that never receives a hint still registers.
     */
    private boolean isVisible = true;

    /**
     * Prevents a second register or an unmatched unregister on the Otto bus. Otto throws
     * IllegalArgumentException for an unregister of an object it does not hold.
     */
    private boolean music_player_bus_registered = false;

    /**
     * Factory for the live screen. It stores no podcast id. we_are_default_behaviour lets
     * onPlayerStatusUpdate pass a podcast status event on to MainActivity.onPodcastSelected.
     */
    public static PlayerFragment newInstance(int stream_type, boolean we_are_default_behaviour) {
        PlayerFragment f = new PlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("stream_type", stream_type);
        bundle.putBoolean("we_are_default_behaviour", we_are_default_behaviour);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Factory for the podcast screen. With auto_start set to true, onCreate starts playback of the
     * podcast with this enacast id right away.
     */
    public static PlayerFragment newInstance(int stream_type,int enacast_podcast_id, boolean auto_start) {
        PlayerFragment f = new PlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("stream_type", stream_type);
        bundle.putBoolean("auto_start", auto_start);
        bundle.putInt("enacast_podcast_id", enacast_podcast_id);
        f.setArguments(bundle);
        return f;
    }

    /**
     * onPlayerStatusUpdate sets this to the most recent bus event. playBtn reads its state to
     * decide between resuming and starting playback.
     */
    private MusicServiceStatusEvent latestStatusEvent;
    private boolean we_are_default_behaviour = false;
    /**
     * These stay empty until live info or podcast info loads. playBtn passes all three to the
     * player as metadata for the live stream.
     */
    private String program_cover_url = "";
    private String program_name = "";
    private String program_logo_url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApp)getActivity().getApplication()).inject(this);

        // The one Picasso instance that every image load below uses.
        p = PicassoUtils.with(getActivity());

        Bundle bundle = getArguments();
        stream_type = bundle.getInt("stream_type", -1);
        we_are_default_behaviour = bundle.getBoolean("we_are_default_behaviour",false);
        boolean auto_start = bundle.getBoolean("auto_start",false);
        // A bundle for the live screen has no podcast id, so the lookup runs with -1 and podcast
        // can be null. The null check below covers that case.
        this.podcast = Podcast.getByEnacastId(bundle.getInt("enacast_podcast_id", -1));

        // The podcast is marked as listened as soon as the screen opens, whether or not playback
        // starts.
        if (this.podcast!=null)
            this.podcast.setListened(true);

        // Any other case is counted as a live play with id -1, including a podcast screen whose id
        // matched no podcast.
        if (stream_type == MusicServiceStatusEvent.TYPE_PODCAST && podcast!=null) {
            StatisticsHelper.analyticsTrackEvent(getActivity(),
                    StatisticsHelper.EVENT_CATEGORY_PLAYER,
                    StatisticsHelper.EVENT_ACTION_PLAY_PODCAST, "radioabadiademontserrat",
                    podcast.getEnacast_id());
        } else {
            StatisticsHelper.analyticsTrackEvent(getActivity(),
                    StatisticsHelper.EVENT_CATEGORY_PLAYER,
                    StatisticsHelper.EVENT_ACTION_PLAY_LIVE, "radioabadiademontserrat",
                    -1L);
        }

        // Playback starts here, before the view exists. The buttons are set later from the status
        // events the fragment receives once onResume registers it.
        if (stream_type == MusicServiceStatusEvent.TYPE_PODCAST && auto_start) {
            MusicPlayerControlHelper.playPodcast(getActivity(), podcast);
        }
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so that onResume skips bus registration while the page is not visible to the
        // user.
        this.isVisible = isVisibleToUser;

        // Becoming hidden unregisters at once. Becoming visible again does not register here; only
        // the next onResume does that.
        if (!isVisibleToUser && music_player_bus_registered) {
            MusicServiceStatusEvent.getBus().unregister(this);
            music_player_bus_registered = false;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // The flag normally stops a second register. A fragment that was hidden when it resumed
        // registers only on a later onResume.
        try {
            if (isVisible && !music_player_bus_registered) {
                MusicServiceStatusEvent.getBus().register(this);
                music_player_bus_registered = true;
            }
        } catch (IllegalArgumentException e) {
            // When the bus rejects the register, the fragment drops the registration the bus still
            // holds, registers again and sets the flag, so the flag matches the bus.
            if (isVisible) {
                MusicServiceStatusEvent.getBus().unregister(this);
                MusicServiceStatusEvent.getBus().register(this);
                music_player_bus_registered = true;
            }
        }

        // Runs on every resume. For live it starts the poll thread unless one already exists; for
        // a podcast it reloads the texts and images.
        if (stream_type == MusicServiceStatusEvent.TYPE_LIVE) {
            updateLiveInfoAuto();
        } else if (stream_type == MusicServiceStatusEvent.TYPE_PODCAST) {
            loadPodcastInfoUI();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Unregistering first means no status event touches the views while the fragment is
        // paused.
        if (music_player_bus_registered) {
            MusicServiceStatusEvent.getBus().unregister(this);
            music_player_bus_registered = false;
        }
        // An interrupt wakes each thread from Thread.sleep, and its catch block ends the loop.
        // Nulling the fields lets the next onResume create a new poll thread.
        if (live_info_thread != null)
            live_info_thread.interrupt();
        if (progress_bar_thread != null)
            progress_bar_thread.interrupt();
        live_info_thread = null;
        progress_bar_thread = null;
    }

    @Override
    public void onInternetRecovered() {
        // Refreshes the live info right away instead of waiting up to LIVE_INFO_UPDATE_FREQ for
        // the next poll. A podcast screen keeps its own info.
        if (stream_type == MusicServiceStatusEvent.TYPE_LIVE)
            updateLiveInfo();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the host never calls onCreateOptionsMenu, and the action bar set-up below
        // never happens.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        // Each menu creation logs one view of this screen. The back-to-live and share items appear
        // only on a podcast screen.
        StatisticsHelper.analyticsTrackView(getActivity(), "PlayerFragment");
        ((MainActivity)getActivity()).setVisibleBackToLive(stream_type == MusicServiceStatusEvent.TYPE_PODCAST);
        ((MainActivity)getActivity()).setShareOptionVisibility(stream_type == MusicServiceStatusEvent.TYPE_PODCAST);
        // Reads podcast, which on a podcast screen is the one looked up in onCreate.
        if (stream_type == MusicServiceStatusEvent.TYPE_PODCAST) {
            ((MainActivity)getActivity()).setShareIntent(podcast.getShareIntent());
        }
        ((MainActivity)getActivity()).setActionBarTitle(R.string.player);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // The view is not attached to container here; the fragment manager attaches the returned
        // view.
        final View v = inflater.inflate(R.layout.fragment_player, container, false);

        // Must come before every view access below, because it fills the fields and sets the
        // button click listeners.
        ButterKnife.inject(this,v);

        ConnectionCheckHelper.checkDeviceConnectionsAndShowMessageError(getActivity());

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "ionicons.ttf");
        play_btn.setTypeface(font);
        pause_btn.setTypeface(font);
        stop_btn.setTypeface(font);

        configureUiColors();

        seek_bar.setOnSeekBarChangeListener(this);
        // The live bar counts in percent, from 0 to 100, the range the progress thread checks
        // before it writes. For a podcast, onPlayerStatusUpdate replaces this max with
        // duration_msec.
        live_broadcast_progress_bar.setMax(100);

        // Start state: only play is enabled until a status event reports the real state.
        disableButton(pause_btn);
        disableButton(stop_btn);

        return v;
    }


    /**
     * TargetApi(16) lets the getThumb call compile. The hasJellyBean check keeps it from running
     * on older releases.
     */
    @TargetApi(16)
    private void configureUiColors(){
        int controls_color = getResources().getColor(R.color.player_controls_color);
        // MULTIPLY tints each drawable's own pixels with the controls color instead of painting
        // over them.
        buffer_progress_bar.getIndeterminateDrawable().setColorFilter(controls_color, PorterDuff.Mode.MULTIPLY);
        seek_bar.getIndeterminateDrawable().setColorFilter(controls_color, PorterDuff.Mode.MULTIPLY);
        seek_bar.getProgressDrawable().setColorFilter(controls_color, PorterDuff.Mode.MULTIPLY);
        if (Utils.hasJellyBean())  seek_bar.getThumb().setColorFilter(controls_color, PorterDuff.Mode.MULTIPLY);

        // The header background color comes from the launcher icon, not from the cover. Palette
        // works off the main thread and calls back later, which is why the callback checks
        // isAdded.
        Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
        Palette.generateAsync(bm, new Palette.PaletteAsyncListener() {
            public void onGenerated(Palette palette) {
                if (isAdded()) {
                    // -1 is the default that means no swatch. Dark vibrant is used first, then
                    // dark muted; if neither exists, the background stays as it is.
                    if (palette.getDarkVibrantColor(-1) != -1) {
                        program_header_img.setBackgroundColor(palette.getDarkVibrantColor(-1));
                    } else if (palette.getDarkMutedColor(-1) != -1) {
                        program_header_img.setBackgroundColor(palette.getDarkMutedColor(-1));
                    }
                }
            }
        });
    }


    @OnClick(R.id.play_btn)
    public void playBtn() {
        // Offline, the method only shows a Crouton alert and changes no button state.
        if (!Utils.isConnected(getActivity())) {
            Crouton.makeText(getActivity(), R.string.check_your_internet_connection, Style.ALERT).show();
        } else {
            // Start of the buffering measurement. onPlayerStatusUpdate logs the time that has
            // passed when the Playing state arrives.
            start_buffer = System.currentTimeMillis();

            // Play and pause stay disabled and the spinner stays visible until a status event
            // reports the actual state.
            disableButton(play_btn);
            disableButton(pause_btn);
            enableButton(stop_btn);
            buffer_progress_bar.setVisibility(View.VISIBLE);

            // A Paused player resumes through togglePause. Any other state starts playback: the
            // live SD stream with the current program metadata, or the podcast.
            if (latestStatusEvent.state == MusicServiceStatusEvent.State.Paused) {
                MusicPlayerControlHelper.togglePause(getActivity());
            } else {
                if (stream_type==MusicServiceStatusEvent.TYPE_LIVE) {
                    String url = Radio.getStreamSD();
                    seek_bar.setVisibility(View.GONE);
                    MusicPlayerControlHelper.play(getActivity(), url, program_name, program_logo_url, program_cover_url);
                } else if (stream_type==MusicServiceStatusEvent.TYPE_PODCAST){
                    MusicPlayerControlHelper.playPodcast(getActivity(), podcast);
                }
            }
        }
    }

    @OnClick(R.id.stop_btn)
    public void stopBtn() {
        // Returns the buttons to the idle state. On a podcast screen the seek bar is hidden; on
        // the live screen it stays GONE.
        enableButton(play_btn);
        disableButton(pause_btn);
        disableButton(stop_btn);
        buffer_progress_bar.setVisibility(View.INVISIBLE);

        if (stream_type == MusicServiceStatusEvent.TYPE_PODCAST) {
            seek_bar.setVisibility(View.INVISIBLE);
        }

        MusicPlayerControlHelper.stop(getActivity());
    }

    @OnClick(R.id.pause_btn)
    public void pauseBtn() {
        // The spinner shows and play stays disabled until the Paused event arrives, which enables
        // play again.
        disableButton(play_btn);
        disableButton(pause_btn);
        enableButton(stop_btn);
        buffer_progress_bar.setVisibility(View.VISIBLE);


        MusicPlayerControlHelper.pause(getActivity());
    }



    /**
     * The bar's max is duration_msec and its progress comes from current_position, so the value
     * sent as the seek target is in milliseconds.
     */
    public void onSeekBarChanged(SeekBar seekBar) {
        buffer_progress_bar.setVisibility(View.VISIBLE);
        enableButton(stop_btn);
        MusicPlayerControlHelper.seek(getActivity(), seekBar.getProgress());
    }


    private Thread live_info_thread;

    /**
     * Only one poll thread runs: live_info_thread stays non-null until onPause clears it. The loop
     * runs until interrupted, since stream_type does not change. The view work is posted to
     * mHandler because this thread must not touch views.
     */
    private void updateLiveInfoAuto() {
        if ( live_info_thread == null ) {
            live_info_thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        while(stream_type != MusicServiceStatusEvent.TYPE_PODCAST) {
                            // The thread posts first and sleeps afterwards, so the first update
                            // happens right away and each later one follows 10000 ms after the
                            // previous one.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateLiveInfo();
                                }
                            });
                            Thread.sleep(LIVE_INFO_UPDATE_FREQ);
                        }
                    } catch(InterruptedException e){

                    }
                }
            });
            live_info_thread.start();
        }
    }

    private void updateLiveInfo() {
        // Offline, no request is made. onInternetRecovered calls this method again once the
        // connection is back.
        if (ConnectionCheckHelper.isConnected(getActivity())) {
            // Retrofit runs these callbacks on the main thread, so they can set views directly.
            service.getCurrentLiveInfo("radioabadiademontserrat", new Callback<GetCurrentLiveResponse>() {
                @Override
                public void success(final GetCurrentLiveResponse getCurrentLiveResponse, Response response) {
                    // Updates only while the fragment is added and the program name or the
                    // description differs from what is shown. A new description under the same
                    // name still counts as a change. An unchanged program leaves the views and the
                    // progress thread as they are.
                    if (isAdded() && !(title.getText().toString().equals(getCurrentLiveResponse.getProgram_name()) &&
                            description.getText().toString().equals(getCurrentLiveResponse.getDescription()))) {

                        // Kept so that playBtn can pass them to the player as metadata for the
                        // live stream.
                        program_name = getCurrentLiveResponse.getProgram_name();
                        program_logo_url = getCurrentLiveResponse.getLogo_256x256();

                        title.setText(getCurrentLiveResponse.getProgram_name());
                        description.setText(getCurrentLiveResponse.getDescription());

                        // An empty logo or cover URL leaves the previous image in place.
                        if (!Utils.isEmpty(getCurrentLiveResponse.getLogo_256x256()))
                            p.load(getCurrentLiveResponse.getLogo_256x256())
                                    .placeholder(R.drawable.ic_launcher)
                                    .into(mTargetProgramLogo);

                        if (!Utils.isEmpty(getCurrentLiveResponse.getCover_img())) {
                            program_cover_url = getCurrentLiveResponse.getCover_img();

                            p.load(program_cover_url).into(mTargetHeaderImage);
                        }

                        // A new program replaces the progress thread, so the bar follows its
                        // start and end.
                        configureLiveAudioProgressBar(getCurrentLiveResponse);
                    }
                }

                // Failures are silent; the next poll, 10000 ms later, tries again.
                @Override
                public void failure(RetrofitError retrofitError) {

                }
            });
        }
    }

    private Thread progress_bar_thread;

    private void configureLiveAudioProgressBar(final GetCurrentLiveResponse getCurrentLiveResponse) {
        // Interrupting the old thread before replacing it means only the thread for the latest
        // program keeps posting.
        if (progress_bar_thread != null) {
            progress_bar_thread.interrupt();
        }
        progress_bar_thread = new Thread(new Runnable() {
            public void run() {
                try {
                    while(stream_type != MusicServiceStatusEvent.TYPE_PODCAST) {

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Current time in whole seconds, cast to int, compared against the
                                // program's start_ts and end_ts.
                                int currtime = (int)(System.currentTimeMillis()/1000);
                                // The views are written only when both timestamps are set (neither
                                // -1 nor 0), the progress lies between 0 and 100 (the bar's max
                                // from onCreateView), and the remaining-time text contains no
                                // ":-".
                                if (getCurrentLiveResponse.getStart_ts() != -1 && getCurrentLiveResponse.getEnd_ts() != -1 &&
                                        getCurrentLiveResponse.getStart_ts() != 0 && getCurrentLiveResponse.getEnd_ts() != 0 &&
                                        TimeUtils.calc_progress(getCurrentLiveResponse.getStart_ts(), getCurrentLiveResponse.getEnd_ts(), currtime) <= 100 &&
                                        TimeUtils.calc_progress(getCurrentLiveResponse.getStart_ts(), getCurrentLiveResponse.getEnd_ts(), currtime) >= 0 &&
                                        !TimeUtils.remaining_time_formatted(getCurrentLiveResponse.getStart_ts(), getCurrentLiveResponse.getEnd_ts(), currtime).contains(":-")) {

                                    live_broadcast_progress_bar.setProgress(TimeUtils.calc_progress(getCurrentLiveResponse.getStart_ts(), getCurrentLiveResponse.getEnd_ts() , currtime));
                                    elapsed_time.setText(TimeUtils.elapsed_time_formatted(getCurrentLiveResponse.getStart_ts(), getCurrentLiveResponse.getEnd_ts() , currtime));
                                    remaining_time.setText(TimeUtils.remaining_time_formatted(getCurrentLiveResponse.getStart_ts(), getCurrentLiveResponse.getEnd_ts(), currtime));

                                    // The time labels are hidden in both branches; only their text
                                    // is refreshed each second.
                                    elapsed_time.setVisibility(View.GONE);
                                    remaining_time.setVisibility(View.GONE);
                                } else {
                                    elapsed_time.setVisibility(View.GONE);
                                    remaining_time.setVisibility(View.GONE);
                                }
                            }
                        });
                        // One update per second. Each update runs the full check again.
                        Thread.sleep(1000);
                    }
                } catch(InterruptedException e){

                }
            }
        });
        progress_bar_thread.start();
    }


    /**
     * Fills the program metadata used by playBtn, plus the title and description, from the
     * podcast. podcast must be non-null.
     */
    private void loadPodcastInfoUI(){
        program_name = podcast.getProgram().getName();
        program_logo_url = podcast.getProgram().getLogo_256x256();
        program_cover_url = podcast.getProgram().getCover();

        title.setText(podcast.getName());
        description.setText(podcast.getDescription());

        if (!Utils.isEmpty(podcast.program.getLogo_256x256()))
            p.load(podcast.program.getLogo_256x256())
                    .placeholder(R.drawable.ic_launcher)
                    .into(mTargetProgramLogo);

        // Unlike the logo load, the cover load shows the launcher icon as a placeholder while it
        // runs.
        if (!Utils.isEmpty(podcast.program.getCover()))
            p.load(podcast.program.getCover()).placeholder(R.drawable.ic_launcher).into(mTargetHeaderImage);
    }



    // PICASSO CALLBACKS

    private Target mTargetHeaderImage = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The loaded bitmap is passed as both arguments of setBitmaps.
            if (isAdded())
                program_header_img.setBitmaps(bitmap,bitmap);
        }
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (!isAdded()) {

            }
        }
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            if (!isAdded()) {

            }
        }
    };

    /**
     * Set in onCreate. onResume and the live info callbacks load images through it.
     */
    private Picasso p;

    /**
     * The target is held in a field because Picasso keeps only a weak reference to a Target. Both
     * targets check isAdded, because a load can finish after the fragment has left its activity.
     */
    private Target mTargetProgramLogo = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (isAdded()) {
                logo.setImageBitmap(bitmap);
                // The background takes the color of the pixel at x=1 in the middle row. For a
                // 256x256 logo that is pixel (1,128), so the area behind the logo matches its left
                // edge.
                logo.setBackgroundColor(bitmap.getPixel(1,bitmap.getHeight()/2));
            }
        }
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (!isAdded()) {
            }
        }
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            if (!isAdded()) {
            }
        }
    };


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Nothing
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { // Nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek is sent only when the drag ends, so one drag produces one seek.
        onSeekBarChanged(seekBar);
    }

    /**
     * -1 means no buffering time is pending. playBtn sets it, and the first Playing event logs it
     * and resets it.
     */
    private long start_buffer = -1;

    @Subscribe
    public void onPlayerStatusUpdate(MusicServiceStatusEvent playerStatusEvent) {

        // A default live screen passes a podcast status event to MainActivity.onPodcastSelected
        // with false, and still handles the event itself below.
        if (stream_type == MusicServiceStatusEvent.TYPE_LIVE &&
                playerStatusEvent.stream_type == MusicServiceStatusEvent.TYPE_PODCAST &&
                we_are_default_behaviour) {
            ((MainActivity)getActivity()).onPodcastSelected(playerStatusEvent.podcast,false);
        }

        latestStatusEvent = playerStatusEvent;

        if (playerStatusEvent.current_position != -1) {
            seek_bar.setProgress(playerStatusEvent.current_position);
            // The time labels are visible only on a podcast screen; the live screen keeps them
            // GONE.
            if (stream_type == MusicServiceStatusEvent.TYPE_PODCAST) {
                elapsed_time.setVisibility(View.VISIBLE);
            } else {
                elapsed_time.setVisibility(View.GONE);
            }
            elapsed_time.setText(TimeUtils.elapsed_time_formatted(0, playerStatusEvent.duration_msec / 1000, playerStatusEvent.current_position / 1000));
            if (stream_type == MusicServiceStatusEvent.TYPE_PODCAST) {
                remaining_time.setVisibility(View.VISIBLE);
            } else {
                remaining_time.setVisibility(View.GONE);
            }
            remaining_time.setText(TimeUtils.remaining_time_formatted(0, playerStatusEvent.duration_msec / 1000, playerStatusEvent.current_position / 1000));
        }

        switch (playerStatusEvent.state) {
            case Playing:
                disableButton(play_btn);
                enableButton(pause_btn);
                enableButton(stop_btn);
                buffer_progress_bar.setVisibility(View.INVISIBLE);

                // Example: playBtn at 10000 ms and Playing at 12500 ms log 2500 ms. The value is
                // then reset, so only the first Playing event after a press is timed.
                if (start_buffer != -1) {
                    long time_to_buffer = System.currentTimeMillis() - start_buffer;
                    if (stream_type == MusicServiceStatusEvent.TYPE_LIVE) {
                        StatisticsHelper.analyticsTrackTiming(getActivity(), "Network_Performance", time_to_buffer, "Time_to_buffer_live");
                    }
                    if (stream_type == MusicServiceStatusEvent.TYPE_PODCAST) {
                        StatisticsHelper.analyticsTrackTiming(getActivity(), "Network_Performance", time_to_buffer, "Time_to_buffer_podcast");
                    }
                    start_buffer = -1;
                }

                // For a podcast with a known duration, both bars take duration_msec as max, so
                // progress values are in milliseconds. An unknown duration (-1) hides the seek
                // bar.
                if (stream_type == MusicServiceStatusEvent.TYPE_PODCAST && playerStatusEvent.duration_msec != -1) {
                    seek_bar.setMax(playerStatusEvent.duration_msec);
                    live_broadcast_progress_bar.setMax(playerStatusEvent.duration_msec);
                    seek_bar.setVisibility(View.VISIBLE);
                } else if (stream_type == MusicServiceStatusEvent.TYPE_PODCAST) {
                    seek_bar.setVisibility(View.INVISIBLE);
                }
                break;
            case Paused:
                enableButton(play_btn);
                disableButton(pause_btn);
                enableButton(stop_btn);
                buffer_progress_bar.setVisibility(View.INVISIBLE);

                break;
            case Stopped:
                enableButton(play_btn);
                disableButton(pause_btn);
                disableButton(stop_btn);
                elapsed_time.setVisibility(View.GONE);
                remaining_time.setVisibility(View.GONE);
                buffer_progress_bar.setVisibility(View.INVISIBLE);

                if (stream_type == MusicServiceStatusEvent.TYPE_PODCAST) {
                    seek_bar.setVisibility(View.INVISIBLE);
                }

                break;
            case Preparing:
                disableButton(play_btn);
                disableButton(pause_btn);
                enableButton(stop_btn);
                buffer_progress_bar.setVisibility(View.VISIBLE);

                break;
            case Error:
                enableButton(play_btn);
                disableButton(pause_btn);
                disableButton(stop_btn);
                elapsed_time.setVisibility(View.GONE);
                remaining_time.setVisibility(View.GONE);
                buffer_progress_bar.setVisibility(View.INVISIBLE);

                // The same live-stream error alert appears on a podcast screen as well.
                Crouton.makeText(getActivity(), R.string.error_playing_live_stream, Style.ALERT).show();

                break;
        }

        // This runs after the switch, so the live screen keeps the seek bar GONE whatever state
        // arrived.
        if (stream_type == MusicServiceStatusEvent.TYPE_LIVE) {
            seek_bar.setVisibility(View.GONE);
        } else if (stream_type == MusicServiceStatusEvent.TYPE_PODCAST) {

        }
    }


    @Produce
    public MusicServiceStatusEvent produceEvent() {
        // Otto calls this producer when a subscriber for this type registers. If no event exists
        // yet, a Stopped live event with zero values is stored and the actual status is requested
        // as a broadcast.
        if (MusicServiceStatusEvent.lastEvent == null) {
            MusicServiceStatusEvent.lastEvent = new MusicServiceStatusEvent(MusicServiceStatusEvent.TYPE_LIVE, null, MusicServiceStatusEvent.State.Stopped, 0, 0);
            MusicPlayerControlHelper.produceBroadcastStatusUpdate(MyApp.getApp());
        }
        return MusicServiceStatusEvent.lastEvent;
    }


    private void enableButton(View view) {
        view.setAlpha(1f);
        view.setEnabled(true);
    }

    private void disableButton(View view) {
        // The 0.3 alpha shows the button as disabled, and setEnabled false stops its clicks.
        view.setAlpha(0.3f);
        view.setEnabled(false);
    }
}
