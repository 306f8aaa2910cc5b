/*
 * Supplies WeatherFragment instances to the Dagger object graph and fills their injected fields.
 * attach resolves the OpenWeatherService binding registered under the realOpenWeatherService name
 * and the members binding of AbstractContentFragment; getDependencies reports both to the graph,
 * and get and injectMembers rely on them, so attach must come first. Injection sets the subclass
 * field before passing the object to the parent's members binding.
 */
package net.selrevan.enacastandroid.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.selrevan.enacastandroid.api.openweathermap.OpenWeatherService;

/**
 * A binding for {@link net.selrevan.enacastandroid.fragments.WeatherFragment}'s constructor with
 * its members injected.  This implements all of the {@code @Inject}-annotated members of {@code WeatherFragment}'s
 * ancestors as well.
 */
public final class WeatherFragment$$InjectAdapter extends Binding<WeatherFragment>
    implements Provider<WeatherFragment>, MembersInjector<WeatherFragment> {
  private Binding<OpenWeatherService> service;
  private Binding<AbstractContentFragment> supertype;

  public WeatherFragment$$InjectAdapter() {
    super("net.selrevan.enacastandroid.fragments.WeatherFragment", "members/net.selrevan.enacastandroid.fragments.WeatherFragment", false, WeatherFragment.class);
  }

  @Override public void attach(Linker linker) {
    service = (Binding<OpenWeatherService>) linker.requestBinding("@javax.inject.Named(value=realOpenWeatherService)/net.selrevan.enacastandroid.api.openweathermap.OpenWeatherService", WeatherFragment.class, getClass().getClassLoader());
    supertype = (Binding<AbstractContentFragment>) linker.requestBinding("members/net.selrevan.enacastandroid.fragments.AbstractContentFragment", WeatherFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(service);
    injectMembersBindings.add(supertype);
  }

  @Override public WeatherFragment get() {
    WeatherFragment result = new WeatherFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Works on any existing fragment, not only ones built by get, so a fragment created with
   * newInstance can still have its fields filled.
   */
  @Override public void injectMembers(WeatherFragment object) {
    object.service = service.get();
    supertype.injectMembers(object);
  }
}
