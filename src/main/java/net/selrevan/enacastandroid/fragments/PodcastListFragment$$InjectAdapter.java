package net.selrevan.enacastandroid.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.selrevan.enacastandroid.api.enacast.EnacastService;

/**
 * A binding {@code InjectAdapter} for {@link net.selrevan.enacastandroid.fragments.PodcastListFragment PodcastListFragment}.
 * <p>
 * This class injects the members of PodcastListFragment and its superclasses. It is
 * used by Dagger to inject instances of the {@code PodcastListFragment} type, as
 * well as any classes that declare their dependency on this type.
 * <p>
 */
public final class PodcastListFragment$$InjectAdapter extends Binding<PodcastListFragment> implements Provider<PodcastListFragment>, MembersInjector<PodcastListFragment> {
  private Binding<EnacastService> service;
  private Binding<InternetAwareFragment> supertype;

  public PodcastListFragment$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get() creates a new fragment.
    super("net.selrevan.enacastandroid.fragments.PodcastListFragment", "members/net.selrevan.enacastandroid.fragments.PodcastListFragment", false, PodcastListFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key must carry the same @Named qualifier as the service field, or linking cannot find
    // the binding.
    service = (Binding<EnacastService>) linker.requestBinding("@javax.inject.Named(value=realEnacastService)/net.selrevan.enacastandroid.api.enacast.EnacastService", PodcastListFragment.class, getClass().getClassLoader());
    supertype = (Binding<InternetAwareFragment>) linker.requestBinding("members/net.selrevan.enacastandroid.fragments.InternetAwareFragment", PodcastListFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(service);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-initialized instance of {@code PodcastListFragment}.
   */
  @Override
  public PodcastListFragment get() {
    // A fragment made here has no arguments bundle; only newInstance sets the program id.
    PodcastListFragment result = new PodcastListFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the members of {@code podcastListFragment} and its superclasses.
   */
  @Override
  public void injectMembers(PodcastListFragment object) {
    // Sets this class's own field first, then injects the superclass members through their own
    // binding.
    object.service = service.get();
    supertype.injectMembers(object);
  }

}
