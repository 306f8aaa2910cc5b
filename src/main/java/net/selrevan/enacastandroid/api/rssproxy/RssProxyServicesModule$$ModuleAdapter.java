/*
 * Connects RssProxyServicesModule to the Dagger 1 object graph. It names RssListFragment as the
 * class to inject, creates the module, and registers one provides binding under the
 * realRssProxyService qualifier. When asked for an RssProxyService, the binding delegates to the
 * module's provider method.
 */
package net.selrevan.enacastandroid.api.rssproxy;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class RssProxyServicesModule$$ModuleAdapter extends ModuleAdapter<RssProxyServicesModule> {
  private static final String[] INJECTS = { "members/net.selrevan.enacastandroid.fragments.RssListFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public RssProxyServicesModule$$ModuleAdapter() {
    // After the module class, injects list, static injections and overrides flag come the
    // includes, then complete set to true and library set to true, matching the @Module
    // annotation.
    super(RssProxyServicesModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public RssProxyServicesModule newModule() {
    return new RssProxyServicesModule();
  }

  @Override public void getBindings(BindingsGroup map, RssProxyServicesModule module) {
    // This key string, qualifier included, must match the one the injection site asks for, or the
    // fragment's RssProxyService dependency will not resolve.
    map.contributeProvidesBinding("@javax.inject.Named(value=realRssProxyService)/net.selrevan.enacastandroid.api.rssproxy.RssProxyService", new ProvideRssProxyServiceProvidesAdapter(module));
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements {@link javax.inject.Provider}.
   * It provides the {@link RssProxyService} value through the
   * {@link net.selrevan.enacastandroid.api.rssproxy.RssProxyServicesModule#provideRssProxyService()} method.
   */
  public static final class ProvideRssProxyServiceProvidesAdapter extends ProvidesBinding<RssProxyService>
      implements Provider<RssProxyService> {
    private final RssProxyServicesModule module;

    public ProvideRssProxyServiceProvidesAdapter(RssProxyServicesModule module) {
      // The false argument makes this a non-singleton binding, so Dagger does not cache the value
      // it returns.
      super("@javax.inject.Named(value=realRssProxyService)/net.selrevan.enacastandroid.api.rssproxy.RssProxyService", false, "net.selrevan.enacastandroid.api.rssproxy.RssProxyServicesModule", "provideRssProxyService");
      this.module = module;
      // The library flag lets the graph accept this binding even if nothing uses it.
      setLibrary(true);
    }

    /**
     * Because the binding is not a singleton, each get calls the module again, and the module
     * creates a new service proxy from the shared adapter.
     */
    @Override public RssProxyService get() { return module.provideRssProxyService(); }
  }
}
