/*
 * A Dagger module that supplies the feed proxy service to RssListFragment under the
 * realRssProxyService name. The service is created from the shared RestAdapter.
 */
package net.selrevan.enacastandroid.api.rssproxy;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import net.selrevan.enacastandroid.fragments.RssListFragment;

@Module(
        injects = {
                RssListFragment.class,
        },
        complete = true,
        library = true
)
public class RssProxyServicesModule {

    @Provides
    @Named("realRssProxyService")
    RssProxyService provideRssProxyService(){
        return RssProxyRetrofitAdapter.getRestAdapter().create(RssProxyService.class);
    }

}
