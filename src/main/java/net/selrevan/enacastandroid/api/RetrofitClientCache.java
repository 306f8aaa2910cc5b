package net.selrevan.enacastandroid.api;

import java.io.IOException;
import java.util.ArrayList;

import net.selrevan.enacastandroid.util.CachedStringDownload;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Retrofit client that answers every GET through CachedStringDownload, so each answer is kept on
 * disk and served from there while the device is offline.
 */
public class RetrofitClientCache implements Client {

    /**
     * While online every call downloads again; the cached copy serves only offline.
     */
    private static final int CACHE_VALIDITY_SECONDS = 0;

    @Override
    public Response execute(Request request) throws IOException {
        if (!"GET".equals(request.getMethod())) {
            throw new IOException("Only GET requests are supported: " + request.getMethod());
        }
        try {
            String body = CachedStringDownload.getStringFromUrl(request.getUrl(), CACHE_VALIDITY_SECONDS, false);
            if (body == null) {
                throw new IOException("No answer from " + request.getUrl());
            }
            return new Response(request.getUrl(), 200, "OK", new ArrayList<Header>(),
                    new TypedByteArray("application/json; charset=UTF-8", body.getBytes("UTF-8")));
        } catch (CachedStringDownload.AuthException e) {
            return new Response(request.getUrl(), 403, "Forbidden", new ArrayList<Header>(),
                    new TypedByteArray("text/plain", new byte[0]));
        } catch (CachedStringDownload.ConnectionException e) {
            throw new IOException("Could not connect to " + request.getUrl(), e);
        }
    }
}
