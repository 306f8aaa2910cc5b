/*
 * Builds PlayerFragment instances for Dagger and fills their injected fields. attach asks the
 * linker for two bindings: the EnacastService named realEnacastService, and the members binding of
 * AbstractContentFragment. get creates a fragment and passes it to injectMembers, which sets the
 * service field and then hands the object to the supertype binding so inherited fields are filled
 * as well. get and injectMembers both read the bindings that attach stores, so attach must run
 * first.
 */
package net.selrevan.enacastandroid.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.selrevan.enacastandroid.api.enacast.EnacastService;

public final class PlayerFragment$$InjectAdapter extends Binding<PlayerFragment>
        implements Provider<PlayerFragment>, MembersInjector<PlayerFragment> {
    private Binding<EnacastService> service;
    private Binding<AbstractContentFragment> supertype;

    public PlayerFragment$$InjectAdapter() {
        // The first key provides the type and the members key injects into an existing instance;
        // false marks the binding as not a singleton.
        super("net.selrevan.enacastandroid.fragments.PlayerFragment",
                "members/net.selrevan.enacastandroid.fragments.PlayerFragment", false, PlayerFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        service = (Binding<EnacastService>) linker.requestBinding(
                "@javax.inject.Named(value=realEnacastService)/net.selrevan.enacastandroid.api.enacast.EnacastService",
                PlayerFragment.class, getClass().getClassLoader());
        supertype = (Binding<AbstractContentFragment>) linker.requestBinding(
                "members/net.selrevan.enacastandroid.fragments.AbstractContentFragment",
                PlayerFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(service);
        injectMembersBindings.add(supertype);
    }

    @Override
    public PlayerFragment get() {
        PlayerFragment result = new PlayerFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PlayerFragment object) {
        object.service = service.get();
        supertype.injectMembers(object);
    }
}
