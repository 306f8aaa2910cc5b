/*
 * Declares the radio backend's REST calls as asynchronous Retrofit methods: each one builds a GET
 * request with query parameters and passes the parsed JSON body to the given Callback instead of
 * returning it.
 */
package net.selrevan.enacastandroid.api.enacast;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface EnacastService {

    /**
     * Unlike the other calls, this one identifies the radio by a String code rather than an int
     * id.
     */
    @GET("/api/v1/ara")
    void getCurrentLiveInfo(@Query("radio") String code, Callback<GetCurrentLiveResponse> cb);

    @GET("/api/v1/llistaprogrames")
    void getProgramsList(@Query("radio") int radio, Callback<GetProgramsResponse> cb);

    @GET("/api/v1/llistapodcasts")
    void getPodcastList(@Query("radio") int radio_id, @Query("programa") long program_id,
                        @Query("limit") int limit, Callback<GetPodcastResponse> cb);

    @GET("/api/v1/videos")
    void getYoutubeVideos(@Query("radio") int radio, @Query("tag") int tag, Callback<GetYoutubeVideosResponse> cb);


}
