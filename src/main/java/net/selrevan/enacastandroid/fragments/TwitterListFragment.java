/*
 * Shows the configured account's Twitter timeline in a list that can be pulled to refresh.
 * onCreate injects the proxy service, and onCreateView wires the views and the adapter, then
 * starts the first load. updateTweets turns the refresh spinner on, and both callbacks turn it off
 * again. The same load also runs from a pull, and from onInternetRecovered.
 */
package net.selrevan.enacastandroid.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import javax.inject.Inject;
import javax.inject.Named;

import net.selrevan.enacastandroid.BuildConfig;
import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.adapters.TwitterAdapter;
import net.selrevan.enacastandroid.api.twitterproxy.GetTwitterUserTimelineResponse;
import net.selrevan.enacastandroid.api.twitterproxy.TwitterProxyService;
import net.selrevan.enacastandroid.application.MyApp;
import net.selrevan.enacastandroid.helpers.ConnectionCheckHelper;
import net.selrevan.enacastandroid.helpers.StatisticsHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The station's Twitter timeline, with pull to refresh.
 */
public class TwitterListFragment extends AbstractContentFragment {

    /**
     * Number of tweets asked of the proxy on every load.
     */
    private static final int TWEETS_COUNT = 30;

    /**
     * Null until MyApp.inject runs in onCreate, through TwitterListFragment$$InjectAdapter.
     */
    @Inject @Named("realTwitterProxyService") TwitterProxyService service;

    private View progress_container;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mPullToRefreshLayout;
    private TwitterAdapter twitterAdapter;

    public static TwitterListFragment newInstance() {
        return new TwitterListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApp) getActivity().getApplication()).inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the RSS list layout, which holds the progress view, recycler view and swipe
        // container found below.
        View v = inflater.inflate(R.layout.fragment_rss, container, false);
        progress_container = ButterKnife.findById(v, R.id.progress_container);
        recyclerView = ButterKnife.findById(v, R.id.recycler_view);
        mPullToRefreshLayout = ButterKnife.findById(v, R.id.swipe_container);

        ConnectionCheckHelper.checkDeviceConnectionsAndShowMessageError(getActivity());
        StatisticsHelper.analyticsTrackView(getActivity(), "TwitterListFragment");

        mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateTweets();
                // The analytics event is logged after the load has started, with -1 as its value.
                StatisticsHelper.analyticsTrackEvent(getActivity(),
                        StatisticsHelper.EVENT_CATEGORY_NAVIGATION,
                        StatisticsHelper.EVENT_ACTION_PULL_TO_REFRESH, "twitter", -1L);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is in place before updateTweets so that the success callback has a target
        // for setData.
        twitterAdapter = new TwitterAdapter();
        recyclerView.setAdapter(twitterAdapter);

        // Runs after the swipe container is found, since updateTweets starts by calling
        // setRefreshing on it.
        updateTweets();
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((MainActivity) getActivity()).setActionBarTitle(R.string.twitter);
    }

    @Override
    public void onToolbarClicked() {
        super.onToolbarClicked();
        // Scrolls back to the newest tweet, the first row.
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onInternetRecovered() {
        updateTweets();
    }

    private void updateTweets() {
        // The spinner shows for every load, including the first one and reloads after
        // reconnecting; both callbacks clear it only while the fragment is added.
        mPullToRefreshLayout.setRefreshing(true);
        service.getUserTimeline(BuildConfig.twitter_screen_name, TWEETS_COUNT, new Callback<GetTwitterUserTimelineResponse>() {
            @Override
            public void success(GetTwitterUserTimelineResponse timeline, Response response) {
                if (isAdded()) {
                    // The full-screen progress view is hidden only on success, so after a failed
                    // first load it stays.
                    progress_container.setVisibility(View.GONE);
                    twitterAdapter.setData(timeline.getTweets());
                    mPullToRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    // A failure keeps any tweets already shown and only stops the spinner.
                    mPullToRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
