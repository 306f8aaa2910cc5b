/*
 * Shows the programme on air now and the current weather. onCreate injects both services through
 * the application before anything uses them. onCreateView finds the views and runs updateToday,
 * which starts two independent asynchronous requests, and each success fills only its own views.
 * The same reload runs again from onInternetRecovered.
 */
package net.selrevan.enacastandroid.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Named;

import net.selrevan.enacastandroid.BuildConfig;
import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.api.enacast.EnacastService;
import net.selrevan.enacastandroid.api.enacast.GetCurrentLiveResponse;
import net.selrevan.enacastandroid.api.openweathermap.GetWeatherResponse;
import net.selrevan.enacastandroid.api.openweathermap.OpenWeatherService;
import net.selrevan.enacastandroid.application.MyApp;
import net.selrevan.enacastandroid.helpers.ConnectionCheckHelper;
import net.selrevan.enacastandroid.helpers.StatisticsHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * What is on air now and the weather now. A call that fails leaves its part empty.
 */
public class TodayFragment extends AbstractContentFragment {

    /**
     * Both are null until MyApp.inject runs in onCreate, through TodayFragment$$InjectAdapter.
     */
    @Inject @Named("realEnacastService") EnacastService service;
    @Inject @Named("realOpenWeatherService") OpenWeatherService weatherService;

    private TextView program_name;
    private TextView program_description;
    private TextView program_times;
    private TextView weather_icon;
    private TextView weather_description;

    public static TodayFragment newInstance() {
        return new TodayFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApp) getActivity().getApplication()).inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_today, container, false);
        program_name = ButterKnife.findById(v, R.id.title);
        program_description = ButterKnife.findById(v, R.id.description);
        program_times = ButterKnife.findById(v, R.id.today_times);
        weather_icon = ButterKnife.findById(v, R.id.weather_svg);
        weather_description = ButterKnife.findById(v, R.id.weather_description);
        // The weather icon is a character of this font, so the TextView needs it to draw the glyph
        // instead of a letter.
        weather_icon.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "climacons-webfont.ttf"));

        // Its result is not used here: the loads below start either way.
        ConnectionCheckHelper.checkDeviceConnectionsAndShowMessageError(getActivity());
        StatisticsHelper.analyticsTrackView(getActivity(), "TodayFragment");
        // Runs only after the views are found, since both callbacks write to them.
        updateToday();
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((MainActivity) getActivity()).setActionBarTitle(R.string.today);
    }

    @Override
    public void onInternetRecovered() {
        updateToday();
    }

    private void updateToday() {
        service.getCurrentLiveInfo(BuildConfig.radio_codename, new Callback<GetCurrentLiveResponse>() {
            @Override
            public void success(GetCurrentLiveResponse live, Response response) {
                // The reply can arrive after the fragment is detached, and then its views are left
                // alone.
                if (!isAdded()) return;
                program_name.setText(live.getProgram_name());
                program_description.setText(live.getDescription());
                SimpleDateFormat hours = new SimpleDateFormat("HH:mm");
                // The timestamps are in seconds; the L makes the product a long, so multiplying by
                // 1000 cannot overflow int. Example: start 3600 and end 7200 show as 01:00 - 02:00
                // on a device set to UTC, shifted for other zones.
                program_times.setText(hours.format(new Date(live.getStart_ts() * 1000L)) + " - "
                        + hours.format(new Date(live.getEnd_ts() * 1000L)));
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        weatherService.getCurrentConditions(BuildConfig.open_weather_map_city_id, new Callback<GetWeatherResponse>() {
            @Override
            public void success(GetWeatherResponse weather, Response response) {
                if (!isAdded()) return;
                // The icon value is shown as text in the font set in onCreateView.
                weather_icon.setText(weather.getCurrentWeather().getClimaconIcon());
                // Example: a temperature of 21 gives 21º and a space, followed by the localised
                // description string.
                weather_description.setText(weather.getCurrentTempCelsius() + "º "
                        + getString(weather.getCurrentWeather().getDescriptionResource()));
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
