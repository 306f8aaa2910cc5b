/*
 * Dagger binding that builds YouTubeTagsViewPagerFragment and fills its injected fields. attach()
 * must run before get() or injectMembers(), because it resolves the two bindings they read: the
 * EnacastService qualified by the name realEnacastService, and the members binding of
 * AbstractContentFragment that fills the superclass's fields. get() only constructs the fragment
 * and then delegates to injectMembers().
 */
package net.selrevan.enacastandroid.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.selrevan.enacastandroid.api.enacast.EnacastService;

/**
 * Injects the @Inject fields of YouTubeTagsViewPagerFragment, as the annotation processor would: the
 * binding keys name each qualifier as the other adapters do.
 */
public final class YouTubeTagsViewPagerFragment$$InjectAdapter extends Binding<YouTubeTagsViewPagerFragment>
        implements Provider<YouTubeTagsViewPagerFragment>, MembersInjector<YouTubeTagsViewPagerFragment> {
    private Binding<EnacastService> service;
    private Binding<AbstractContentFragment> supertype;

    public YouTubeTagsViewPagerFragment$$InjectAdapter() {
        // The first key is the one that provides the fragment and the second is its members key;
        // false means a new instance per get().
        super("net.selrevan.enacastandroid.fragments.YouTubeTagsViewPagerFragment",
                "members/net.selrevan.enacastandroid.fragments.YouTubeTagsViewPagerFragment", false, YouTubeTagsViewPagerFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        service = (Binding<EnacastService>) linker.requestBinding(
                "@javax.inject.Named(value=realEnacastService)/net.selrevan.enacastandroid.api.enacast.EnacastService",
                YouTubeTagsViewPagerFragment.class, getClass().getClassLoader());
        // A members-only binding for the superclass, so its own @Inject fields are filled without
        // constructing an AbstractContentFragment.
        supertype = (Binding<AbstractContentFragment>) linker.requestBinding(
                "members/net.selrevan.enacastandroid.fragments.AbstractContentFragment",
                YouTubeTagsViewPagerFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Neither binding is needed to construct the fragment, only to fill it, so both go into
        // the members set.
        injectMembersBindings.add(service);
        injectMembersBindings.add(supertype);
    }

    @Override
    public YouTubeTagsViewPagerFragment get() {
        YouTubeTagsViewPagerFragment result = new YouTubeTagsViewPagerFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(YouTubeTagsViewPagerFragment object) {
        object.service = service.get();
        // The own field is set first, then the superclass's fields; both happen before get()
        // returns the fragment.
        supertype.injectMembers(object);
    }
}
