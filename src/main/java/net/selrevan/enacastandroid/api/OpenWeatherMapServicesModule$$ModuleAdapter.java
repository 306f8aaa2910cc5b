/*
 * Lets Dagger's object graph use OpenWeatherMapServicesModule without reflection. The constructor
 * passes the injects list and the module's flags, and newModule creates the module. getBindings
 * adds one binding that calls provideOpenWeatherService for each request of an OpenWeatherService
 * named realOpenWeatherService.
 */
package net.selrevan.enacastandroid.api;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

import net.selrevan.enacastandroid.api.openweathermap.OpenWeatherService;

/**
 * Registers the bindings of OpenWeatherMapServicesModule with Dagger under string keys, as the annotation
 * processor would: Dagger 1 loads module adapters only from these generated classes.
 */
public final class OpenWeatherMapServicesModule$$ModuleAdapter extends ModuleAdapter<OpenWeatherMapServicesModule> {
  /**
   * TodayFragment is also listed by EnacastServicesModule because it needs both services, which is
   * why neither module is complete on its own.
   */
  private static final String[] INJECTS = { "members/net.selrevan.enacastandroid.fragments.WeatherFragment", "members/net.selrevan.enacastandroid.fragments.TodayFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public OpenWeatherMapServicesModule$$ModuleAdapter() {
    // Same flags as the platform module: incomplete, so the other module can supply the rest, and
    // library, so unused bindings are not errors.
    super(OpenWeatherMapServicesModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public OpenWeatherMapServicesModule newModule() {
    return new OpenWeatherMapServicesModule();
  }

  @Override public void getBindings(BindingsGroup map, OpenWeatherMapServicesModule module) {
    map.contributeProvidesBinding(ProvideOpenWeatherServiceProvidesAdapter.KEY, new ProvideOpenWeatherServiceProvidesAdapter(module));
  }

  public static final class ProvideOpenWeatherServiceProvidesAdapter extends ProvidesBinding<OpenWeatherService>
      implements Provider<OpenWeatherService> {
    /**
     * Must match exactly the key TodayFragment$$InjectAdapter requests for the weather service,
     * qualifier included.
     */
    static final String KEY = "@javax.inject.Named(value=realOpenWeatherService)/net.selrevan.enacastandroid.api.openweathermap.OpenWeatherService";
    private final OpenWeatherMapServicesModule module;

    public ProvideOpenWeatherServiceProvidesAdapter(OpenWeatherMapServicesModule module) {
      super(KEY, false, "net.selrevan.enacastandroid.api.OpenWeatherMapServicesModule", "provideOpenWeatherService");
      this.module = module;
      setLibrary(true);
    }

    @Override public OpenWeatherService get() {
      // Calls the module on every request, so each injection gets a new OpenWeatherService proxy
      // over the shared RestAdapter.
      return module.provideOpenWeatherService();
    }
  }
}
