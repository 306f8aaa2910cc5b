/*
 * Shows a list of videos in a RecyclerView, one row per video with its name, description and a
 * thumbnail fetched by the video's ID. setData swaps in a new list and redraws every row. Each
 * bind tags the row view with its current position, and the one click handler shared by all rows
 * reads that tag back to pick the video it hands to the listener.
 */
package net.selrevan.enacastandroid.adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.data.YouTubeVideo;
import net.selrevan.enacastandroid.util.PicassoUtils;

/**
 * Rows of videos: name, description and thumbnail. A tap hands the video to the listener.
 */
public class YoutubeAdapter extends RecyclerView.Adapter<YoutubeAdapter.ViewHolder> implements View.OnClickListener {

    public interface OnVideoClickedListener {
        void onVideoClicked(YouTubeVideo youtubevideo);
    }

    private final Fragment fragment;
    private OnVideoClickedListener listener;
    /**
     * Starts empty, so getItemCount returns 0 and nothing is drawn before the first setData.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descriptionView;
        public ImageView thumbnailView;

        public ViewHolder(View v) {
            super(v);
            titleView = ButterKnife.findById(v, R.id.title);
            descriptionView = ButterKnife.findById(v, R.id.description);
            thumbnailView = ButterKnife.findById(v, R.id.mainImage);
        }
    }

    public YoutubeAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setOnVideoClickListener(OnVideoClickedListener listener) {
        this.listener = listener;
    }

    public void setData(List<YouTubeVideo> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_youtube, parent, false);
        // The adapter itself is the listener of every row, so rows are told apart only by the tag
        // set in onBindViewHolder.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        YouTubeVideo video = videos.get(position);
        // Set again on every bind because a recycled view moves to new positions; onClick casts it
        // back to Integer to index videos.
        holder.itemView.setTag(position);
        holder.titleView.setText(video.getName());
        holder.descriptionView.setText(video.getDescription());
        // The thumbnail address is built from the video's YouTube ID, and the placeholder drawable
        // shows until that image has loaded.
        PicassoUtils.with(fragment.getActivity())
                .load("http://img.youtube.com/vi/" + video.getYoutubeID() + "/0.jpg")
                .placeholder(R.drawable.media_image_placeholder)
                .into(holder.thumbnailView);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.onVideoClicked(videos.get((Integer) v.getTag()));
        }
    }
}
