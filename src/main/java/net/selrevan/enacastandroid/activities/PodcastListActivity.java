/*
 * Shows the podcasts of one program, chosen by an int program id in the intent, in a
 * PodcastListFragment; launch builds that intent from a program id and an image URL. When the
 * fragment reports a pick, the activity starts MainActivity with the podcast's id as an extra and
 * finishes itself, so playback happens on the main screen rather than here. Before Lollipop the
 * status and navigation bars are tinted with the primary color.
 */
package net.selrevan.enacastandroid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.data.Podcast;
import net.selrevan.enacastandroid.data.Program;
import net.selrevan.enacastandroid.fragments.PodcastListFragment;
import net.selrevan.enacastandroid.helpers.StatisticsHelper;
import net.selrevan.enacastandroid.util.Utils;

public class PodcastListActivity extends ActionBarActivity implements
        PodcastListFragment.OnPodcastSelectedListener {

    /**
     * Intent extra holding the program id. A value of -1 or a missing extra means no program, and
     * then no fragment is added.
     */
    public final static String ARG_PROGRAM_ID = "program_id";
    /**
     * Extra carrying the image URL passed to launch.
     */
    public final static String EXTRA_IMAGE = "PodcastListActivity:program_logo";

    private Program program;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcasts);
        StatisticsHelper.analyticsTrackView(this,"PodcastListActivity");
        if (!Utils.hasLollipop()){
            SystemBarTintManager tintManager =new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setNavigationBarTintColor(getResources().getColor(R.color.enacast_primary_color));
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.enacast_primary_color));
        }

        int program_id = getIntent().getIntExtra(ARG_PROGRAM_ID, -1);
        if (program_id != -1) {
            program = Program.getByEnacastId(program_id);
            // On recreation the fragment manager restores the existing fragment, so adding only on
            // first creation avoids two stacked lists.
            if (savedInstanceState == null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, PodcastListFragment.newInstance(program))
                        .commit();
            }
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        Crouton.cancelAllCroutons();
    }

    @Override
    public void onPodcastSelected(Podcast podcast, boolean auto_start) {
        Intent i = new Intent(this, MainActivity.class);
        // MainActivity reads this extra in onNewIntent to look up the podcast and start it.
        i.putExtra(MainActivity.ARG_PODCAST_ID, podcast.getEnacast_id());
        startActivity(i);
        finish();
    }

    /**
     * Puts the program id and image URL into the intent and starts this activity from the given
     * one.
     */
    public static void launch(ActionBarActivity activity, View transitionViewLogo, View transitionViewCover, String url, int program_id) {
        Intent intent = new Intent(activity, PodcastListActivity.class);
        intent.putExtra(PodcastListActivity.ARG_PROGRAM_ID, program_id);
        intent.putExtra(EXTRA_IMAGE, url);
        activity.startActivity(intent);
    }
}
