/*
 * Lets Dagger create and fill a TwitterListFragment. attach looks up the Named TwitterProxyService
 * binding and the members injector of AbstractContentFragment. injectMembers sets the service
 * field, then lets the supertype binding fill the fields it declares. attach must run first, since
 * get and injectMembers read the bindings it stores.
 */
package net.selrevan.enacastandroid.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.selrevan.enacastandroid.api.twitterproxy.TwitterProxyService;

/**
 * Injects the @Inject fields of TwitterListFragment, as the annotation processor would: the
 * binding keys name each qualifier as the other adapters do.
 */
public final class TwitterListFragment$$InjectAdapter extends Binding<TwitterListFragment>
        implements Provider<TwitterListFragment>, MembersInjector<TwitterListFragment> {
    private Binding<TwitterProxyService> service;
    private Binding<AbstractContentFragment> supertype;

    public TwitterListFragment$$InjectAdapter() {
        super("net.selrevan.enacastandroid.fragments.TwitterListFragment",
                "members/net.selrevan.enacastandroid.fragments.TwitterListFragment", false, TwitterListFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The key must match exactly, qualifier included, the one under which a module provides
        // TwitterProxyService, or linking fails.
        service = (Binding<TwitterProxyService>) linker.requestBinding(
                "@javax.inject.Named(value=realTwitterProxyService)/net.selrevan.enacastandroid.api.twitterproxy.TwitterProxyService",
                TwitterListFragment.class, getClass().getClassLoader());
        // The two extra flags say that the supertype need not have injectable fields and is a
        // library binding.
        supertype = (Binding<AbstractContentFragment>) linker.requestBinding(
                "members/net.selrevan.enacastandroid.fragments.AbstractContentFragment",
                TwitterListFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only members dependencies are listed, because get builds with the no-argument
        // constructor.
        injectMembersBindings.add(service);
        injectMembersBindings.add(supertype);
    }

    @Override
    public TwitterListFragment get() {
        TwitterListFragment result = new TwitterListFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TwitterListFragment object) {
        // Set before the supertype runs, which then fills AbstractContentFragment's own fields.
        object.service = service.get();
        supertype.injectMembers(object);
    }
}
