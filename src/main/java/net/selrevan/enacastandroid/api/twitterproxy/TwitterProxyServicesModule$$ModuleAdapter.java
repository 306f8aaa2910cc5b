/*
 * Describes TwitterProxyServicesModule to Dagger's runtime by stating its injects, includes and
 * flags, creating the module, and registering the one binding that hands out TwitterProxyService
 * under the realTwitterProxyService name. The key strings and the complete and library flags
 * mirror the module's @Module and @Named annotations, so any change there must be copied here, or
 * the fragment's injection will not find the binding.
 */
package net.selrevan.enacastandroid.api.twitterproxy;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class TwitterProxyServicesModule$$ModuleAdapter extends ModuleAdapter<TwitterProxyServicesModule> {
  /**
   * The "members/<class>" key names the class whose fields this module may inject, matching
   * injects = {TwitterListFragment.class}.
   */
  private static final String[] INJECTS = { "members/net.selrevan.enacastandroid.fragments.TwitterListFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public TwitterProxyServicesModule$$ModuleAdapter() {
    super(net.selrevan.enacastandroid.api.twitterproxy.TwitterProxyServicesModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public TwitterProxyServicesModule newModule() {
    return new TwitterProxyServicesModule();
  }

  @Override public void getBindings(BindingsGroup map, TwitterProxyServicesModule module) {
    // The key joins the qualifier and the type, so only an injection point annotated
    // @Named("realTwitterProxyService") receives this service.
    map.contributeProvidesBinding("@javax.inject.Named(value=realTwitterProxyService)/net.selrevan.enacastandroid.api.twitterproxy.TwitterProxyService", new ProvideTwitterProxyServiceProvidesAdapter(module));
  }

  /**
   * Binding that delegates to the module's provider method.
   */
  public static final class ProvideTwitterProxyServiceProvidesAdapter extends ProvidesBinding<net.selrevan.enacastandroid.api.twitterproxy.TwitterProxyService>
      implements Provider<net.selrevan.enacastandroid.api.twitterproxy.TwitterProxyService> {
    private final TwitterProxyServicesModule module;

    public ProvideTwitterProxyServiceProvidesAdapter(TwitterProxyServicesModule module) {
      // The false argument leaves the binding unscoped, so each get() calls the module method
      // again and yields a new service proxy, while all of them share one RestAdapter.
      super("@javax.inject.Named(value=realTwitterProxyService)/net.selrevan.enacastandroid.api.twitterproxy.TwitterProxyService", false, "net.selrevan.enacastandroid.api.twitterproxy.TwitterProxyServicesModule", "provideTwitterProxyService");
      this.module = module;
      setLibrary(true);
    }

    @Override public net.selrevan.enacastandroid.api.twitterproxy.TwitterProxyService get() {
      return module.provideTwitterProxyService();
    }
  }
}
