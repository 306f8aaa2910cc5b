/*
 * Supplies the platform API proxy to the listed fragments. This module and
 * OpenWeatherMapServicesModule both create their services from one RestAdapter. getRestAdapter
 * builds it lazily against ENDPOINT, reading replies through RetrofitClientCache and parsing them
 * with the app's Gson.
 */
package net.selrevan.enacastandroid.api;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import net.selrevan.enacastandroid.api.enacast.EnacastService;
import net.selrevan.enacastandroid.fragments.PlayerFragment;
import net.selrevan.enacastandroid.fragments.PodcastListFragment;
import net.selrevan.enacastandroid.fragments.ProgramsListFragment;
import net.selrevan.enacastandroid.fragments.TodayFragment;
import net.selrevan.enacastandroid.fragments.YouTubeListFragment;
import net.selrevan.enacastandroid.fragments.YouTubeTagsViewPagerFragment;
import net.selrevan.enacastandroid.util.Utils;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Provides the platform's API. complete = false because TodayFragment also needs the weather
 * service of OpenWeatherMapServicesModule.
 */
@Module(
        injects = {
                PlayerFragment.class,
                ProgramsListFragment.class,
                PodcastListFragment.class,
                YouTubeListFragment.class,
                YouTubeTagsViewPagerFragment.class,
                TodayFragment.class,
        },
        complete = false,
        library = true
)
public class EnacastServicesModule {

    public static final String ENDPOINT = "http://castplatform.example";

    // Static, so it is shared by every module instance and by OpenWeatherMapServicesModule; it
    // stays null until the first getRestAdapter call.
    private static RestAdapter restAdapter;

    // Every injection gets a new service proxy over one shared RestAdapter.
    @Provides
    @Named("realEnacastService")
    EnacastService provideEnacastService() {
        return getRestAdapter().create(EnacastService.class);
    }

    // synchronized so that two first calls on different threads cannot both see null and build two
    // adapters.
    static synchronized RestAdapter getRestAdapter() {
        if (restAdapter == null) {
            // Built once, so the client, endpoint and converter set here apply to every service
            // created from it, the weather service included.
            restAdapter = new RestAdapter.Builder()
                    .setClient(new RetrofitClientCache())
                    .setEndpoint(ENDPOINT)
                    .setConverter(new GsonConverter(Utils.getGson()))
                    .build();
        }
        return restAdapter;
    }
}
