/*
 * Shows the radio's YouTube videos in a ViewPager whose pages are built from the `tags` list.
 * loadTags() sends one videos call for ALL_TAGS when the view is created and again when the
 * internet comes back, and only the tag list of the answer is used; showTabs() refills `tags` and
 * installs a fresh pager adapter that reads it. Each video tap goes to onVideoClicked(), and every
 * path through it ends in openVideo(), which sends an ACTION_VIEW intent for the video's watch
 * URL.
 */
package net.selrevan.enacastandroid.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import net.selrevan.enacastandroid.BuildConfig;
import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.api.enacast.EnacastService;
import net.selrevan.enacastandroid.api.enacast.GetYoutubeVideosResponse;
import net.selrevan.enacastandroid.application.MyApp;
import net.selrevan.enacastandroid.data.YouTubeVideo;
import net.selrevan.enacastandroid.data.YouTubeVideoAd;
import net.selrevan.enacastandroid.data.YouTubeVideoTag;
import net.selrevan.enacastandroid.helpers.StatisticsHelper;
import net.selrevan.enacastandroid.util.PicassoUtils;
import net.selrevan.enacastandroid.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One tab per video tag, each a YouTubeListFragment, or one list of all videos when the radio has
 * no tags. A video is opened after its current ad, if it has one.
 */
public class YouTubeTagsViewPagerFragment extends AbstractContentFragment {

    /** The videos call with this tag answers all videos, with the radio's tags. */
    private static final int ALL_TAGS = -1;

    /**
     * Filled by MyApp.inject() in onCreate(); it is null before then. The name must match the key
     * the inject adapter requests.
     */
    @Inject @Named("realEnacastService") EnacastService service;

    private ViewPager viewPager;
    /**
     * The adapter reads this list on each call, so showTabs() changes its contents in place rather
     * than replacing it.
     */
    private final List<YouTubeVideoTag> tags = new ArrayList<>();

    public static YouTubeTagsViewPagerFragment newInstance() {
        return new YouTubeTagsViewPagerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApp) getActivity().getApplication()).inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_youtube_tags, container, false);
        viewPager = ButterKnife.findById(v, R.id.pager);
        StatisticsHelper.analyticsTrackView(getActivity(), "YouTubeTagsViewPagerFragment");
        // The pager has no adapter until the answer arrives, so it stays empty until then.
        loadTags();
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((MainActivity) getActivity()).setActionBarTitle(R.string.youtube);
    }

    @Override
    public void onInternetRecovered() {
        loadTags();
    }

    private void loadTags() {
        service.getYoutubeVideos(BuildConfig.radio_id, ALL_TAGS, new Callback<GetYoutubeVideosResponse>() {
            @Override
            public void success(GetYoutubeVideosResponse response, Response r) {
                // The answer can arrive after the fragment is detached; showTabs() needs an
                // attached fragment for getChildFragmentManager() and getString().
                if (isAdded()) showTabs(response.getYouTubeVideosTags());
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed call is shown like an answer without tags: one page with all the
                // videos.
                if (isAdded()) showTabs(null);
            }
        });
    }

    private void showTabs(List<YouTubeVideoTag> newTags) {
        tags.clear();
        // A null tag list counts as empty.
        if (newTags != null) tags.addAll(newTags);
        // Pages are nested fragments, so they belong to the child fragment manager. A new adapter
        // drops the pages built for the previous tag list.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // With no tags there is only position 0, which is the untagged list of all videos.
                return tags.isEmpty() ? YouTubeListFragment.newInstance() : YouTubeListFragment.newInstance(tags.get(position));
            }

            @Override
            public int getCount() {
                // Never fewer than one page: 0 tags give 1 page, 3 tags give 3 pages.
                return Math.max(1, tags.size());
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tags.isEmpty() ? getString(R.string.youtube) : tags.get(position).getName();
            }
        });
    }

    /**
     * Shows the video's current ad, if any, and opens the video when the ad is closed.
     */
    public void onVideoClicked(final YouTubeVideo video) {
        // Without a current ad the video opens at once, with no dialog.
        final YouTubeVideoAd ad = video.getCurrentAd();
        if (ad == null) {
            openVideo(video);
            return;
        }
        // The ad is counted as shown before its dialog is built.
        StatisticsHelper.analyticsTrackEvent(getActivity(), StatisticsHelper.EVENT_CATEGORY_ADS,
                StatisticsHelper.EVENT_ACTION_SHOW_AD, BuildConfig.radio_codename, ad.getEnacast_id());

        View adView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_youtube_ad, null);
        ((TextView) ButterKnife.findById(adView, R.id.title)).setText(ad.getTitle());
        ((TextView) ButterKnife.findById(adView, R.id.description)).setText(ad.getDescription());
        ImageView image = ButterKnife.findById(adView, R.id.mainImage);
        // Without an image URL the image view keeps whatever the layout gives it.
        if (!Utils.isEmpty(ad.getImage_700x100())) {
            PicassoUtils.with(getActivity()).load(ad.getImage_700x100())
                    .placeholder(R.drawable.media_image_placeholder).into(image);
        }

        // The Play button has no listener of its own: tapping it only dismisses the dialog. Any
        // dismissal, whether by Play, back or tapping outside, reaches onDismiss and so opens the
        // video.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(adView)
                .setPositiveButton(R.string.play, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        openVideo(video);
                    }
                })
                .create();
        // Tapping the ad body opens its link while the dialog stays open; the video opens only
        // once the dialog is dismissed.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.analyticsTrackEvent(getActivity(), StatisticsHelper.EVENT_CATEGORY_ADS,
                        StatisticsHelper.EVENT_ACTION_CLICK_AD, BuildConfig.radio_codename, ad.getEnacast_id());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink())));
            }
        });
        dialog.show();
    }

    private void openVideo(YouTubeVideo video) {
        // The dismiss callback can fire after the fragment is detached, and startActivity() needs
        // an attached fragment.
        if (!isAdded()) return;
        StatisticsHelper.analyticsTrackEvent(getActivity(), StatisticsHelper.EVENT_CATEGORY_PLAYER,
                StatisticsHelper.EVENT_ACTION_PLAY_VIDEO, BuildConfig.radio_codename, video.getEnacast_id());
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + video.getYoutubeID())));
    }
}
