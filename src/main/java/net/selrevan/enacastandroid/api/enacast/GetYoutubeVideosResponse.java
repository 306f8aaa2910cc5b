/*
 * Holds the videos and their tags from the videos reply. Gson fills both lists from the videos and
 * tags keys.
 */
package net.selrevan.enacastandroid.api.enacast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.selrevan.enacastandroid.data.YouTubeVideo;
import net.selrevan.enacastandroid.data.YouTubeVideoTag;

public class GetYoutubeVideosResponse {

    public List<YouTubeVideo> getYouTubeVideos() {
        return youTubeVideos==null ? new ArrayList<YouTubeVideo>() : youTubeVideos;
    }

    /**
     * Unlike getYouTubeVideos, this returns the field unchanged. It is null when the reply has no
     * tags key.
     */
    public List<YouTubeVideoTag> getYouTubeVideosTags() {
        return youTubeVideosTags;
    }

    @SerializedName("videos")
    @Expose
    private List<YouTubeVideo> youTubeVideos;

    @SerializedName("tags")
    @Expose
    private List<YouTubeVideoTag> youTubeVideosTags;


    @SerializedName("response_status")
    @Expose
    private String response_status;

}
