/*
 * Maps one podcast episode from the API's JSON keys and stores it as a row in the Podcasts table
 * through ActiveAndroid, linked to its Program. Rows are found by the server id in EnacastId, and
 * saving a podcast whose EnacastId is already stored replaces the old row. The listened flag is
 * written to the database as soon as setListened is called. The URL helpers turn the stored
 * relative path and the id into absolute addresses for playback and sharing.
 */
package net.selrevan.enacastandroid.data;

import android.content.Intent;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Podcasts")
public class Podcast extends Model {

    @Expose
    @SerializedName("id")
    @Column(name = "EnacastId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private int enacast_id;

    @Expose
    @SerializedName("nom")
    @Column(name = "Name")
    private String name;

    @Expose
    @SerializedName("resum")
    @Column(name = "Description")
    private String description;

    @Expose
    @SerializedName("podcast_url")
    @Column(name = "PodcastUrl")
    private String podcast_url;

    @Expose
    @SerializedName("utcdatetime")
    @Column(name = "UtcDatetime")
    private int recorded_utc_datetime;

    @Expose
    @SerializedName("logo_programa_125x125")
    @Column(name = "Logo125x125")
    private String logo125x125;

    @Expose
    @SerializedName("logo_programa_380x250")
    @Column(name = "Logo380x250")
    private String logo_380x250;

    @Column(name = "Logo512x512")
    private String logo_512x512;

    @Column(name = "Logo740x400")
    private String logo_740x400;

    @Column(name = "CurrentSecond")
    private int current_second;

    @Column(name = "Listened")
    private boolean listened;

    @Column(name = "Favorite")
    private boolean favorite;

    /**
     * Stored as a reference to the Program row, and Program.getMany uses this column name to find
     * a program's podcasts.
     */
    @Column(name = "Program")
    public Program program;

    public String getName() {
        return name;
    }

    public String getLogo_380x250() {
        return logo_380x250;
    }

    public String getDescription() { return description; }

    public String getPodcast_url() {
        // podcast_url holds a path that is appended to a fixed host, so a null path yields a URL
        // ending in "null".
        return "https://castplatform.example" + podcast_url;
    }

    public int getEnacast_id() {
        return enacast_id;
    }

    /**
     * executeSingle returns the first matching row, or null when none exists.
     */
    public static Podcast getByEnacastId(long podcast_id) {
        return new Select()
                .from(Podcast.class)
                .where("EnacastId = ?", podcast_id)
                .executeSingle();
    }

    public int getRecorded_utc_datetime() {
        return recorded_utc_datetime;
    }

    public boolean isListened() {
        return listened;
    }

    public Program getProgram() {
        return program;
    }

    public void setListened(boolean newListenedStatus) {
        listened = newListenedStatus;
        // The row is persisted at once, so every call writes the whole row to the database.
        save();
    }

    public String getPublicUrl() {
        return "https://castplatform.example/sampleradio/podcast/" + this.enacast_id;
    }

    /**
     * Builds an ACTION_SEND intent that carries the public URL as plain text.
     */
    public Intent getShareIntent() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, this.getPublicUrl());
        sendIntent.setType("text/plain");
        return sendIntent;
    }
}
