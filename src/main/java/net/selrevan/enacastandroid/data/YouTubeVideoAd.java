/*
 * Maps one ad attached to a video from API JSON into the YouTubeVideoAd table and holds the rules
 * that decide when it may appear: once per device, and a repeat interval in seconds. Show history
 * is kept not in this row but in shared preferences through YoutubeAdLocalDataHelper, keyed by the
 * server id, so it survives the row being replaced on re-sync.
 */
package net.selrevan.enacastandroid.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.selrevan.enacastandroid.util.Utils;

@Table(name = "YouTubeVideoAd")
public class YouTubeVideoAd extends Model {

    @Expose
    @SerializedName("id")
    @Column(name = "EnacastId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private int enacast_id;

    @Expose
    @SerializedName("title")
    @Column(name = "Title")
    public String title;

    @Expose
    @SerializedName("description")
    @Column(name = "Description")
    private String description;

    @Expose
    @SerializedName("link")
    @Column(name = "Link")
    private String link;

    @Expose
    @SerializedName("show_always")
    @Column(name = "ShowAlways")
    private boolean show_always;

    @Expose
    @SerializedName("show_once_per_device")
    @Column(name = "ShowOncePerDevice")
    private boolean show_once_per_device;

    @Expose
    @SerializedName("show_once_per_device_every") // interval in seconds
    @Column(name = "ShowOncePerDeviceEvery")
    private int show_once_per_device_every;

    @Expose
    @SerializedName("image_700x100")
    @Column(name = "Image_700x100")
    private String image_700x100;

    public String getTitle() {
        // Whenever Utils.isEmpty reports the title empty, callers get "" rather than null.
        return Utils.isEmpty(title) ? "" : title;
    }

    public String getDescription() { return Utils.isEmpty(description) ? "" : description; }

    public int getEnacast_id() {
        return enacast_id;
    }

    public static YouTubeVideoAd getByEnacastId(long ad_id) {
        return new Select()
                .from(YouTubeVideoAd.class)
                .where("EnacastId = ?", ad_id)
                .executeSingle();
    }

    public String getLink() {
        return link;
    }

    public boolean isShow_once_per_device() {
        return show_once_per_device;
    }

    public int getShow_once_per_device_every() {
        return show_once_per_device_every;
    }

    public boolean neverShowed() {
        // -1 is the value getTimeAgoShowed returns when no timestamp was ever stored for this
        // server id.
        return getTimeAgoShowed() == -1;
    }

    public void hit_showed() {
        // Records the current time in seconds against this ad's server id, leaving the database
        // row untouched.
        YoutubeAdLocalDataHelper.hit_showed(this.enacast_id);
    }

    public long getTimeAgoShowed() {
        // Gives the seconds since the last recorded show, such as 300 for five minutes ago, or -1
        // if the ad was never shown.
        return YoutubeAdLocalDataHelper.getTimeAgoShowed(this.enacast_id);
    }

    public String getImage_700x100() {
        return image_700x100;
    }
}
