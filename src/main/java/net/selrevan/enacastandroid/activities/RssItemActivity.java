/*
 * Shows one RSS entry, taken as a Parcelable RssEntry from the launching intent, in an
 * RssItemFragment under a toolbar titled with the entry's title. The toolbar's back arrow finishes
 * the activity, and on destroy any pending Crouton messages are cancelled.
 */
package net.selrevan.enacastandroid.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.api.rssproxy.RssEntry;
import net.selrevan.enacastandroid.fragments.RssItemFragment;
import net.selrevan.enacastandroid.helpers.StatisticsHelper;

public class RssItemActivity extends ActionBarActivity {

    public static String ARG_NEWS_LIST = "news_list";
    public static String ARG_RSS_ITEM = "news_list";
    public static String ARG_CURRENT_POSITION = "current_position";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss_item);
        ButterKnife.inject(this);

        StatisticsHelper.analyticsTrackView(this,"RssItemActivity");

        // The intent must carry an RssEntry under ARG_RSS_ITEM, because the title lookup just
        // below uses it directly.
        RssEntry rssItem = getIntent().getParcelableExtra(ARG_RSS_ITEM);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(rssItem.getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, RssItemFragment.newInstance(rssItem))
                    .commit();
        }
    }


    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Clears queued Crouton messages so that none are shown after this activity is gone.
        Crouton.cancelAllCroutons();
    }

}
