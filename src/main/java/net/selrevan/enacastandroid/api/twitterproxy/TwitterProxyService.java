/*
 * Declares the proxy's timeline call, which Retrofit delivers asynchronously to the callback as a
 * parsed body or an error. For example, screen_name "abc" with count 20 becomes GET
 * /timeline?screen_name=abc&count=20.
 */
package net.selrevan.enacastandroid.api.twitterproxy;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface TwitterProxyService {

    @GET("/timeline")
    void getUserTimeline(@Query("screen_name") String screen_name, @Query("count") int count, Callback<GetTwitterUserTimelineResponse> callback);
}
