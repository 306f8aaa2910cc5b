/*
 * Shows one program's podcast episodes in a list under a header that slides up as the list
 * scrolls. newInstance stores only the program id; onCreate injects dependencies and reloads the
 * Program, then onCreateView binds the views, sets up the toolbar, loads the header and logo
 * images, fills the adapter with the podcasts the program already holds, and calls
 * updatePodcastList. A successful download runs SavePodcastDBAndLoad, which merges the response
 * into the database and then refreshes the adapter. With no connection, or a failed download while
 * the list is empty, it shows an error view and retries through onInternetRecovered. The fields
 * bound in onCreateView are used by every later step, so onCreate and onCreateView must run first.
 */
package net.selrevan.enacastandroid.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.activeandroid.ActiveAndroid;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import net.selrevan.enacastandroid.BuildConfig;
import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.activities.PodcastListActivity;
import net.selrevan.enacastandroid.api.enacast.EnacastService;
import net.selrevan.enacastandroid.api.enacast.GetPodcastResponse;
import net.selrevan.enacastandroid.application.MyApp;
import net.selrevan.enacastandroid.data.Podcast;
import net.selrevan.enacastandroid.data.Program;
import net.selrevan.enacastandroid.helpers.ConnectionCheckHelper;
import net.selrevan.enacastandroid.helpers.StatisticsHelper;
import net.selrevan.enacastandroid.util.AlphaForegroundColorSpan;
import net.selrevan.enacastandroid.util.PicassoUtils;
import net.selrevan.enacastandroid.util.Utils;
import net.selrevan.enacastandroid.views.KenBurnsView;
import net.selrevan.enacastandroid.views.PodcastRowView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PodcastListFragment extends InternetAwareFragment {

	/**
	 * Set in onAttach to the hosting activity; onPodcastClicked passes the chosen podcast to it.
	 */
	OnPodcastSelectedListener mCallback;
	/**
	 * Passed as the limit argument of getPodcastList on every request.
	 */
	private static final int PODCAST_LIST_LIMIT = 365;

	/**
	 * Filled by MyApp.inject in onCreate; the Named qualifier selects the binding registered as
	 * realEnacastService.
	 */
	@Inject @Named("realEnacastService") EnacastService service;

	/**
	 * The fields marked InjectView are bound by ButterKnife.inject in onCreateView and are null
	 * before that.
	 */
	@InjectView(R.id.listview) ListView listView;
	@InjectView(R.id.program_logo) ImageView program_logo;
	@InjectView(R.id.program_logo_container) FrameLayout program_logo_container;
	@InjectView(R.id.program_cover_img) KenBurnsView program_header_img;
	@InjectView(R.id.program_header) RelativeLayout mHeader;
	@InjectView(R.id.toolbar) Toolbar toolbar;
	@InjectView(R.id.header_background) View header_background;
	/**
	 * Loaded in onCreate from the id argument; onCreateView, the adapter, sharing and the save
	 * task all read it.
	 */
	private Program program;

	private PodcastListAdapter podcastListAdapter;

	/**
	 * Header row at list position 0 that reserves space for the header; getScrollY uses its height
	 * and onPodcastClicked subtracts one for it.
	 */
	private View mPlaceHolderView;
	private AlphaForegroundColorSpan mAlphaForegroundColorSpan;
	private SpannableString mSpannableString;
	/**
	 * Cache for getToolbarBarHeight; 0 means the height has not been read yet.
	 */
	private int mActionBarHeight;
	/**
	 * Negative limit for the header translation: a 300px header with a 56px toolbar gives -300 +
	 * 56 = -244, so the header stops moving while a toolbar-high strip of it stays visible.
	 */
	private int mMinHeaderTranslation;
	/**
	 * The most recent save task, kept so it can be cancelled when a newer response arrives.
	 */
	private AsyncTask<GetPodcastResponse, Void, Void> savePodcastDBAndLoad;
	private static final String ARG_PROGRAM_ID = "program_id";

	private Picasso picasso;

	@InjectView(R.id.font_icon_container_error_download) LinearLayout font_icon_container_error_download;
	@InjectView(R.id.font_icon_error_download) TextView font_icon_error_download;
	@InjectView(R.id.font_icon_error_download_text) TextView font_icon_error_download_text;
	@InjectView(R.id.progress_container) LinearLayout progress_container;

	private TypedValue mTypedValue = new TypedValue();
	private RectF mRect1 = new RectF();
	private RectF mRect2 = new RectF();

	/**
	 * Day-of-week switches read by updateListFiltered; with all of them true no podcast is
	 * filtered out.
	 */
	boolean showMonday = true;
	boolean showTuesday = true;
	boolean showWednesday = true;
	boolean showThursday = true;
	boolean showFriday = true;
	boolean showSaturday = true;
	boolean showSunday = true;

	/**
	 * Retries the download; updatePodcastList registers for this callback when the list is empty
	 * and there is no connection or the request failed.
	 */
	@Override
	public void onInternetRecovered() {
		updatePodcastList();
	}

	/**
	 * Only the enacast id goes into the arguments, so onCreate rebuilds the Program after
	 * recreation as well.
	 */
	public static PodcastListFragment newInstance(Program program) {
		PodcastListFragment fragment = new PodcastListFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_PROGRAM_ID, program.getEnacast_id());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection has to happen here because onCreateView calls updatePodcastList, which uses
		// service.
		super.onCreate(savedInstanceState);
		((MyApp) getActivity().getApplication()).inject(this);

		program = Program.getByEnacastId(getArguments().getLong(ARG_PROGRAM_ID));
		// Runs on every onCreate, so a recreated fragment counts as another opening.
		this.program.incrementOpenedCount();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setHasOptionsMenu(true);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Rethrows with a message naming the activity so a host missing the interface fails on
		// attach instead of on the first click.
		try {
			mCallback = (OnPodcastSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnPodcastSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_podcastlist, container, false);
		ButterKnife.inject(this, v);

		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				// Only the share item reports itself handled; the home item finishes the activity
				// but still returns false.
				boolean handled = false;
				// handle each case for your menu items
				int id = item.getItemId();

				if (id == R.id.action_share) {
					shareProgram();
					handled = true;
				} else if (id == android.R.id.home) {
					ActivityCompat.finishAfterTransition(getActivity());
				}
				return handled;
			}
		});

		toolbar.inflateMenu(R.menu.podcasts);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityCompat.finishAfterTransition(getActivity());
			}
		});
		toolbar.setNavigationIcon(net.selrevan.enacastandroid.R.drawable.abc_ic_ab_back_mtrl_am_alpha);

		StatisticsHelper.analyticsTrackView(getActivity(),"PodcastListFragment");


		mSmoothInterpolator = new DecelerateInterpolator();
		// getToolbarBarHeight reads the layout params, so this works before the toolbar has been
		// laid out.
		int mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);

		mMinHeaderTranslation =  - mHeaderHeight + getToolbarBarHeight();

		// Reuses the Picasso instance if the view is created again for the same fragment.
		if (picasso == null) {
			picasso = PicassoUtils.with(getActivity());
		}

		// The asset font draws the string resource as an icon glyph in the error view.
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "ionicons.ttf");

		font_icon_error_download.setTypeface(tf);
		font_icon_error_download.setText(getText(R.string.ion_filing));

		font_icon_error_download_text.setText(getText(R.string.couldnt_download_podcast_list));

		//cargo la imagen de cabecera del programa
		if (!Utils.isEmpty(program.getCover()))
			picasso.load(program.getCover()).into(mTargetHeaderImage);

		toolbar.setTitle(program.getName());

		toolbar.setBackgroundColor(getResources().getColor(R.color.enacast_primary_color));

		//configuracion del adapter
		configureListView();
		//descargo el listado de podcasts del servidor
		updatePodcastList();


		return v;
	}



	/**
	 * Logs a share event with the program id before starting the program's own share intent.
	 */
	private void shareProgram() {

		StatisticsHelper.analyticsTrackEvent( getActivity(),
											  StatisticsHelper.EVENT_CATEGORY_SOCIAL,
											  StatisticsHelper.EVENT_ACTION_SHARE_PROGRAM,
											  "examplestation",
											  this.program.getEnacast_id());

		Intent shareIntent = this.program.getShareIntent();
		startActivity(shareIntent);

	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}




	/**
	 * Adapter positions are one lower than ListView positions because of the placeholder header.
	 */
	public class PodcastListAdapter extends BaseAdapter {

		private List<Podcast> innerPodcast = new ArrayList<Podcast>();

		public PodcastListAdapter(List<Podcast> mpodcasts) {
			// The list is kept by reference, so later changes to it show up after
			// notifyDataSetChanged.
			this.innerPodcast = mpodcasts;
		}

		@Override
		public int getCount() {
			return innerPodcast.size();
		}

		@Override
		public Podcast getItem(int position) {
			return innerPodcast.get(position);
		}

		@Override
		public long getItemId(int position) {
			return innerPodcast.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PodcastRowView podcastRowView;
			// Reuses recycled rows; a new row needs the host to be a PodcastListActivity or the
			// cast fails.
			if (convertView == null) {
				podcastRowView = new PodcastRowView((PodcastListActivity)PodcastListFragment.this.getActivity());
			} else {
				podcastRowView = (PodcastRowView) convertView;
			}

			podcastRowView.setPodcast(innerPodcast.get(position));

			return podcastRowView;
		}

		public void setData(List<Podcast> mpodcasts) {
			// An empty or null list leaves the loader visibility unchanged, so it stays up until
			// real data arrives.
			if (mpodcasts != null && mpodcasts.size() != 0) {
				progress_container.setVisibility(View.GONE);
			}
			this.innerPodcast = mpodcasts;

			notifyDataSetChanged();
		}

	}

	/**
	 * A click at ListView position 3 selects adapter item 2, and the podcast is always sent with
	 * play set to true.
	 */
	@OnItemClick(R.id.listview)
	public void onPodcastClicked(int position) {

		//El primer item es una vista de cabecera que ocupa la pantalla inicial donde se muestra la imagen de cabecera.
		//Por eso tengo que suprimir el primer item para obtener el podcast.
		if (position!=0)
			mCallback.onPodcastSelected(podcastListAdapter.getItem(position-1), true);
	}

	public interface OnPodcastSelectedListener {
		void onPodcastSelected(Podcast podcast, boolean play);
	}


	/**
	 * Builds a new list of the program's podcasts whose recording day is switched on, using the
	 * device's default time zone through Calendar. Each podcast matches only one day, so it is
	 * added at most once.
	 */
	private void updateListFiltered(){
		List<Podcast> filteredDataSet = new ArrayList<>();
		List<Podcast> initialDataSet = this.program.getPodcasts();
		Calendar calendar = Calendar.getInstance();
		Date myDate;
		int dow;

		for (int i = 0; i < initialDataSet.size(); i++) {
			// The stored time is in seconds; the long 1000L makes the product a long, so
			// 1,700,000,000 seconds becomes 1,700,000,000,000 ms without int overflow.
			myDate = new Date(initialDataSet.get(i).getRecorded_utc_datetime() * 1000L);
			calendar.setTime(myDate);
			dow=calendar.get(Calendar.DAY_OF_WEEK);

			//Por exemple MONDAY val 2
			if (dow==Calendar.MONDAY && showMonday){
					filteredDataSet.add(initialDataSet.get(i));
			}
			if (dow==Calendar.TUESDAY && showTuesday ){
				filteredDataSet.add(initialDataSet.get(i));
			}
			if (dow==Calendar.WEDNESDAY && showWednesday ){
				filteredDataSet.add(initialDataSet.get(i));
			}
			if (dow==Calendar.THURSDAY  && showThursday){
				filteredDataSet.add(initialDataSet.get(i));
			}
			if (dow==Calendar.FRIDAY && showFriday ){
				filteredDataSet.add(initialDataSet.get(i));
			}
			if (dow==Calendar.SATURDAY  && showSaturday){
				filteredDataSet.add(initialDataSet.get(i));
			}
			if (dow==Calendar.SUNDAY && showSunday ){
				filteredDataSet.add(initialDataSet.get(i));
			}

		}
		// Replaces the adapter data, which also hides the loader if the filtered list is not
		// empty.
		podcastListAdapter.setData(filteredDataSet);
	}




	/**
	 * Uses the podcasts the program already has so the list shows something before the download
	 * finishes.
	 */
	private void configureListView() {
		podcastListAdapter = new PodcastListAdapter(this.program.getPodcasts());

		if (!podcastListAdapter.isEmpty())
			progress_container.setVisibility(View.GONE);

		// The placeholder is added before setAdapter because ListView on older platform versions
		// only accepts header views before an adapter is set.
		mPlaceHolderView = getActivity().getLayoutInflater().inflate(R.layout.view_header_placeholder, listView, false);
		listView.addHeaderView(mPlaceHolderView);

		// The launcher icon is shown until the logo loads into mTargetProgramLogo.
		picasso.load(program.getLogo_256x256())
				.placeholder(R.drawable.ic_launcher)
				.into(mTargetProgramLogo);

		listView.setAdapter(podcastListAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With scrollY 100 and a limit of -244 the header moves to -100; from scrollY 244
				// on it stays at -244. The ratio then runs from 0 to 1, e.g. -100 / -244 ≈ 0.41,
				// and sets the background alpha.
				int scrollY = getScrollY();
				mHeader.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
				toolbar.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));

				float ratio = mHeader.getTranslationY() / mMinHeaderTranslation;

				//el fondo de la cabecera se hace opaco a medida que se desplaza la lista
				header_background.setAlpha(mSmoothInterpolator.getInterpolation(ratio));
			}
		});
		//si ya hay podcasts oculto el loader y el aviso de error
		if (!podcastListAdapter.isEmpty()) {
			progress_container.setVisibility(View.GONE);
			font_icon_container_error_download.setVisibility(View.GONE);
		}
	}


	/**
	 * Offline with an empty list it shows the error view; offline with podcasts it leaves the list
	 * as it is. Online it shows the loader only when the list is empty and always sends the
	 * request, so cached podcasts stay visible during a refresh.
	 */
	private void updatePodcastList(){

		if (!ConnectionCheckHelper.isConnected(getActivity())){
			//si no estoy conectado a la red
			if (podcastListAdapter.isEmpty() && !ConnectionCheckHelper.isConnected(getActivity())){
				//si la lista esta vacia y no estoy conectado
				//oculto el loader y muestro el aviso de error
				progress_container.setVisibility(View.GONE);
				font_icon_container_error_download.setVisibility(View.VISIBLE);

				//me registro para que cuando vuelva a tener internet se recarguen mis datos
				registerForInternetRecover();
			}
		} else{
			//estoy conectado a la red


			if (podcastListAdapter.isEmpty()){
				//si la lista esta vacia
				//muestro el loader
				progress_container.setVisibility(View.VISIBLE);
				font_icon_container_error_download.setVisibility(View.GONE);

			}

			service.getPodcastList(BuildConfig.radio_id,
									this.program.getEnacast_id(),
									PODCAST_LIST_LIMIT,
									new Callback<GetPodcastResponse>() {
										@Override
										public void success(GetPodcastResponse getPodcastResponse, Response response) {
											// The callback can arrive after the fragment is
											// detached, and isAdded skips the work then. A
											// cancelled older task does not run onPostExecute, so
											// only the newest response updates the list.
											if (isAdded()) {
												if (savePodcastDBAndLoad != null)
													savePodcastDBAndLoad.cancel(true);
												// The thread pool lets this task run without waiting
												// behind other tasks on the serial executor.
												savePodcastDBAndLoad = new SavePodcastDBAndLoad()
														.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getPodcastResponse);
											}
										}

										@Override
										public void failure(RetrofitError error) {
											// With nothing cached, the error view replaces the
											// loader until the connection returns.
											if (isAdded() && podcastListAdapter.isEmpty()) {
												progress_container.setVisibility(View.GONE);
												font_icon_container_error_download.setVisibility(View.VISIBLE);
												registerForInternetRecover();
											}
										}
							});
		}



	} // updatePodcastList




	/**
	 * Picasso holds targets only weakly, so this field keeps the callback alive until the image
	 * arrives.
	 */
	private Target mTargetHeaderImage = new Target() {
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
		{
			// The same bitmap is passed twice, so the view pans over a single image.
			if (isAdded()) {
				//Muestro la cabecera
				program_header_img.setBitmaps(bitmap, bitmap);
			}
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable)
		{
			if (isAdded()) {
			}

		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable)
		{
			if (isAdded()) {
			}

		}
	};

	/**
	 * Like the header target, a field so Picasso's weak reference stays valid.
	 */
	private Target mTargetProgramLogo = new Target() {
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
		{
			if (isAdded()) {
				// The background is taken from the pixel at x=1 and half the height, e.g.
				// getPixel(1, 128) for a 256px-high logo, so the logo's edge blends into its
				// container.
				program_logo.setImageBitmap(bitmap);

				//el fondo del logo toma el color del borde izquierdo de la imagen
				program_logo.setBackgroundColor(bitmap.getPixel(1, bitmap.getHeight() / 2 ));

			}
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable)
		{
			if (isAdded()) {
			}

		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable)
		{
			if (isAdded()) {
			}

		}
	};

	/**
	 * Runs in the background inside one database transaction: each downloaded podcast is linked to
	 * the program, keeps the listened flag of the stored podcast with the same enacast id, and is
	 * saved. Stored podcasts whose id is not in the response are then deleted.
	 */
	public class SavePodcastDBAndLoad extends AsyncTask<GetPodcastResponse, Void, Void> {
		@Override
		protected Void doInBackground(GetPodcastResponse... results) {
			GetPodcastResponse getPodcastResponse = results[0];
			ActiveAndroid.beginTransaction();
			try {
				//guardo los podcasts que me he descargado
				SparseBooleanArray existingPodcast = new SparseBooleanArray();
				for (int i = 0; i < getPodcastResponse.getPodcasts().size(); i++) {
					//cablo el podcast al program
					getPodcastResponse.getPodcasts().get(i).program = program;
					Podcast podcast = Podcast.getByEnacastId (getPodcastResponse.getPodcasts().get(i).getEnacast_id());
					if (podcast!=null){
						//recupero el atributoque me marca si esque ha sido escuchado o no, cuando lo actualizo (le meto el mismo id del epsiodio)
						getPodcastResponse.getPodcasts().get(i).setListened(podcast.isListened());
					}
					//actualizo el podcast-program con los datos recibidos del servidor
					getPodcastResponse.getPodcasts().get(i).save();

					//apunto que ya existe esa id, para no borrar ese podcast de la basedatos en siguientes operaciones
					existingPodcast.append(getPodcastResponse.getPodcasts().get(i).getEnacast_id(),true);
				}

				// The deletes below still come before endTransaction, so they are committed
				// together with the saves.
				ActiveAndroid.setTransactionSuccessful();

				//con la lista de ids que me he descargado borro los que no estan en el servidor, pero si en local (eliminados)
				List<Podcast> dbPodcasts = program.getPodcasts();
				// With stored ids 1, 2 and 3 and a response holding 2, 3 and 4, only podcast 1 is
				// deleted.
				for (int i=0;i<dbPodcasts.size();i++){
					//si el podcast descargado anteriormente no lo tengo actualmente en el servidor lo borro (ha sido eliminado)
					if (!existingPodcast.get(dbPodcasts.get(i).getEnacast_id(),false))
						dbPodcasts.get(i).delete();
				}

			} finally {
				// Runs even when an exception is thrown; if setTransactionSuccessful was not
				// reached, the saves are rolled back.
				ActiveAndroid.endTransaction();

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// Runs on the UI thread and rereads the program's podcasts so the list shows the
			// merged result.
			super.onPostExecute(aVoid);
			//actualizo el listview con los podcast que tengo en el programa
			podcastListAdapter.setData(program.getPodcasts());
		}

	}

	/**
	 * Estimates the list's scroll offset from the first visible child, assuming all rows share its
	 * height. With first visible position 2, child top -30, row height 100 and a 500px placeholder
	 * it returns 30 + 200 + 500 = 730; while the placeholder is the first child it returns just
	 * -top, and with no children it returns 0.
	 */
	public int getScrollY() {
		int scrollY = 0;

		View child = listView.getChildAt(0);
		int headerHeight = 0;
		if ( child != null)
		{
			int firstVisiblePosition = listView.getFirstVisiblePosition();

			int top = child.getTop();

			if ( firstVisiblePosition>=1)
			{
				headerHeight = mPlaceHolderView.getHeight();
			}

			scrollY =
					-top
							+ child.getHeight() * firstVisiblePosition
							+ headerHeight;
		}
		return scrollY;
	}

	public int getToolbarBarHeight() {
		// The layout height holds ?attr/actionBarSize from inflation on, so it is known before the
		// toolbar is laid out. Only a non-zero height is cached.
		if (mActionBarHeight != 0) {
			return mActionBarHeight;
		}
		// A non-zero value is cached on later calls; a zero height is read again each time.
		mActionBarHeight = toolbar.getLayoutParams().height;
		return mActionBarHeight;
	}


	/**
	 * Created in onCreateView and used in onScroll; it maps the scroll ratio to the header
	 * background alpha, so a ratio of 0.5 gives 1 - 0.5² = 0.75.
	 */
	private DecelerateInterpolator mSmoothInterpolator;

}
