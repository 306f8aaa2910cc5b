/*
 * Supplies RssListFragment instances to the Dagger object graph and fills their injected fields.
 * attach resolves the two bindings this adapter needs, getDependencies reports them to the graph,
 * and get and injectMembers then use them, so attach must run before either. Injection first sets
 * the fragment's service from the binding registered under the realRssProxyService name, then
 * passes the same object to the parent class's members binding so that AbstractContentFragment's
 * fields are filled too.
 */
package net.selrevan.enacastandroid.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.selrevan.enacastandroid.api.rssproxy.RssProxyService;

/**
 * A binding for {@link net.selrevan.enacastandroid.fragments.RssListFragment}'s constructor with
 * its members injected.  This implements all of the {@code @Inject}-annotated members of {@code RssListFragment}'s
 * ancestors as well.
 */
public final class RssListFragment$$InjectAdapter extends Binding<RssListFragment>
    implements Provider<RssListFragment>, MembersInjector<RssListFragment> {
  private Binding<RssProxyService> service;
  private Binding<AbstractContentFragment> supertype;

  public RssListFragment$$InjectAdapter() {
    // Registers the provide key and the members key for the class; false means each get builds a
    // new fragment rather than sharing one instance.
    super("net.selrevan.enacastandroid.fragments.RssListFragment", "members/net.selrevan.enacastandroid.fragments.RssListFragment", false, RssListFragment.class);
  }

  @Override public void attach(Linker linker) {
    service = (Binding<RssProxyService>) linker.requestBinding("@javax.inject.Named(value=realRssProxyService)/net.selrevan.enacastandroid.api.rssproxy.RssProxyService", RssListFragment.class, getClass().getClassLoader());
    supertype = (Binding<AbstractContentFragment>) linker.requestBinding("members/net.selrevan.enacastandroid.fragments.AbstractContentFragment", RssListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(service);
    injectMembersBindings.add(supertype);
  }

  @Override public RssListFragment get() {
    RssListFragment result = new RssListFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(RssListFragment object) {
    object.service = service.get();
    supertype.injectMembers(object);
  }
}
