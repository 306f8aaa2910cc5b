package net.selrevan.enacastandroid.api;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import net.selrevan.enacastandroid.api.openweathermap.OpenWeatherService;
import net.selrevan.enacastandroid.fragments.TodayFragment;
import net.selrevan.enacastandroid.fragments.WeatherFragment;

/**
 * Provides the weather proxy, served by the platform's host. complete = false because
 * TodayFragment also needs the platform API of EnacastServicesModule.
 */
@Module(
        injects = {
                WeatherFragment.class,
                TodayFragment.class,
        },
        complete = false,
        library = true
)
public class OpenWeatherMapServicesModule {

    @Provides
    @Named("realOpenWeatherService")
    OpenWeatherService provideOpenWeatherService() {
        return EnacastServicesModule.getRestAdapter().create(OpenWeatherService.class);
    }
}
