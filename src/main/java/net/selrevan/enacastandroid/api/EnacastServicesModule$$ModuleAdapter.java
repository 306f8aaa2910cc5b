/*
 * Lets Dagger's object graph use EnacastServicesModule without reflection. The constructor passes
 * the module's injects list as members keys, plus its flags. newModule creates the module, and
 * getBindings adds one binding that calls provideEnacastService each time an EnacastService named
 * realEnacastService is requested.
 */
package net.selrevan.enacastandroid.api;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

import net.selrevan.enacastandroid.api.enacast.EnacastService;

/**
 * Registers the bindings of EnacastServicesModule with Dagger under string keys, as the annotation
 * processor would: Dagger 1 loads module adapters only from these generated classes.
 */
public final class EnacastServicesModule$$ModuleAdapter extends ModuleAdapter<EnacastServicesModule> {
  /**
   * Each entry is the members key of a class whose fields this module may inject, one for each
   * class in the module annotation's injects list.
   */
  private static final String[] INJECTS = { "members/net.selrevan.enacastandroid.fragments.PlayerFragment", "members/net.selrevan.enacastandroid.fragments.ProgramsListFragment", "members/net.selrevan.enacastandroid.fragments.PodcastListFragment", "members/net.selrevan.enacastandroid.fragments.YouTubeListFragment", "members/net.selrevan.enacastandroid.fragments.YouTubeTagsViewPagerFragment", "members/net.selrevan.enacastandroid.fragments.TodayFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public EnacastServicesModule$$ModuleAdapter() {
    // complete false lets bindings stay unresolved here for other modules to supply; library true
    // keeps bindings that nothing uses from being reported.
    super(EnacastServicesModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public EnacastServicesModule newModule() {
    return new EnacastServicesModule();
  }

  @Override public void getBindings(BindingsGroup map, EnacastServicesModule module) {
    map.contributeProvidesBinding(ProvideEnacastServiceProvidesAdapter.KEY, new ProvideEnacastServiceProvidesAdapter(module));
  }

  public static final class ProvideEnacastServiceProvidesAdapter extends ProvidesBinding<EnacastService>
      implements Provider<EnacastService> {
    /**
     * Must equal, character for character, the key the inject adapters request, such as
     * TodayFragment$$InjectAdapter; the Named qualifier is part of it.
     */
    static final String KEY = "@javax.inject.Named(value=realEnacastService)/net.selrevan.enacastandroid.api.enacast.EnacastService";
    private final EnacastServicesModule module;

    public ProvideEnacastServiceProvidesAdapter(EnacastServicesModule module) {
      // false marks the binding as not a singleton, so get runs on every request.
      super(KEY, false, "net.selrevan.enacastandroid.api.EnacastServicesModule", "provideEnacastService");
      this.module = module;
      setLibrary(true);
    }

    @Override public EnacastService get() {
      return module.provideEnacastService();
    }
  }
}
