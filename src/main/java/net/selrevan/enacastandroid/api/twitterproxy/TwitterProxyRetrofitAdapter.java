/*
 * Builds one Retrofit RestAdapter for the timeline proxy on the first request and hands that same
 * instance to every later caller. Requests go through RetrofitClientCache as the HTTP client, and
 * bodies are parsed with the shared Gson from Utils.
 */
package net.selrevan.enacastandroid.api.twitterproxy;

import net.selrevan.enacastandroid.api.RetrofitClientCache;
import net.selrevan.enacastandroid.util.Utils;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.GsonConverter;

public class TwitterProxyRetrofitAdapter {
    private static RestAdapter restAdapter = null;

    public static RestAdapter getRestAdapter() {
        // The build is lazy, so the adapter exists only after getRestAdapter has first run, and
        // then it is kept for the life of the process.
        if (restAdapter == null) initRestAdapter();
        return restAdapter;
    }

    private static void initRestAdapter() {
        final String server = "http://twitterproxy.broadcaster.example";

        Client client = new RetrofitClientCache();

        restAdapter = new RestAdapter.Builder()
                .setClient(client)
                .setServer(server)
                .setConverter(new GsonConverter(Utils.getGson()))
                .build();
    }
}
