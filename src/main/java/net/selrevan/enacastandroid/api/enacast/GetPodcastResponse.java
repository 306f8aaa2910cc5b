/*
 * Wraps the podcast list reply. If Gson left the list null, the getter returns a new empty list,
 * so callers can iterate over the result without checking for null.
 */
package net.selrevan.enacastandroid.api.enacast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.selrevan.enacastandroid.data.Podcast;

public class GetPodcastResponse {

    @SerializedName("podcasts")
    @Expose
    private List<Podcast> podcasts;

    public List<Podcast> getPodcasts() {
        return podcasts==null ? new ArrayList<Podcast>() : podcasts;
    }

    @SerializedName("response_status")
    @Expose
    private String response_status;

}
