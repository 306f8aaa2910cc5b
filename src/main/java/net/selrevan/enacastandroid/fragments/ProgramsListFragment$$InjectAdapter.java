package net.selrevan.enacastandroid.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.selrevan.enacastandroid.api.enacast.EnacastService;

/**
 * A {@code javax.inject.Provider} implementation to instantiate
 * objects of type ProgramsListFragment, inject its fields, and notify
 * superclass by calling supertypesBindings.injectMembers()
 */
public final class ProgramsListFragment$$InjectAdapter extends Binding<ProgramsListFragment>
        implements Provider<ProgramsListFragment>, MembersInjector<ProgramsListFragment> {
    private Binding<EnacastService> service;
    private Binding<AbstractContentFragment> supertype;

    public ProgramsListFragment$$InjectAdapter() {
        // The first key is for provision and the "members/" key is for members injection. false
        // means each get() builds a new instance.
        super("net.selrevan.enacastandroid.fragments.ProgramsListFragment", "members/net.selrevan.enacastandroid.fragments.ProgramsListFragment", false, ProgramsListFragment.class);
    }

    /**
     * Used internally link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked" /* Casting result of linker.requestBinding() */)
    @Override
    public void attach(Linker linker) {
        // This key string must match the @Named("realEnacastService") qualifier and the
        // EnacastService type of the field.
        service = (Binding<EnacastService>) linker.requestBinding("@javax.inject.Named(value=realEnacastService)/net.selrevan.enacastandroid.api.enacast.EnacastService", ProgramsListFragment.class, getClass().getClassLoader());
        // Members binding for the superclass, so its @Inject fields are filled as well.
        supertype = (Binding<AbstractContentFragment>) linker.requestBinding("members/net.selrevan.enacastandroid.fragments.AbstractContentFragment", ProgramsListFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to obtain dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are members-injection dependencies only. Construction needs none, because get()
        // uses the no-arg constructor.
        injectMembersBindings.add(service);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully injected instance of ProgramsListFragment.
     */
    @Override
    public ProgramsListFragment get() {
        ProgramsListFragment result = new ProgramsListFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     * related supertypes injection handled using corresponding MembersInjector
     * instance (obtained from Binding's supertypes list).
     */
    @Override
    public void injectMembers(ProgramsListFragment object) {
        // This class's field is set first, then the superclass fields.
        object.service = service.get();
        supertype.injectMembers(object);
    }

}
