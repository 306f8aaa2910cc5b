/*
 * Shows RSS entries as RecyclerView rows with a title, a plain-text summary, a relative time and
 * one image. setData takes in the list by reference and refreshes it. Binding picks the entry's
 * main image, or else the first img tag in its body, and prefetches the main images of the next
 * two entries. Row clicks read the position from the title's tag and pass it to the registered
 * OnRssItemClickListener.
 */
package net.selrevan.enacastandroid.adapters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.api.rssproxy.RssEntry;
import net.selrevan.enacastandroid.application.MyApp;
import net.selrevan.enacastandroid.util.PicassoUtils;
import net.selrevan.enacastandroid.util.Utils;

public class RssAdapter extends RecyclerView.Adapter<RssAdapter.ViewHolder> implements View.OnClickListener {

    private Picasso picasso;

    private List<RssEntry> innerRssEntries = new ArrayList<RssEntry>();

    public interface OnRssItemClickListener {
        /** Called when an item is clicked */
        void onArticleSelected(int position);
    }

    /**
     * Must be set before any row is clicked; onClick calls it without a null check.
     */
    OnRssItemClickListener mRssCallback;

    public void setOnRssItemClickListener(OnRssItemClickListener listener) {
        mRssCallback = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView bodyView;
        public TextView publishedTimeView;
        public ImageView mainImageView;

        public int current_position;

        /**
         * One target per holder, reused for every main-image load into this row.
         */
        public MainImageTarget mainImageTarget;

        public ViewHolder(View v) {
            super(v);
            titleView = ButterKnife.findById(v, R.id.title);
            bodyView = ButterKnife.findById(v, R.id.body);
            publishedTimeView = ButterKnife.findById(v, R.id.published_time);
            mainImageView = ButterKnife.findById(v, R.id.mainImage);
            current_position = -1;
        }
    }

    @Override
    public RssAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        if(picasso == null) {
            picasso = PicassoUtils.with(parent.getContext());
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rss, parent, false);
        v.setOnClickListener(this);
        final RssAdapter.ViewHolder vh = new RssAdapter.ViewHolder(v);

        vh.mainImageTarget = new MainImageTarget(vh.mainImageView);

        return vh;
    }

    @Override
    public void onBindViewHolder(RssAdapter.ViewHolder holder, int position) {

        RssEntry rssEntry = innerRssEntries.get(position);
        holder.titleView.setText(rssEntry.getTitle());
        holder.titleView.setTag(position);

        // strip the object replacement characters left in place of images
        String replacementStr = "" + '\uFFFC';
        // Newlines become <br> first, because HTML parsing would collapse them into spaces;
        // fromHtml then strips tags and decodes entities into plain text.
        String body_str = Html.fromHtml(rssEntry.getSummary().replace("\n", "<br>")).toString().replace(replacementStr, "");
        holder.bodyView.setText(body_str);

        // -1 marks a missing timestamp and hides the time view; the other branch sets VISIBLE
        // again so a recycled row shows its time.
        if(rssEntry.getUpdated_ts() == -1) {
            holder.publishedTimeView.setVisibility(View.GONE);
        } else {
            holder.publishedTimeView.setVisibility(View.VISIBLE);
            holder.publishedTimeView.setText(Utils.timeSinceCreated(rssEntry.getUpdated_ts()));
        }

        Resources resources = MyApp.getApp().getResources();
        // 300dp converted to pixels for the screen density, e.g. 600 px at density 2.0; the main
        // image is resized to this square.
        int dp300 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, resources.getDisplayMetrics());

        /**
         * Main Image
         */

        if (!Utils.isEmpty(rssEntry.getMain_image())) {
            holder.mainImageView.setVisibility(View.VISIBLE);
            picasso.load(rssEntry.getMain_image())
                    .placeholder(R.drawable.media_image_placeholder)
                    .resize(dp300, dp300)
                    .centerCrop()
                    .into(holder.mainImageTarget);


        } else {
            try{
                // Captures the src of the first img tag, quoted with either ' or ", e.g. <img
                // alt=x src='a.png'> gives a.png.
                String imgRegex = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
                Pattern pattern = Pattern.compile(imgRegex);
                Matcher matcher = pattern.matcher(rssEntry.getBody());
                if (matcher.find()) {
                    String src = matcher.group(1);

                    holder.mainImageView.setVisibility(View.VISIBLE);
                    // A load still pending on the target for an earlier entry would overwrite
                    // this image.
                    picasso.cancelRequest(holder.mainImageTarget);
                    // This fallback image goes straight into the view, with no resize or crop.
                    picasso.load(src)
                        .placeholder(R.drawable.media_image_placeholder)
                        .into(holder.mainImageView);

                } else {
                    holder.mainImageView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any failure, such as a null body that makes the matcher throw, hides the image.
                holder.mainImageView.setVisibility(View.GONE);
            }
        }


        /**
         * Pre-Fetch Images
         */
        if (position+1 < innerRssEntries.size()) {

            // Prefetching covers only the main images of the next two entries; body images found
            // by the regex are not fetched.
            RssEntry nextRssEntry = innerRssEntries.get(position+1);

            // Main Image
            if (!Utils.isEmpty(nextRssEntry.getMain_image())) {
                picasso.load(nextRssEntry.getMain_image()).fetch();
            }
        }

        if (position+2 < innerRssEntries.size()) {

            RssEntry nextRssEntry = innerRssEntries.get(position+2);

            // Main Image
            if (!Utils.isEmpty(nextRssEntry.getMain_image())) {
                picasso.load(nextRssEntry.getMain_image()).fetch();
            }
        }
    }

    @Override
    public int getItemCount() {
        return innerRssEntries.size();
    }

    public boolean isEmpty() {
        return innerRssEntries == null || innerRssEntries.size() == 0;
    }

    public RssEntry getItem(int position) {
        return innerRssEntries.get(position);
    }

    public void setData(List<RssEntry> rssEntries) {

        // The caller's list is kept by reference, not copied.
        innerRssEntries = rssEntries;

        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Passes the position stored in the title's tag during bind.
        mRssCallback.onArticleSelected(((Integer) ButterKnife.findById(v, R.id.title).getTag()));
    }

    /**
     * Shows the placeholder while loading and the bitmap on success, and hides the view on
     * failure; the next bind with a main image sets it visible again.
     */
    class MainImageTarget implements Target {

        private ImageView imageView;

        public MainImageTarget(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            this.imageView.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            this.imageView.setVisibility(View.GONE);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            this.imageView.setImageDrawable(placeHolderDrawable);
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash come from the wrapped ImageView: equals asks the view whether it
            // equals the other object, and hashCode returns the view's hash.
            return this.imageView.equals(o);
        }

        @Override
        public int hashCode() {
            return this.imageView.hashCode();
        }

    }

}
