/*
 * List row that shows one RSS entry: title, an HTML summary rendered as styled text, time since
 * the last update, and an optional main image loaded through Picasso. setRssEntry fills every view
 * and can be called again to rebind the row. The two getters expose the image view and its URL to
 * code outside the row.
 */
package net.selrevan.enacastandroid.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.api.rssproxy.RssEntry;
import net.selrevan.enacastandroid.util.PicassoUtils;
import net.selrevan.enacastandroid.util.Utils;

public class RssRowView extends LinearLayout {
    private TextView titleView;
    private TextView bodyView;
    private TextView publishedTimeView;
    private ImageView mainImageView;
    private RssEntry rssEntry;
    private Picasso p;

    public RssRowView(Context context) {
        super(context);
        init(context);
    }

    public RssRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RssRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.row_rss, this, true);
        titleView = ButterKnife.findById(this, R.id.title);
        bodyView = ButterKnife.findById(this, R.id.body);
        publishedTimeView = ButterKnife.findById(this, R.id.published_time);
        mainImageView = ButterKnife.findById(this, R.id.mainImage);
        p = PicassoUtils.with(context);
    }

    public void setRssEntry(RssEntry rssEntry) {
        this.rssEntry = rssEntry;
        titleView.setText(rssEntry.getTitle());
        // Html.fromHtml turns the summary's markup into styled text instead of showing raw tags.
        bodyView.setText(Html.fromHtml(rssEntry.getSummary()));
        // A timestamp of -1 hides the time view; the text is still set from Utils.timeSinceCreated
        // either way.
        if (rssEntry.getUpdated_ts() == -1) {
            publishedTimeView.setVisibility(View.GONE);
        } else {
            publishedTimeView.setVisibility(View.VISIBLE);
        }
        publishedTimeView.setText(Utils.timeSinceCreated(rssEntry.getUpdated_ts()));

        /* Media Image */
        Resources r = getResources();
        // 300 dp converted to pixels for this screen, e.g. 600 px at density 2.0; the image is
        // scaled to that square and then center-cropped.
        int dp300 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 300, r.getDisplayMetrics());
        // With no image URL the view is hidden, so a rebound row shows neither an earlier picture
        // nor empty space.
        if (!Utils.isEmpty(rssEntry.getMain_image())) {
            mainImageView.setVisibility(VISIBLE);
            p.load(rssEntry.getMain_image())
                    .placeholder(R.drawable.media_image_placeholder)
                    .resize(dp300, dp300)
                    .centerCrop()
                    .into(mainImageView);
        } else {
            mainImageView.setVisibility(GONE);
        }
    }

    public ImageView getMainImageView() {
        return mainImageView;
    }

    /**
     * rssEntry is null until setRssEntry runs, so calling this earlier throws
     * NullPointerException.
     */
    public String getMain_image() {
        return rssEntry.getMain_image();
    }
}
