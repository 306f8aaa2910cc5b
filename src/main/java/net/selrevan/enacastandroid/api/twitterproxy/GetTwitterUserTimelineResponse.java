/*
 * Receives the JSON body of the timeline endpoint. Gson fills tweets from the "tweets" key, and
 * the list stays null when that key is absent.
 */
package net.selrevan.enacastandroid.api.twitterproxy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTwitterUserTimelineResponse {

    @Expose
    @SerializedName("tweets")
    private List<Tweet> tweets;

    public List<Tweet> getTweets() {
        return this.tweets;
    }
}
