/*
 * Shows an RSS feed as a scrolling list, fetched through the injected RssProxyService and
 * refreshed by pull-down or when connectivity returns. onCreate injects the service, and
 * onCreateView binds the views, configures the list and adapter, then starts the first fetch.
 * configureListView must run before updateRssList because the success callback writes to
 * rssAdapter. A successful fetch both feeds the adapter and keeps the entries in rssList, which
 * openRssItem reads by the position the adapter reports when an item is tapped.
 */
package net.selrevan.enacastandroid.fragments;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.activities.RssItemActivity;
import net.selrevan.enacastandroid.adapters.RssAdapter;
import net.selrevan.enacastandroid.api.rssproxy.GetRssToJsonResponse;
import net.selrevan.enacastandroid.api.rssproxy.RssEntry;
import net.selrevan.enacastandroid.api.rssproxy.RssProxyService;
import net.selrevan.enacastandroid.application.MyApp;
import net.selrevan.enacastandroid.helpers.ConnectionCheckHelper;
import net.selrevan.enacastandroid.helpers.StatisticsHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Rss list fragment
 */
public class RssListFragment extends AbstractContentFragment {

    // Update RSS each 1 minute
    private final static int RSS_UPDATE_FREQ = 1000 * 60;
    private final long mShortAnimationDuration = 200;
    private Thread rss_thread;
    /**
     * Holds the same entries last given to rssAdapter; positions from item taps index into it, so
     * it must stay in step with the adapter's data.
     */
    private ArrayList<RssEntry> rssList;
    @InjectView(R.id.progress_container)
    LinearLayout progress_container;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout mPullToRefreshLayout;
    /**
     * Filled in onCreate by the application's object graph with the binding named
     * realRssProxyService.
     */
    @Inject
    @Named("realRssProxyService")
    RssProxyService service;
    private Picasso p;
    private RssAdapter rssAdapter;
    /**
     * Current animator
     */
    private AnimatorSet mCurrentAnimator;

    /**
     * Returns a new instance of this fragment.
     */
    public static RssListFragment newInstance() {
        return new RssListFragment();
    }

    public RssListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApp) getActivity().getApplication()).inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rss_thread != null)
            rss_thread.interrupt();
        rss_thread = null;
    }

    @Override
    public void onInternetRecovered() {
        // Refetches the feed as soon as connectivity returns, without waiting for a pull-down.
        updateRssList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this onCreateOptionsMenu is not called, and the action bar title would not be
        // set.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rss, container, false);

        // Must run before configureListView, which dereferences the bound SwipeRefreshLayout and
        // RecyclerView.
        ButterKnife.inject(this, v);

        ConnectionCheckHelper.checkDeviceConnectionsAndShowMessageError(getActivity());
        StatisticsHelper.analyticsTrackView(getActivity(), "RssFragment");

        configureListView();

        updateRssList();

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Add menu items
        super.onCreateOptionsMenu(menu, inflater);

        // Set title bar
        ((MainActivity) getActivity()).setActionBarTitle(R.string.news);
    }


    /**
     * Fetches the RSS data from the service and updates the list
     */
    private void updateRssList() {
        // Shows the spinner at once; both callbacks turn it off, so it does not stay on after a
        // failed request.
        mPullToRefreshLayout.setRefreshing(true);
        // Only the first URL in the RssFeeds array is fetched.
        String feed_url = getResources().getStringArray(R.array.RssFeeds)[0];
        service.getRssToJson(feed_url, new Callback<GetRssToJsonResponse>() {
            @Override
            public void success(GetRssToJsonResponse getRsstoJsonResponse, Response response) {
                // The response may arrive after the fragment has left its activity; isAdded keeps
                // the callback from touching views and resources then.
                if (isAdded()) {
                    progress_container.setVisibility(View.GONE);
                    rssAdapter.setData(getRsstoJsonResponse.getEntries());
                    // Keeps the list the adapter now shows so openRssItem can look entries up by
                    // position; the cast requires getEntries to return an ArrayList at runtime.
                    rssList = (ArrayList<RssEntry>) getRsstoJsonResponse.getEntries();
                    mPullToRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isAdded()) {
                    // On failure only the spinner is cleared; the list keeps whatever it showed
                    // before.
                    mPullToRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /**
     * Method called when the toolbar is clicked
     */
    @Override
    public void onToolbarClicked() {
        super.onToolbarClicked();
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Configures the list view and the pull to refresh layout
     */
    private void configureListView() {
        // Enables pull to refresh
        mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateRssList();
                StatisticsHelper.analyticsTrackEvent(getActivity(),
                        StatisticsHelper.EVENT_CATEGORY_NAVIGATION,
                        StatisticsHelper.EVENT_ACTION_PULL_TO_REFRESH,
                        "rss", -1);
            }
        });

        // Tells the RecyclerView that adapter changes do not alter its own size, so it need not
        // relayout itself when the data changes.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager;
        // Tablets get a vertical staggered grid with the column count from R.integer.rss_columns;
        // other devices get a single-column list.
        if (getResources().getBoolean(R.bool.tablet))
            mLayoutManager = new StaggeredGridLayoutManager(getResources().getInteger(R.integer.rss_columns), StaggeredGridLayoutManager.VERTICAL);
        else
            mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(mLayoutManager);

        rssAdapter = new RssAdapter();
        // Item taps arrive as adapter positions and open the matching entry in RssItemActivity.
        rssAdapter.setOnRssItemClickListener(new RssAdapter.OnRssItemClickListener() {
            @Override
            public void onArticleSelected(int position) {
                openRssItem(position);
            }
        });
        recyclerView.setAdapter(rssAdapter);
    }


    private void openRssItem(int position) {
        StatisticsHelper.analyticsTrackEvent(getActivity(),
                StatisticsHelper.EVENT_CATEGORY_NAVIGATION,
                StatisticsHelper.EVENT_ACTION_OPEN_RSS_ITEM,
                "examplestation", -1);

        // Sends both the position and the RssEntry itself to RssItemActivity; the position must
        // lie within rssList for the lookup to succeed.
        Intent i = new Intent(getActivity(), RssItemActivity.class);
        i.putExtra(RssItemActivity.ARG_CURRENT_POSITION, position);
        i.putExtra(RssItemActivity.ARG_RSS_ITEM, rssList.get(position));
        startActivity(i);
    }
}
