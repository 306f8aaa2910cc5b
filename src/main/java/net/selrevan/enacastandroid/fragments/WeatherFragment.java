/*
 * Shows current weather and a two-day forecast for the city id from BuildConfig, fetched through
 * the injected OpenWeatherService. onCreateView binds views, labels the two forecast days and sets
 * the icon font; onResume starts a background thread that posts updateWeatherInfo to the handler
 * every WEATHER_UPDATE_FREQ milliseconds, and onPause interrupts it. Each update sends two
 * independent requests, one for current conditions and one for the forecast, whose callbacks write
 * to views only while the fragment is added. The last shown condition ids are kept in fields so
 * icons animate only when the id changes.
 */
package net.selrevan.enacastandroid.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import net.selrevan.enacastandroid.BuildConfig;
import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.api.openweathermap.GetForecastResponse;
import net.selrevan.enacastandroid.api.openweathermap.GetWeatherResponse;
import net.selrevan.enacastandroid.api.openweathermap.OpenWeatherService;
import net.selrevan.enacastandroid.application.MyApp;
import net.selrevan.enacastandroid.helpers.ConnectionCheckHelper;
import net.selrevan.enacastandroid.helpers.StatisticsHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Weather fragment
 */
public class WeatherFragment extends AbstractContentFragment {

    @InjectView(R.id.weather_svg)
    TextView current_weather_icon;
    @InjectView(R.id.weather_description)
    TextView weather_description;

    @InjectView(R.id.image_forecast_1)
    TextView image_forecast_1;
    @InjectView(R.id.image_forecast_2)
    TextView image_forecast_2;

    @InjectView(R.id.text_forecast_1)
    TextView text_forecast_1;
    @InjectView(R.id.text_forecast_2)
    TextView text_forecast_2;

    @InjectView(R.id.min_forecast_1)
    TextView min_forecast_1;
    @InjectView(R.id.max_forecast_1)
    TextView max_forecast_1;
    @InjectView(R.id.min_forecast_2)
    TextView min_forecast_2;
    @InjectView(R.id.max_forecast_2)
    TextView max_forecast_2;

    // Update Weather each 10 seconds
    private final static int WEATHER_UPDATE_FREQ = 10000;
    /**
     * Bound to the looper of the thread that constructs the fragment; the update thread posts to
     * it so view changes run there rather than on the worker thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Last condition id drawn by each icon; -1 starts them off so that the first response with any
     * other id draws the icons.
     */
    private int current_weather_id = -1;
    private int forecast1_id = -1;
    private int forecast2_id = -1;

    @Inject
    @Named("realOpenWeatherService")
    OpenWeatherService service;
    private Thread weather_thread;

    /**
     * Counts taps on the current icon; past ten, taps replace its glyph with a drawable
     * background.
     */
    private int easter_egg_counter = 0;


    /**
     * Returns a new instance of this fragment.
     */
    public static WeatherFragment newInstance() {
        return new WeatherFragment();
    }

    public WeatherFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApp) getActivity().getApplication()).inject(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops periodic updates: the interrupt ends the worker's sleep and loop, and the null
        // lets configureAutoUpdate start a fresh thread on the next resume.
        if (weather_thread != null)
            weather_thread.interrupt();
        weather_thread = null;
    }

    @Override
    public void onInternetRecovered() {
        updateWeatherInfo();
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
        View v = inflater.inflate(R.layout.fragment_weather, container, false);

        ButterKnife.inject(this, v);

        ConnectionCheckHelper.checkDeviceConnectionsAndShowMessageError(getActivity());
        StatisticsHelper.analyticsTrackView(getActivity(), "WeatherFragment");

        // Today plus one and plus two days, each formatted as the full weekday name in the "ca"
        // locale, label the two forecast columns. If today is Monday, the labels name Tuesday and
        // Wednesday. They are computed only when the view is created.
        GregorianCalendar gc = new GregorianCalendar();
        gc.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = new SimpleDateFormat("EEEE", new Locale("ca")).format(gc.getTime());
        gc.add(Calendar.DAY_OF_MONTH, 1);
        String past_tomorrow = new SimpleDateFormat("EEEE", new Locale("ca")).format(gc.getTime());

        text_forecast_1.setText(tomorrow);
        text_forecast_2.setText(past_tomorrow);

        // The three icon views show weather glyphs as text, so the icon strings set later are
        // drawn in this asset font.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "climacons-webfont.ttf");
        current_weather_icon.setTypeface(font);

        image_forecast_1.setTypeface(font);
        image_forecast_2.setTypeface(font);

        // Starts the pulse on the current icon; the first update with a new id clears it before
        // bouncing out.
        Animation pulse = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);
        current_weather_icon.startAnimation(pulse);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Add menu items
        super.onCreateOptionsMenu(menu, inflater);

        // Set title bar
        ((MainActivity) getActivity()).setActionBarTitle(R.string.weather);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the updater, which also fetches at once because the loop posts
        // before it sleeps.
        configureAutoUpdate();
    }


    @OnClick(R.id.weather_svg)
    public void currentWeatherIconClicked() {
        // From the eleventh tap on, the text is cleared and the drawable set; the counter is never
        // reset, and an update with a new id sets icon text again but leaves the background.
        easter_egg_counter++;
        if (easter_egg_counter > 10) {
            current_weather_icon.setText("");
            current_weather_icon.setBackgroundResource(R.drawable.sharknado);
        }
    }

    /**
     * Configures the periodic weather auto update
     */
    private void configureAutoUpdate() {
        // Interrupting any previous thread first keeps at most one updater running across repeated
        // resumes.
        if (weather_thread != null)
            weather_thread.interrupt();
        weather_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loops until interrupted: each pass posts one update and then sleeps 10000
                    // ms, so updates run at start and every ten seconds after. An interrupt during
                    // or before the sleep throws and exits the loop.
                    while (true) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateWeatherInfo();
                            }
                        });
                        Thread.sleep(WEATHER_UPDATE_FREQ);
                    }
                } catch (InterruptedException e) {
                    // Stopped by interrupt
                }
            }
        });
        weather_thread.start();
    }

    /**
     * Fetches the weather data from the service and updates the UI
     */
    private void updateWeatherInfo() {
        // The current-conditions and forecast requests run independently; either may finish first,
        // and a failure of one still lets the other update its views.
        service.getCurrentConditions(BuildConfig.open_weather_map_city_id, new Callback<GetWeatherResponse>() {
            @Override
            public void success(final GetWeatherResponse getWeatherResponse, Response response) {

                if (isAdded()) {

                    // The icon is redrawn only when the condition id changes; the description
                    // with its temperature is set on every update.
                    if (current_weather_id != getWeatherResponse.getCurrentWeather().getOpenweathermap_weather_id()) {
                        // Storing the new id before the animation starts means a later response
                        // with the same id does not restart it.
                        current_weather_id = getWeatherResponse.getCurrentWeather().getOpenweathermap_weather_id();

                        // Bounce out runs first; only when it ends does the listener set the new
                        // glyph and bounce it back in, so the old icon is not swapped
                        // mid-animation.
                        Animation bounce_out = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_out);
                        bounce_out.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                current_weather_icon.setText(getWeatherResponse.getCurrentWeather().getClimaconIcon());
                                Animation bounce_in = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_in);
                                current_weather_icon.clearAnimation();
                                current_weather_icon.startAnimation(bounce_in);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        // Clearing stops the pulse or any earlier bounce so the new animation
                        // starts from the view's resting state.
                        current_weather_icon.clearAnimation();
                        current_weather_icon.startAnimation(bounce_out);
                    }
                    // With getCurrentTempCelsius returning 18, the text is 18, the degree sign, a
                    // space, then the description string.
                    weather_description.setText(getWeatherResponse.getCurrentTempCelsius() + "º " + getResources().getString(getWeatherResponse.getCurrentWeather().getDescriptionResource()));
                }
            }

            // A failed request leaves the icon, description and stored id unchanged; the next tick
            // retries.
            @Override
            public void failure(RetrofitError error) {

            }
        });

        service.getForecast(BuildConfig.open_weather_map_city_id, new Callback<GetForecastResponse>() {
            @Override
            public void success(GetForecastResponse getForecastResponse, Response response) {
                if (isAdded()) {

                    // One animation object serves both slots, so when both ids change, both icons
                    // bounce in together.
                    Animation bounce_in = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_in);

                    // Entries 1 and 2 of the list fill the first and second forecast slots, so the
                    // list must hold at least three entries. Each slot's icon redraws only when its
                    // own id changes; min and max are set on every update.
                    if (forecast1_id != getForecastResponse.getConditions_list().get(1).getWeather().getOpenweathermap_weather_id()) {
                        forecast1_id = getForecastResponse.getConditions_list().get(1).getWeather().getOpenweathermap_weather_id();
                        image_forecast_1.clearAnimation();
                        image_forecast_1.setText(getForecastResponse.getConditions_list().get(1).getWeather().getClimaconIcon());
                        image_forecast_1.startAnimation(bounce_in);
                    }
                    min_forecast_1.setText(getForecastResponse.getConditions_list().get(1).getTemp().getMinCelsius() + "º");
                    max_forecast_1.setText(getForecastResponse.getConditions_list().get(1).getTemp().getMaxCelsius() + "º");

                    if (forecast2_id != getForecastResponse.getConditions_list().get(2).getWeather().getOpenweathermap_weather_id()) {
                        forecast2_id = getForecastResponse.getConditions_list().get(2).getWeather().getOpenweathermap_weather_id();
                        image_forecast_2.clearAnimation();
                        image_forecast_2.setText(getForecastResponse.getConditions_list().get(2).getWeather().getClimaconIcon());
                        image_forecast_2.startAnimation(bounce_in);
                    }
                    min_forecast_2.setText(getForecastResponse.getConditions_list().get(2).getTemp().getMinCelsius() + "º");
                    max_forecast_2.setText(getForecastResponse.getConditions_list().get(2).getTemp().getMaxCelsius() + "º");
                }
            }

            // A failed forecast request changes nothing; the next tick tries again.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
