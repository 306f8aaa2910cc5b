/*
 * One feed item, parsed from JSON and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order: title,
 * body, main image, link, summary, then the updated timestamp. If the two orders differ, values
 * are restored into the wrong fields.
 */
package net.selrevan.enacastandroid.api.rssproxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RssEntry implements Parcelable{

    @SerializedName("id")
    @Expose
    private String rss_entry_id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("summary")
    @Expose
    private String summary;

    @SerializedName("body")
    @Expose
    private String body;

    @SerializedName("main_image")
    @Expose
    private String main_image;

    /**
     * A long timestamp, written and read with writeLong and readLong so its width matches on both
     * sides.
     */
    @SerializedName("updated_ts")
    @Expose
    private long updated_ts;


    public String getTitle() {
        return title;
    }


    public String getLink() {
        return link;
    }


    public long getUpdated_ts() {
        return updated_ts;
    }

    public String getSummary() {
        return summary;
    }


    public String getBody() {
        return body;
    }

    public String getMain_image() {
        return main_image;
    }

    //Parcelable stuff
    public RssEntry(Parcel in) {
        title      = in.readString();
        body       = in.readString();
        main_image = in.readString();
        link       = in.readString();
        summary    = in.readString();
        updated_ts = in.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(main_image);
        dest.writeString(link);
        dest.writeString(summary);
        dest.writeLong(updated_ts);
    }

    /**
     * Android uses CREATOR to rebuild single entries and arrays of entries when unparcelling.
     */
    public static final Creator<RssEntry> CREATOR = new Creator<RssEntry>() {
        @Override
        public RssEntry createFromParcel(Parcel in) {
            return new RssEntry(in);
        }

        @Override
        public RssEntry[] newArray(int size) {
            return new RssEntry[size];
        }
    };
}
