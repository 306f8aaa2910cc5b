/*
 * Shows the radio's programs in a grid filled from the local database, then refreshes them from
 * the Enacast service and writes the downloaded list back. onCreateView inflates and binds the
 * views, builds the adapter from Program.getAll() and starts a refresh; onResume starts one again
 * only while the adapter is still empty. updateProgramsList either shows the error view and waits
 * for the connection to return, or calls the service; on success it hands the response to
 * SaveProgramsDBAndLoad, which saves and prunes programs on a background thread and then reloads
 * the adapter on the main thread. The options menu drives search, filter and sort calls on that
 * same adapter.
 */
package net.selrevan.enacastandroid.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activeandroid.ActiveAndroid;
import com.antonioleiva.recyclerviewextensions.GridLayoutManager;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import net.selrevan.enacastandroid.BuildConfig;
import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.adapters.ProgramsAdapter;
import net.selrevan.enacastandroid.api.enacast.EnacastService;
import net.selrevan.enacastandroid.api.enacast.GetProgramsResponse;
import net.selrevan.enacastandroid.application.MyApp;
import net.selrevan.enacastandroid.data.Program;
import net.selrevan.enacastandroid.helpers.ConnectionCheckHelper;
import net.selrevan.enacastandroid.helpers.StatisticsHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProgramsListFragment extends AbstractContentFragment {

	public static ProgramsListFragment newInstance() {
		return new ProgramsListFragment();
	}

	@InjectView(R.id.recycler_view)
	RecyclerView recyclerView;

	@InjectView(R.id.progress_container)
	LinearLayout progress_container;

	@InjectView(R.id.font_icon_container_error_download)
	LinearLayout font_icon_container_error_download;

	@InjectView(R.id.font_icon_error_download)
	TextView font_icon_error_download;

	@InjectView(R.id.font_icon_error_download_text)
	TextView font_icon_error_download_text;

	/**
	 * Set by the Dagger injection in onCreate, using the binding named realEnacastService; it must
	 * be present before onCreateView calls updateProgramsList.
	 */
	@Inject @Named("realEnacastService")
	EnacastService service;

	/**
	 * Created in configureListView during onCreateView; onResume, the search listener, the menu
	 * handlers and the network callbacks all assume it already exists.
	 */
	private ProgramsAdapter programsListAdapter;

    /**
     * The application object injects service (and the superclass members) here, before any view
     * exists, so that the refresh started in onCreateView has a service to call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApp) getActivity().getApplication()).inject(this);
		setHasOptionsMenu(true);
    }

	@Override
	public void onResume() {
		super.onResume();
		// onCreateView already starts a refresh, so this runs another one only when no program has
		// been loaded yet.
		if (programsListAdapter.isEmpty()) {
			updateProgramsList();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.simple_recyclerview, container,
				false);
        // Binds the five @InjectView fields; the typeface and text setup below uses them, so it
        // must come first.
        ButterKnife.inject(this, v);

		StatisticsHelper.analyticsTrackView(getActivity(),
				"ProgramsListFragment");

		// The error icon is text drawn with the ionicons font loaded from the app assets, so the
		// typeface is set before the icon string.
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"ionicons.ttf");
		font_icon_error_download.setTypeface(tf);
		font_icon_error_download.setText(getText(R.string.ion_filing));
		font_icon_error_download_text
				.setText(getText(R.string.couldnt_download_programs_list));

        // configureListView must run before updateProgramsList, which reads programsListAdapter.
        configureListView();
		updateProgramsList();

		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.programs_list_menu, menu);

		((MainActivity) getActivity()).setActionBarTitle(R.string.podcast_list);

		SearchManager searchManager = (SearchManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
				.getActionView();

		// Tint the search button icon
		final Drawable newIcon = menu.findItem(R.id.action_search).getIcon();
        // mutate() gives this icon its own drawable state, so the colour filter does not tint
        // other users of the same drawable resource.
        newIcon.mutate().setColorFilter(getResources().getColor(R.color.enacast_text_color_primary), PorterDuff.Mode.SRC_IN);

		// Configure the search info and add any event listeners
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getActivity().getComponentName()));
		searchView.setIconifiedByDefault(true);
		// Both submitting and every text change filter the adapter, so results update while
		// typing; returning true marks the query as handled.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				searchProgram(query);

				return true;
			}

			@Override
			public boolean onQueryTextChange(String query) {
				searchProgram(query);

				return true;
			}
		});
	}

    @Override
    public void onToolbarClicked() {
        super.onToolbarClicked();
        // Tapping the toolbar scrolls the grid back to its first item.
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Checkable items are toggled by hand, so the branches below read the new state: an
		// unchecked archive item becomes checked and showArchivedPrograms(true) is called.
		if (item.isCheckable())
			item.setChecked(!item.isChecked());

		switch (item.getItemId()) {
		case R.id.action_search:

			// Only logs the event; the filtering itself happens in the query listener set in
			// onCreateOptionsMenu.
			StatisticsHelper.analyticsTrackEvent(getActivity(),
					StatisticsHelper.EVENT_CATEGORY_NAVIGATION,
					StatisticsHelper.EVENT_ACTION_FILTER_PROGRAMS, "Search",
					-1L);
			break;
		case R.id.show_onair_programs:
			programsListAdapter.showOnAirPrograms(item.isChecked());
			StatisticsHelper.analyticsTrackEvent(getActivity(),
					StatisticsHelper.EVENT_CATEGORY_NAVIGATION,
					StatisticsHelper.EVENT_ACTION_FILTER_PROGRAMS,
					"Show_onair_programs",
					item.isChecked() ? StatisticsHelper.TRUE
							: StatisticsHelper.FALSE);
			break;
		case R.id.show_archived_programs:
			programsListAdapter.showArchivedPrograms(item.isChecked());
			StatisticsHelper.analyticsTrackEvent(getActivity(),
					StatisticsHelper.EVENT_CATEGORY_NAVIGATION,
					StatisticsHelper.EVENT_ACTION_FILTER_PROGRAMS,
					"Show_archived_programs",
					item.isChecked() ? StatisticsHelper.TRUE
							: StatisticsHelper.FALSE);
			break;
		case R.id.smart_sort:
			programsListAdapter.enableSmartSort(item.isChecked());
			StatisticsHelper.analyticsTrackEvent(getActivity(),
					StatisticsHelper.EVENT_CATEGORY_NAVIGATION,
					StatisticsHelper.EVENT_ACTION_FILTER_PROGRAMS,
					"Enable_smart_sort",
					item.isChecked() ? StatisticsHelper.TRUE
							: StatisticsHelper.FALSE);
            break;

		}

		// Each item, handled here or not, still returns the superclass result.
		return super.onOptionsItemSelected(item);

	}

	private void configureListView() {
		recyclerView.setHasFixedSize(true);

		RecyclerView.LayoutManager mLayoutManager;
        // The column count comes from an integer resource, so it can differ between resource
        // configurations.
        mLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.programs_list_columns), 1);

		recyclerView.setLayoutManager(mLayoutManager);

		// The adapter starts from the stored rows, so cached programs appear at once without
		// waiting for the network.
		programsListAdapter = new ProgramsAdapter(Program.getAll(), (ActionBarActivity) getActivity());
		recyclerView.setAdapter(programsListAdapter);

		// With cached rows both status views are hidden; with none they keep their layout state
		// until updateProgramsList sets them.
		if (!programsListAdapter.isEmpty()) {
			progress_container.setVisibility(View.GONE);
			font_icon_container_error_download.setVisibility(View.GONE);
		}
	}

    /**
     * Holds the latest save task so that a newer successful response can cancel one still running.
     */
    private AsyncTask saveProgramsDBAsyncTask;

    private void updateProgramsList() {

        // Offline with cached programs, the list stays as it is and no recovery listener is
        // registered; only an empty list shows the error view.
        if (!ConnectionCheckHelper.isConnected(getActivity())) {
            if (programsListAdapter.isEmpty() && !ConnectionCheckHelper.isConnected(getActivity())) {
                progress_container.setVisibility(View.GONE);
                font_icon_container_error_download.setVisibility(View.VISIBLE);
                registerForInternetRecover();
            }
        } else {
            // Online, the loader covers the list only when it is empty; with cached data the
            // refresh runs without changing the views.
            if (programsListAdapter.isEmpty()) {
                progress_container.setVisibility(View.VISIBLE);
                font_icon_container_error_download.setVisibility(View.GONE);
            }

            service.getProgramsList(BuildConfig.radio_id, new Callback<GetProgramsResponse>() {

                @Override
                public void success(GetProgramsResponse getProgramsResponse, Response response) {

                    // The response can arrive after the fragment has been detached, when its views
                    // and activity are no longer usable, so it is then dropped.
                    if (isAdded()) {
                        if (saveProgramsDBAsyncTask != null) {
                            // A cancelled AsyncTask skips onPostExecute, so only the latest
                            // response reloads the adapter.
                            saveProgramsDBAsyncTask.cancel(true);
                        }

                        // THREAD_POOL_EXECUTOR runs the save in parallel with other AsyncTasks
                        // instead of queueing it on the default serial executor.
                        saveProgramsDBAsyncTask = new SaveProgramsDBAndLoad().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getProgramsResponse);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // With nothing cached, the error view replaces the loader until the connection
                    // returns.
                    if (isAdded() && programsListAdapter.isEmpty()) {
                        progress_container.setVisibility(View.GONE);
                        font_icon_container_error_download.setVisibility(View.VISIBLE);
                        registerForInternetRecover();
                    }
                }
            });
        }
    }

	private void searchProgram(String query) {
		// Any NullPointerException raised while filtering is swallowed, so a query never ends the
		// fragment.
		if (isAdded()){

			try {
				programsListAdapter.filter(query);
			} catch (NullPointerException n) {
			}
		}
	}

	public class SaveProgramsDBAndLoad extends AsyncTask<GetProgramsResponse, Void, Void> {
		@Override
		protected Void doInBackground(GetProgramsResponse... params) {
			GetProgramsResponse getProgramsResponse = params[0];
			// Cancelling here makes the task skip onPostExecute, so the views and adapter keep
			// their current state.
			if (getProgramsResponse == null || getProgramsResponse.getPrograms() == null){
				cancel(true);
				return null;
			}

			// All saves and deletions share one database transaction.
			ActiveAndroid.beginTransaction();
			try {
				int i;
				// Save downloaded programs, keeping their local opened count
				SparseBooleanArray existingPrograms = new SparseBooleanArray();
				for (i = 0; i < getProgramsResponse.getPrograms().size(); i++) {

					// Copying the stored opened count onto the downloaded object keeps the local
					// count across refreshes; programs not yet stored keep whatever count they
					// arrived with.
					Program program = Program.getByEnacastId(getProgramsResponse.getPrograms().get(i).getEnacast_id());
					if (program != null) {
						getProgramsResponse.getPrograms().get(i).setOpened_count(program.getOpened_count());
					}
					getProgramsResponse.getPrograms().get(i).save();
					existingPrograms.append(getProgramsResponse.getPrograms().get(i).getEnacast_id(), true);
				}
				// Marked successful before the deletions, which still belong to the same
				// transaction and are committed only by endTransaction.
				ActiveAndroid.setTransactionSuccessful();

				// Remove stored programs that are no longer in the downloaded list
				List<Program> dbPrograms = Program.getAll();
				// Example: stored ids 3, 5 and 8 with a download of 3 and 8 deletes the row for 5.
				for (i = 0; i < dbPrograms.size(); i++) {
					if (!existingPrograms.get(dbPrograms.get(i).getEnacast_id(), false)) {
						dbPrograms.get(i).delete();
					}
				}
			} finally {
				// In finally, so the transaction is always closed; an exception before
				// setTransactionSuccessful rolls every save back.
				ActiveAndroid.endTransaction();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// Runs on the main thread after a successful save; the adapter is reloaded from the
			// database, so it shows exactly the rows now stored.
			progress_container.setVisibility(View.GONE);
			font_icon_container_error_download.setVisibility(View.GONE);
			programsListAdapter.setData(Program.getAll());
		}
	}

	@Override
	public void onInternetRecovered() {
		// Reached after registerForInternetRecover was called because the list could not be
		// loaded; it retries the same refresh.
		updateProgramsList();
	}
}
