/*
 * Shows YouTube videos fetched from EnacastService in a RecyclerView with pull-to-refresh,
 * filtered by a tag id, where -1 means no tag. onCreate injects the service and reads the tag from
 * the arguments. onCreateView binds the views, sets up the list and starts the first fetch. A
 * swipe or recovered connectivity re-runs updateYoutubeList, whose callback, while the fragment is
 * still added, hides the progress view and hands the videos to the adapter. Video clicks are
 * forwarded to the parent YouTubeTagsViewPagerFragment, so this fragment must be nested in one.
 */
package net.selrevan.enacastandroid.fragments;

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

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

import net.selrevan.enacastandroid.BuildConfig;
import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.adapters.YoutubeAdapter;
import net.selrevan.enacastandroid.api.enacast.EnacastService;
import net.selrevan.enacastandroid.api.enacast.GetYoutubeVideosResponse;
import net.selrevan.enacastandroid.application.MyApp;
import net.selrevan.enacastandroid.data.YouTubeVideo;
import net.selrevan.enacastandroid.data.YouTubeVideoTag;
import net.selrevan.enacastandroid.helpers.ConnectionCheckHelper;
import net.selrevan.enacastandroid.helpers.StatisticsHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class YouTubeListFragment extends AbstractContentFragment implements YoutubeAdapter.OnVideoClickedListener {

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    private YoutubeAdapter youtubeAdapter;


    @InjectView(R.id.progress_container)
    LinearLayout progress_container;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout mPullToRefreshLayout;


    private ArrayList<YouTubeVideo> youtube_videos_list;
    private Thread youtube_thread;
    private static int YOUTUBE_UPDATE_FREQ = 60 * 1000; // milliseconds

    private static final String ARG_TAG_ID = "argument_tag_id";
    private int tag;

    @Inject @Named("realEnacastService") EnacastService service;


    /**
     * Tag -1 is sent to the service as is, and setUserVisibleHint uses it to skip tab analytics.
     */
    public static YouTubeListFragment newInstance() {
        Bundle bundle = new Bundle();
        YouTubeListFragment f = new YouTubeListFragment();
        bundle.putInt(ARG_TAG_ID, -1);
        f.setArguments(bundle);
        return f;
    }

    public static YouTubeListFragment newInstance(YouTubeVideoTag youTubeVideoTag) {
        Bundle bundle = new Bundle();
        YouTubeListFragment f = new YouTubeListFragment();
        // Stores the tag's Enacast id, which later becomes the tag filter passed to
        // getYoutubeVideos.
        bundle.putInt(ARG_TAG_ID, youTubeVideoTag.getEnacast_id());

        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApp) getActivity().getApplication()).inject(this);
        // Needs arguments set through a newInstance factory, because getArguments returns null on
        // a fragment built without them. The injection just above supplies service before
        // onCreateView fetches videos.
        tag = getArguments().getInt(ARG_TAG_ID);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Sends a tab-change analytics event, with the tag id as its value, only when the tab
        // becomes visible and a real tag is set.
        super.setUserVisibleHint(isVisibleToUser);

        // lanzamos evento solo si lo mira en pestaña
        if (isVisibleToUser && tag != -1)
            StatisticsHelper.analyticsTrackEvent(getActivity(), StatisticsHelper.EVENT_CATEGORY_NAVIGATION, StatisticsHelper.EVENT_ACTION_CHANGE_VIDEO_TAB, "examplestation", tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause when no thread is held; the field is cleared afterwards
        // either way.
        if (youtube_thread != null)
            youtube_thread.interrupt();
        youtube_thread = null;
    }


    @Override
    public void onInternetRecovered() {
        // Runs a fresh fetch once the base fragment reports that connectivity has returned.
        updateYoutubeList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is never called and the action bar title is never set.
        super.onActivityCreated(savedInstanceState);

        // Inform FragmentManager that this fragment will need to know about the menu.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_youtube_list, container, false);
        // Must come before configureListView and updateYoutubeList, which both use the bound
        // views.
        ButterKnife.inject(this, v);

        // comprobamos conexión
        ConnectionCheckHelper.checkDeviceConnectionsAndShowMessageError(getActivity());

        // Avisamos a las estadísticas de que hemos mostrado el fragment
        StatisticsHelper.analyticsTrackView(getActivity(), "YouTubeListFragment");

        // Creates the adapter before the first fetch, since the success callback calls
        // youtubeAdapter.setData.
        configureListView();

        updateYoutubeList();
        return v;
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((MainActivity) getActivity()).setActionBarTitle(R.string.youtube);
    }

    private void updateYoutubeList(){
        // Mostramos el progreso del pull to refresh mientras dura la actualización
        mPullToRefreshLayout.setRefreshing(true);
        // The call is asynchronous; the radio id comes from build configuration and tag is the
        // filter, -1 when untagged.
        service.getYoutubeVideos(BuildConfig.radio_id, tag, new Callback<GetYoutubeVideosResponse>() {
            @Override
            public void success(GetYoutubeVideosResponse getYoutubeVideosResponse, Response response) {
                // The response can arrive after the fragment is detached, so views are only
                // touched while it is still added.
                if(isAdded()) {
                    // The progress view is hidden only on success; after a failure it stays
                    // visible and only the refresh spinner stops.
                    progress_container.setVisibility(View.GONE);
                    youtubeAdapter.setData(getYoutubeVideosResponse.getYouTubeVideos());
                    // The cast requires the response list to be an ArrayList.
                    youtube_videos_list = (ArrayList<YouTubeVideo>) getYoutubeVideosResponse.getYouTubeVideos();
                    mPullToRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(isAdded()) {
                    mPullToRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onToolbarClicked() {
        super.onToolbarClicked();
        // Jumps the list back to its first item when the toolbar is tapped.
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Configuración básica de la lista. Nos encargamos de asignarle el adapter, configurar las
     * acciones de pulsar un item y la configuración del pull to refresh
     *
     */
    private void configureListView(){
        // manejamos los eventos del pull to refresh
        mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateYoutubeList();

                // lanzamos el evento de pull to refresh
                StatisticsHelper.analyticsTrackEvent(getActivity(), StatisticsHelper.EVENT_CATEGORY_NAVIGATION, StatisticsHelper.EVENT_ACTION_PULL_TO_REFRESH, "youtube", -1L);
            }
        });


        // Tells the RecyclerView that its size does not depend on the adapter's contents, so data
        // changes skip a full relayout.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager;
        // On tablets the column count comes from resources; a value of 2, for example, gives two
        // vertical staggered columns. Other devices get a single-column linear list.
        if (getResources().getBoolean(R.bool.tablet))
            // The number of Columns
            mLayoutManager = new StaggeredGridLayoutManager(getResources().getInteger(R.integer.youtube_columns), StaggeredGridLayoutManager.VERTICAL);
        else
            mLayoutManager = new LinearLayoutManager(getActivity());


        recyclerView.setLayoutManager(mLayoutManager);

        // The fragment is passed to the adapter's constructor and is also registered as its click
        // listener.
        youtubeAdapter = new YoutubeAdapter(this);
        youtubeAdapter.setOnVideoClickListener(this);
        recyclerView.setAdapter(youtubeAdapter);
    }

    /**
     * Casts the parent fragment, so this fragment must be hosted inside
     * YouTubeTagsViewPagerFragment or the cast throws ClassCastException.
     */
    @Override
    public void onVideoClicked(YouTubeVideo youtubevideo) {
        ((YouTubeTagsViewPagerFragment) getParentFragment()).onVideoClicked(youtubevideo);
    }
}
