/*
 * List row that shows one podcast's recording date as its title, bold while the podcast is
 * unlistened, with an overflow icon that opens a popup menu. setPodcast must run before the icon
 * is tapped, because it stores the podcast and builds the menu and both click listeners. It can
 * run again when the row is rebound, which replaces all three. Choosing any menu item logs a share
 * event and starts the podcast's share intent.
 */
package net.selrevan.enacastandroid.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.data.Podcast;
import net.selrevan.enacastandroid.helpers.StatisticsHelper;
import net.selrevan.enacastandroid.util.TimeUtils;

public class PodcastRowView extends LinearLayout {
    private TextView titleView;
    private ImageView podcastMenuImageView;
    private Podcast podcast;
    private PopupMenu menu;
    /**
     * Used for the popup menu and for sharing; the menu handler casts it to Activity, so the row
     * must be created with an Activity context.
     */
    private Context mContext;

    public PodcastRowView(Context context) {
        super(context);
        init(context);
    }

    public PodcastRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PodcastRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.row_podcast, this, true);
        titleView = ButterKnife.findById(this, R.id.title);
        podcastMenuImageView = ButterKnife.findById(this, R.id.podcast_menu);
    }

    public void setPodcast(Podcast mpodcast) {
        this.podcast = mpodcast;
        titleView.setText(TimeUtils.format_utc_datetime(mpodcast.getRecorded_utc_datetime()));
        // Both branches set the typeface, so a rebound row doesn't keep the bold style of a
        // previous unlistened podcast.
        if (!mpodcast.isListened()) {
            titleView.setTypeface(null, Typeface.BOLD);
        } else {
            titleView.setTypeface(null, Typeface.NORMAL);
        }
        menu = new PopupMenu(mContext, podcastMenuImageView);
        menu.getMenuInflater().inflate(R.menu.popup_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The clicked item isn't checked, so every entry in popup_menu triggers a share.
                StatisticsHelper.analyticsTrackEvent((Activity) mContext, StatisticsHelper.EVENT_CATEGORY_SOCIAL,
                        StatisticsHelper.EVENT_ACTION_SHARE_PODCAST,
                        "examplestation", -1L);
                sharePodcast();
                return true;
            }
        });
        podcastMenuImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.show();
            }
        });
    }

    /**
     * Throws NullPointerException if called before setPodcast, since podcast is still null.
     */
    public void sharePodcast() {
        mContext.startActivity(podcast.getShareIntent());
    }

}
