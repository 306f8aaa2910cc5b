/*
 * Shows tweets as RecyclerView rows with the user name, text, relative time, an optional main
 * image and an avatar. setData takes in the list by reference and refreshes it. Binding loads the
 * main image and the avatar through Picasso targets that belong to each holder. It also prefetches
 * both images for the next two tweets.
 */
package net.selrevan.enacastandroid.adapters;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.api.twitterproxy.Tweet;
import net.selrevan.enacastandroid.application.MyApp;
import net.selrevan.enacastandroid.util.PicassoUtils;
import net.selrevan.enacastandroid.util.Utils;

public class TwitterAdapter extends RecyclerView.Adapter<TwitterAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Created from the first parent's context in onCreateViewHolder and reused by every later
     * holder.
     */
    private Picasso picasso;

    private List<Tweet> innerTweets = new ArrayList<Tweet>();

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView profileAvatar;
        public TextView bodyView;
        public TextView publishedTimeView;

        public ImageView mainImageView;
        public CardView cardView;

        public int current_position;

        /**
         * Each holder keeps its two targets for its whole life, so every load for the row goes
         * through the same instances.
         */
        public MainImageTarget mainImageTarget;
        public AvatarTarget avatarTarget;

        public ViewHolder(View v) {
            super(v);
            titleView = ButterKnife.findById(v, R.id.title);
            profileAvatar = ButterKnife.findById(v, R.id.profile_avatar);
            bodyView = ButterKnife.findById(v, R.id.body);
            publishedTimeView = ButterKnife.findById(v, R.id.published_time);
            mainImageView = ButterKnife.findById(v, R.id.mainImage);
            cardView = ButterKnife.findById(v, R.id.card_view);
            current_position = -1;
        }
    }

    @Override
    public TwitterAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        if(picasso == null) {
            picasso = PicassoUtils.with(parent.getContext());
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_twitter, parent, false);
        v.setOnClickListener(this);
        final TwitterAdapter.ViewHolder vh = new TwitterAdapter.ViewHolder(v);

        vh.mainImageTarget = new MainImageTarget(vh.mainImageView);
        vh.avatarTarget = new AvatarTarget(vh.profileAvatar);

        return vh;
    }

    @Override
    public void onBindViewHolder(TwitterAdapter.ViewHolder holder, int position) {

        Tweet tweet = innerTweets.get(position);
        holder.titleView.setText(tweet.getUser_name());
        holder.bodyView.setText(tweet.getText());

        // There is no missing-time check here; every tweet's datetime is formatted and shown.
        holder.publishedTimeView.setText(Utils.timeSinceCreated(tweet.getDatetime()));

        Resources resources = MyApp.getApp().getResources();
        // 300dp converted to pixels, e.g. 450 px at density 1.5; the main image and the avatar are
        // both resized to this square and center-cropped.
        int dp300 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, resources.getDisplayMetrics());

        /**
         * Main Image
         */

        if (!Utils.isEmpty(tweet.getMain_image())) {
            // Set VISIBLE before each load, because a failed load or an earlier tweet without an
            // image may have hidden this recycled view.
            holder.mainImageView.setVisibility(View.VISIBLE);
            picasso.load(tweet.getMain_image())
                    .placeholder(R.drawable.media_image_placeholder)
                    .resize(dp300, dp300)
                    .centerCrop()
                    .into(holder.mainImageTarget);


        } else {
            holder.mainImageView.setVisibility(View.GONE);
        }

        /**
         * Avatars
         */

        if (!Utils.isEmpty(tweet.getUser_image())) {
            // The same placeholder serves for loading and for errors, so a failed avatar still
            // shows a picture through AvatarTarget.onBitmapFailed.
            picasso.load(tweet.getUser_image())
                    .placeholder(R.drawable.media_image_placeholder)
                    .error(R.drawable.media_image_placeholder)
                    .resize(dp300, dp300)
                    .centerCrop()
                    .into(holder.avatarTarget);
        } else {
            // Cancelling first stops a pending avatar load for an earlier tweet from replacing the
            // launcher icon set next.
            picasso.cancelRequest(holder.avatarTarget);
            holder.profileAvatar.setImageResource(R.drawable.ic_launcher);
        }

        /**
         * Pre-Fetch Images
         */
        if (position+1 < innerTweets.size()) {

            // Fetches the main image and avatar of the next two tweets into Picasso's cache; at
            // the last position nothing is fetched.
            Tweet nextTweet = innerTweets.get(position+1);

            // Main Image
            if (!Utils.isEmpty(nextTweet.getMain_image())) {
                picasso.load(nextTweet.getMain_image()).fetch();
            }

            // Avatar
            if (!Utils.isEmpty(nextTweet.getUser_image())) {
                picasso.load(nextTweet.getUser_image()).fetch();
            }
        }

        if (position+2 < innerTweets.size()) {

            Tweet nextTweet = innerTweets.get(position+2);

            // Main Image
            if (!Utils.isEmpty(nextTweet.getMain_image())) {
                picasso.load(nextTweet.getMain_image()).fetch();
            }

            // Avatar
            if (!Utils.isEmpty(nextTweet.getUser_image())) {
                picasso.load(nextTweet.getUser_image()).fetch();
            }
        }
    }

    @Override
    public int getItemCount() {
        return innerTweets.size();
    }

    public boolean isEmpty() {
        return innerTweets == null || innerTweets.size() == 0;
    }

    public Tweet getItem(int position) {
        return innerTweets.get(position);
    }

    public void setData(List<Tweet> mTweets) {

        // The caller's list is kept by reference, not copied.
        innerTweets = mTweets;

        notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {

        if(Utils.hasLollipop()) {
        }
    }

    /**
     * Shows the placeholder while loading and the bitmap on success, and hides the view on
     * failure; the next bind with a main image makes it visible again.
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
            // equals the other object.
            return this.imageView.equals(o);
        }

        @Override
        public int hashCode() {
            return this.imageView.hashCode();
        }

    }

    /**
     * Unlike the main image, a failure shows the error drawable instead of hiding the view, so the
     * avatar slot always holds a picture.
     */
    class AvatarTarget implements Target {
        private ImageView imageView;

        public AvatarTarget(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            this.imageView.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            this.imageView.setImageDrawable(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            this.imageView.setImageDrawable(placeHolderDrawable);
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash come from the wrapped ImageView, as in MainImageTarget.
            return this.imageView.equals(o);
        }

        @Override
        public int hashCode() {
            return this.imageView.hashCode();
        }

    }
}
