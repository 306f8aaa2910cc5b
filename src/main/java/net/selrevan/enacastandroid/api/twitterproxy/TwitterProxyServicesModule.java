/*
 * Tells Dagger how to supply the timeline service to TwitterListFragment. The provider wraps the
 * shared RestAdapter in a Retrofit proxy for TwitterProxyService and binds it under the
 * realTwitterProxyService name, which injection points must repeat.
 */
package net.selrevan.enacastandroid.api.twitterproxy;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import net.selrevan.enacastandroid.fragments.TwitterListFragment;

@Module(includes = {},
        injects = {TwitterListFragment.class},
        library = true,
        complete = true
)
public class TwitterProxyServicesModule {

    @Provides
    @Named("realTwitterProxyService")
    TwitterProxyService provideTwitterProxyService() {
        return TwitterProxyRetrofitAdapter.getRestAdapter().create(TwitterProxyService.class);
    }
}
