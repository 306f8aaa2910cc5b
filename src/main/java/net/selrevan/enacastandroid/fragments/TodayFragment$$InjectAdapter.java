/*
 * Lets Dagger create and fill a TodayFragment. attach looks up three bindings by key in the
 * linker: the two Named services and the members injector of AbstractContentFragment.
 * injectMembers then sets both service fields and hands the object to that supertype binding for
 * the fields it declares. attach must run before get or injectMembers, since both read the
 * bindings it stores.
 */
package net.selrevan.enacastandroid.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.selrevan.enacastandroid.api.enacast.EnacastService;
import net.selrevan.enacastandroid.api.openweathermap.OpenWeatherService;

/**
 * Injects the @Inject fields of TodayFragment, as the annotation processor would: the
 * binding keys name each qualifier as the other adapters do.
 */
public final class TodayFragment$$InjectAdapter extends Binding<TodayFragment>
        implements Provider<TodayFragment>, MembersInjector<TodayFragment> {
    private Binding<EnacastService> service;
    private Binding<OpenWeatherService> weatherService;
    private Binding<AbstractContentFragment> supertype;

    public TodayFragment$$InjectAdapter() {
        // The first key lets the graph provide a TodayFragment and the second injects an existing
        // one; false means it is not a singleton.
        super("net.selrevan.enacastandroid.fragments.TodayFragment",
                "members/net.selrevan.enacastandroid.fragments.TodayFragment", false, TodayFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // These keys must match the KEY strings of the two module adapters exactly, qualifier
        // included, or linking fails.
        service = (Binding<EnacastService>) linker.requestBinding(
                "@javax.inject.Named(value=realEnacastService)/net.selrevan.enacastandroid.api.enacast.EnacastService",
                TodayFragment.class, getClass().getClassLoader());
        weatherService = (Binding<OpenWeatherService>) linker.requestBinding(
                "@javax.inject.Named(value=realOpenWeatherService)/net.selrevan.enacastandroid.api.openweathermap.OpenWeatherService",
                TodayFragment.class, getClass().getClassLoader());
        // The two extra flags say that the supertype need not have injectable fields and is a
        // library binding.
        supertype = (Binding<AbstractContentFragment>) linker.requestBinding(
                "members/net.selrevan.enacastandroid.fragments.AbstractContentFragment",
                TodayFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only members dependencies are listed, because get uses the no-argument constructor and
        // needs nothing to build.
        injectMembersBindings.add(service);
        injectMembersBindings.add(weatherService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public TodayFragment get() {
        TodayFragment result = new TodayFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TodayFragment object) {
        object.service = service.get();
        object.weatherService = weatherService.get();
        // Runs after this class's own fields are set, and fills the fields AbstractContentFragment
        // declares.
        supertype.injectMembers(object);
    }
}
