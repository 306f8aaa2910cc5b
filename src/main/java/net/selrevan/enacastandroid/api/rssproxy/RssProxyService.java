/*
 * A single GET call that asks the proxy to convert the feed at url into JSON entries. The reply is
 * passed to the Callback.
 */
package net.selrevan.enacastandroid.api.rssproxy;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface RssProxyService {

    @GET("/api/v1/rss_to_json")
    void getRssToJson(@Query("url") String url, Callback<GetRssToJsonResponse> cb);

}
