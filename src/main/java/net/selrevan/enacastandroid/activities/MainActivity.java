/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and one content fragment at a time
 * in the container view. replaceContentFragment swaps the fragment whenever the drawer, a podcast
 * pick, an incoming intent or the back-to-live action asks for another screen. Menu items are
 * looked up in onCreateOptionsMenu and kept in fields that the share and back-to-live setters
 * later toggle, so those setters depend on the menu having been built. onCreate registers a
 * status-update broadcast receiver that onDestroy unregisters, and hardware volume keys are routed
 * to the music stream. The current fragment also receives toolbar clicks and can veto back
 * presses.
 */
package net.selrevan.enacastandroid.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import com.crashlytics.android.Crashlytics;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;

import net.selrevan.enacastandroid.BuildConfig;
import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.application.MyApp;
import net.selrevan.enacastandroid.data.Podcast;
import net.selrevan.enacastandroid.events.MusicPlayerServiceStatusUpdate;
import net.selrevan.enacastandroid.events.MusicServiceStatusEvent;
import net.selrevan.enacastandroid.fragments.AbstractContentFragment;
import net.selrevan.enacastandroid.fragments.NavigationDrawerFragment;
import net.selrevan.enacastandroid.fragments.PlayerFragment;
import net.selrevan.enacastandroid.fragments.ProgramsListFragment;
import net.selrevan.enacastandroid.fragments.RssListFragment;
import net.selrevan.enacastandroid.fragments.TodayFragment;
import net.selrevan.enacastandroid.fragments.TwitterListFragment;
import net.selrevan.enacastandroid.fragments.WeatherFragment;
import net.selrevan.enacastandroid.fragments.YouTubeTagsViewPagerFragment;
import net.selrevan.enacastandroid.helpers.MusicPlayerControlHelper;
import net.selrevan.enacastandroid.helpers.StatisticsHelper;
import net.selrevan.enacastandroid.util.Utils;

public class MainActivity extends ActionBarActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks{

    /**
     * Intent extra key for an int podcast id. onNewIntent treats -1 or a missing extra as no
     * podcast, and PodcastListActivity fills it in when a podcast is picked.
     */
    public static final String ARG_PODCAST_ID = "podcast_id";


    /**
     * {@link Toolbar} to host the navigation drawer toggling.
     */
    private Toolbar toolbar;

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    public NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * The Share Action in the action bar menu.
     */
    private MenuItem mShareActionItem;

    /**
     * Share item shown instead of the ShareActionProvider item on small-width devices; it opens a
     * chooser over mSimpleShareIntent.
     */
    private MenuItem mSimpleShare;

    /**
     * Last intent passed to setShareIntent, kept so the simple share item can launch a chooser
     * even when no ShareActionProvider exists.
     */
    private Intent mSimpleShareIntent;

    /**
     * Used to display the Share Action in the Action Bar.
     */
    private ShareActionProvider mShareActionProvider;

    private ActionBar ab;
    /**
     * Set only once onCreateOptionsMenu has run, so it is null before the menu is built.
     */
    private MenuItem abBackToLiveBtn;
    /**
     * Registered at most once by registerBroadcastReceivers and released in onDestroy.
     */
    private MusicPlayerServiceStatusUpdate musicPlayerServiceStatusUpdateReceiver;

    private AudioManager audioManager;

    /**
     * Assigned only in replaceContentFragment. The toolbar click handler and onBackPressed call
     * into it, so both need a fragment to have been placed first.
     */
    private AbstractContentFragment currentFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Crash reporting is started before the rest of setup so that failures in the remaining
        // steps are captured.
        Fabric.with(this, new Crashlytics());

        StatisticsHelper.analyticsTrackView(this,"MainActivity");
        StatisticsHelper.analyticsTrackEvent(this,
                StatisticsHelper.EVENT_CATEGORY_NAVIGATION,
                StatisticsHelper.EVENT_ACTION_OPEN_APP,
                BuildConfig.radio_codename,
                -1L);

        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_ab_drawer);
        toolbar.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Toolbar taps are forwarded to whichever content fragment is showing.
                currentFragment.onToolbarClicked();
            }
        });
        // Must come before getSupportActionBar, which returns the action bar backed by this
        // toolbar.
        setSupportActionBar(toolbar);

        ab = getSupportActionBar();
        MusicPlayerControlHelper.produceBroadcastStatusUpdate(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        // Chooses the first screen from a string resource. A value matching none of the branches
        // places no fragment and leaves currentFragment null.
        String default_screen = getString(R.string.DefaultScreen);
        if (default_screen.equals("LivePlayer")){
            replaceContentFragment(PlayerFragment.newInstance(MusicServiceStatusEvent.TYPE_LIVE, true), false);
        }else if (default_screen.equals("News")){
            replaceContentFragment(RssListFragment.newInstance(), false);
        }else if (default_screen.equals("Podcast")){
            replaceContentFragment(ProgramsListFragment.newInstance(), false);
        }else if (default_screen.equals("Weather")){
            replaceContentFragment(WeatherFragment.newInstance(), false);
        }else if (default_screen.equals("Twitter")){
            replaceContentFragment(TwitterListFragment.newInstance(), false);
        }else if (default_screen.equals("YouTube")){
            replaceContentFragment(YouTubeTagsViewPagerFragment.newInstance(), false);
        }

        registerBroadcastReceivers();
        forceTheUseOfOverflowMenuInsteadOfMenuPhysicalButton();

        // Reports the value returned by MyApp.upTime() as a timing once setup has finished.
        StatisticsHelper.analyticsTrackTiming(
                this, "Local_performance", MyApp.upTime(), "Time_to_execute_app");

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // unregisterBroadcastReceivers swallows the error Android raises for a receiver that is
        // not registered.
        unregisterBroadcastReceivers();
        Crouton.cancelAllCroutons();
    }


    /**
     * Maps each drawer entry to a screen, and the icon id and the text id of an entry lead to the
     * same result. Ids not listed are ignored. The web entry leaves the app: it opens the first
     * URL in the WebUrl array with ACTION_VIEW instead of replacing the fragment.
     */
    @Override
    public void onNavigationDrawerItemSelected(int menu_id) {
        // update the main content by replacing fragments
        switch(menu_id) {
            case R.id.menu_item_player_icon:
            case R.id.menu_item_player:
                replaceContentFragment(PlayerFragment.newInstance(MusicServiceStatusEvent.TYPE_LIVE, true), false);
                break;
            case R.id.menu_item_podcast_icon:
            case R.id.menu_item_podcast_list:
                replaceContentFragment(ProgramsListFragment.newInstance(), false);
                break;
            case R.id.menu_item_rss_icon:
            case R.id.menu_item_rss:
                replaceContentFragment(RssListFragment.newInstance(), false);
                break;
            case R.id.menu_item_weather_icon:
            case R.id.menu_item_weather:
                replaceContentFragment(WeatherFragment.newInstance(), false);
                break;
            case R.id.menu_item_twitter_icon:
            case R.id.menu_item_twitter:
                replaceContentFragment(TwitterListFragment.newInstance(), false);
                break;
            case R.id.menu_item_today_icon:
            case R.id.menu_item_today:
                replaceContentFragment(TodayFragment.newInstance(), false);
                break;
            case R.id.menu_item_youtube_icon:
            case R.id.menu_item_youtube:
                replaceContentFragment(YouTubeTagsViewPagerFragment.newInstance(), false);
                break;
            case R.id.menu_item_web_icon:
            case R.id.menu_item_web:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getResources().getStringArray(R.array.WebUrl)[0]));
                startActivity(i);
                break;

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Cached for setVisibleBackToLive, which may run before this method and so checks for
        // null.
        abBackToLiveBtn = menu.findItem(R.id.action_live_radio);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Before Lollipop the icon is replaced by a transparent drawable and the logo is turned
        // off, so only the title shows beside the drawer toggle.
        if (!Utils.hasLollipop()) {
            getSupportActionBar().setIcon(android.R.color.transparent);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Set up ShareActionProvider's default share intent
        mShareActionItem = menu.findItem(R.id.menu_item_share);
        // The provider may be null if the menu item has none; setShareIntent checks for that.
        mShareActionProvider =
                (ShareActionProvider) MenuItemCompat.getActionProvider(mShareActionItem);
        mSimpleShare = menu.findItem(R.id.menu_item_share_podcast_simple);

        return true;
    }

    /**
     * Shows at most one of the two share items. With small_width_device true, the simple chooser
     * item is shown and the provider item hidden; otherwise it is the reverse. Passing false hides
     * both. Reads fields set in onCreateOptionsMenu, so it must not run before the menu exists.
     */
    public void setShareOptionVisibility(boolean visible){
        if (!visible){
            mShareActionItem.setVisible(false);
            mSimpleShare.setVisible(false);
        }else{
            if (getResources().getBoolean(R.bool.small_width_device)){
                mShareActionItem.setVisible(false);
                mSimpleShare.setVisible(true);
            }else{
                mShareActionItem.setVisible(true);
                mSimpleShare.setVisible(false);
            }
        }
    }


    /**
     * Stores the intent for the simple share path and, when a provider exists, hands it over too,
     * so both share items send the same content.
     */
    public void setShareIntent(Intent shareIntent) {
        mSimpleShareIntent = shareIntent;
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
            mShareActionProvider.onCreateActionView();
        }
    }

    /**
     * Stops playback through the helper first, then shows the live player, passing false where the
     * drawer's live entry passes true.
     */
    private void backToLiveStream(){
        MusicPlayerControlHelper.stop(this);
        replaceContentFragment(PlayerFragment.newInstance(MusicServiceStatusEvent.TYPE_LIVE, false),false);
    }

    // Back to LIVE button is an Action Bar item
    public void setVisibleBackToLive(boolean visible){
        if (abBackToLiveBtn!=null) abBackToLiveBtn.setVisible(visible);
    }

    public String getActionBarTitle(){
        // Drops the first two characters of the title, so a title "  Live" gives "Live". A null or
        // empty title gives "".
        return ab.getTitle() != null && !ab.getTitle().equals("") ?
                ab.getTitle().toString().substring(2, ab.getTitle().length()) : "";
    }

    public Toolbar getToolbar(){
        return toolbar;
    }



    public void setActionBarTitle(int resTitle) {
        setActionBarTitle(getResources().getString(resTitle));
    }

    /**
     * Sets the title on the toolbar, which is also the support action bar that getActionBarTitle
     * reads.
     */
    public void setActionBarTitle(String title) {
        toolbar.setTitle(title);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.action_live_radio:
                backToLiveStream();
                result = true;
                break;

            // Used where the provider item is hidden: logs a share event, then opens the system
            // chooser over the intent last passed to setShareIntent.
            case R.id.menu_item_share_podcast_simple:
                StatisticsHelper.analyticsTrackEvent(this,
                        StatisticsHelper.EVENT_CATEGORY_SOCIAL,
                        StatisticsHelper.EVENT_ACTION_SHARE_PODCAST,
                        BuildConfig.radio_codename,
                        -1L);
                startActivity(
                        Intent.createChooser(
                            mSimpleShareIntent,
                            getResources().getText(R.string.share_podcast)));
                result = true;
                break;

            // Other items, including the home/up button, go to the superclass.
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    /**
     * Opens the podcast in the player fragment with auto_start passed through, then turns the
     * drawer back on via enableDrawer.
     */
    public void onPodcastSelected(Podcast podcast, boolean auto_start) {
        replaceContentFragment(PlayerFragment.newInstance(MusicServiceStatusEvent.TYPE_PODCAST, podcast.getEnacast_id(), auto_start),false);
        mNavigationDrawerFragment.enableDrawer();
    }

    /**
     * Replaces the current content fragment with the chosen one
     */
    private void replaceContentFragment(AbstractContentFragment f, boolean addToBackStack) {
        // Each swap hides the back-to-live item; a fragment that wants it shown has to call
        // setVisibleBackToLive itself.
        setVisibleBackToLive(false);
        currentFragment=f;
        // Every caller here passes false, so screens replace each other without back-stack
        // entries, and back is left to the activity rather than popping to a previous screen.
        if (!addToBackStack){
            getSupportFragmentManager().
            beginTransaction().
            replace(R.id.container, f).
            commit();
        }else{
            getSupportFragmentManager().
            beginTransaction().
            replace(R.id.container, f).
            addToBackStack(f.getTag()).
            commit();
        }
    }



    /**
     * Handle keyboard volume events and adjust the music stream volume.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Volume keys always adjust the music stream and show the system volume UI, then consume
        // the event, so no other stream is changed from this screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:

                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 marks an absent extra; only a real id triggers the lookup and auto-started playback.
        int podcast_id = intent.getIntExtra(ARG_PODCAST_ID, -1);
        if (podcast_id!=-1){
            Podcast p = Podcast.getByEnacastId(podcast_id);
            onPodcastSelected(p, true);
        }
    }

    private void registerBroadcastReceivers(){
        // The null check keeps a second call from registering another receiver.
        if(musicPlayerServiceStatusUpdateReceiver==null) {
            IntentFilter statusUpdateFilter = new IntentFilter();
            statusUpdateFilter.addAction("net.selrevan.enacastandroid.action.status_update");
            musicPlayerServiceStatusUpdateReceiver = new MusicPlayerServiceStatusUpdate();
            registerReceiver(musicPlayerServiceStatusUpdateReceiver,statusUpdateFilter);
        }
    }

    private void unregisterBroadcastReceivers() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered,
        // and that case is ignored.
        try {
            if (musicPlayerServiceStatusUpdateReceiver!=null) {
                unregisterReceiver(musicPlayerServiceStatusUpdateReceiver);
            }
        }catch (IllegalArgumentException e){}
    }


    /**
     * Before KitKat, uses reflection to set the private flag sHasPermanentMenuKey in
     * ViewConfiguration to false, so the action overflow menu shows even on devices with a
     * hardware menu key. Any failure, such as the field not existing, is ignored and leaves
     * behaviour unchanged.
     */
    private void forceTheUseOfOverflowMenuInsteadOfMenuPhysicalButton() {
        if (!Utils.hasKitKat()){
            try {
                ViewConfiguration config = ViewConfiguration.get(this);
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if(menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            }catch(Exception ex) {
            }
        }
    }



    @Override
    public void onBackPressed() {
        // The current fragment can prevent the back press from being handled by the activity.
        if (currentFragment.allowBackPressed()){
            super.onBackPressed();
        }
    }


}
