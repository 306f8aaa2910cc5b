/*
 * Lazily builds one shared Retrofit RestAdapter for the feed proxy. The adapter uses
 * RetrofitClientCache as its HTTP client and the Gson instance from Utils as its converter.
 */
package net.selrevan.enacastandroid.api.rssproxy;

import net.selrevan.enacastandroid.api.RetrofitClientCache;
import net.selrevan.enacastandroid.util.Utils;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.GsonConverter;

public class RssProxyRetrofitAdapter {

    private static RestAdapter restAdapter;

    /**
     * The first call builds the adapter and later calls reuse it. Every service created from it
     * therefore shares the same client, endpoint and converter.
     */
    public static RestAdapter getRestAdapter(){
        if(restAdapter==null) {
            initRestAdapter();
        }
        return restAdapter;
    }

    private static void initRestAdapter(){
        final String endpoint = "http://rssproxy.radioapp.example";
        final Client client = new RetrofitClientCache();

        restAdapter = new RestAdapter.Builder()
                .setClient(client)
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(Utils.getGson()))
                .build();

    }

}
