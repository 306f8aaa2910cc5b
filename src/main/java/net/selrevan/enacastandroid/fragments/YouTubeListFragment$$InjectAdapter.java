/*
 * Supplies YouTubeListFragment instances to a Dagger object graph and fills in their injectable
 * members. attach looks up two bindings by key: the EnacastService qualified with the name
 * realEnacastService, and the members binding of AbstractContentFragment. getDependencies reports
 * both bindings as members dependencies. get builds a fragment and passes it to injectMembers.
 * attach must run before get or injectMembers, because both binding fields stay null until then.
 */
package net.selrevan.enacastandroid.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.selrevan.enacastandroid.api.enacast.EnacastService;

public final class YouTubeListFragment$$InjectAdapter extends Binding<YouTubeListFragment> implements Provider<YouTubeListFragment>, MembersInjector<YouTubeListFragment> {
  private Binding<EnacastService> service;
  private Binding<AbstractContentFragment> supertype;

  public YouTubeListFragment$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call builds a new
    // fragment.
    super("net.selrevan.enacastandroid.fragments.YouTubeListFragment", "members/net.selrevan.enacastandroid.fragments.YouTubeListFragment", false, YouTubeListFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    service = (Binding<EnacastService>) linker.requestBinding("@javax.inject.Named(value=realEnacastService)/net.selrevan.enacastandroid.api.enacast.EnacastService", YouTubeListFragment.class, getClass().getClassLoader());
    // Requests only the superclass's members binding rather than a provider, so the superclass's
    // fields are injected into this same object.
    supertype = (Binding<AbstractContentFragment>) linker.requestBinding("members/net.selrevan.enacastandroid.fragments.AbstractContentFragment", YouTubeListFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for the object graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(service);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-injected instance.
   */
  @Override
  public YouTubeListFragment get() {
    YouTubeListFragment result = new YouTubeListFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods on {@code object}.
   */
  @Override
  public void injectMembers(YouTubeListFragment object) {
    object.service = service.get();
    // The fragment's own service field is set before the superclass's members are injected.
    supertype.injectMembers(object);
  }

}
