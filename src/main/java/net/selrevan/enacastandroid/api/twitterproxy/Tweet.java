/*
 * Carries one timeline entry as Gson reads it from the proxy's JSON. Each field is filled from the
 * snake_case key that shares its name and is read through a getter.
 */
package net.selrevan.enacastandroid.api.twitterproxy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tweet {

    @Expose
    @SerializedName("tweet_id")
    private long tweet_id;

    /**
     * This is read as a JSON number into an int, so a value outside the int range makes Gson fail
     * the whole parse.
     */
    @Expose
    @SerializedName("datetime")
    private int datetime;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("user_image")
    private String user_image;

    @Expose
    @SerializedName("main_image")
    private String main_image;

    @Expose
    @SerializedName("user_name")
    private String user_name;

    @Expose
    @SerializedName("user_screen_name")
    private String user_screen_name;

    /**
     * A missing key leaves a primitive at its default, so an absent is_retweet reads as false and
     * an absent tweet_id reads as 0.
     */
    @Expose
    @SerializedName("is_retweet")
    private boolean is_retweet;

    public long getTweet_id() {
        return tweet_id;
    }

    public int getDatetime() {
        return datetime;
    }

    public String getText() {
        return text;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getMain_image() {
        return main_image;
    }

    public boolean isIs_retweet() {
        return is_retweet;
    }

    public String getUser_name() {
        return user_name;
    }
}
