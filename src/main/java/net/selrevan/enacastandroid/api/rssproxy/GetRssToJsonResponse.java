/*
 * Holds the feed entries that Gson parses from the entries key of the proxy reply. The getter
 * returns null when that key is missing.
 */
package net.selrevan.enacastandroid.api.rssproxy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetRssToJsonResponse {

    @SerializedName("entries")
    @Expose
    private List<RssEntry> entries;

    public List<RssEntry> getEntries() {
        return entries;
    }
}
