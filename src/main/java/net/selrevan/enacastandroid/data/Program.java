/*
 * Maps one radio program from API JSON and stores it in the Programs table through ActiveAndroid,
 * with Podcast and YouTubeVideoTag rows pointing back at it through their Program column. Server
 * ids live in the unique EnacastId column, so saving a program with a known id replaces the
 * earlier row. Alongside the served fields it keeps local columns such as archived, favorite and
 * opened_count, and the opened-count setters save at once. Static queries fetch all programs or
 * one by server id, and the instance builds its podcast list and share intent from its own fields.
 */
package net.selrevan.enacastandroid.data;

import android.content.Intent;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "Programs")
public class Program extends Model {

    @Expose
    @SerializedName("id")
    @Column(name = "EnacastId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private int enacast_id;

    @Expose
    @SerializedName("codename")
    @Column(name = "Codename")
    private String codename;

    @Expose
    @SerializedName("onair")
    @Column(name = "OnAir")
    public Boolean onair;

    @Expose
    @SerializedName("nom")
    @Column(name = "Name")
    private String name;

    @Expose
    @SerializedName("descripcio")
    @Column(name = "Description")
    private String description;

    @Expose
    @SerializedName("cover")
    @Column(name = "Cover")
    private String cover;

    @Expose
    @SerializedName("logo_programa_380x250")
    @Column(name = "Logo380x250")
    private String logo_380x250;

    @Expose
    @SerializedName("logo_programa_256x256")
    @Column(name = "Logo256x256")
    private String logo_256x256;

    @Expose
    @SerializedName("logo_programa_125x125")
    @Column(name = "Logo125x125")
    private String logo_125x125;

    @Column(name = "Logo512x512")
    private String logo_512x512;

    @Column(name = "Logo740x400")
    private String logo_740x400;

    @Column(name = "Archived")
    private boolean archived;

    @Column(name = "Rss")
    private String rss;

    @Column(name = "Twitter")
    private String twitter;

    @Column(name = "Facebook")
    private String facebook;

    @Column(name = "Instagram")
    private String instagram;

    @Column(name = "Web")
    private String web;

    @Column(name = "Email")
    private String email;

    @Column(name = "Favorite")
    private boolean favorite;

    @Column(name = "Opened_count")
    private int opened_count;

    /**
     * ActiveAndroid needs this no-argument constructor to build objects from rows read out of the
     * database.
     */
    public Program() {
        super();
    }

    /**
     * Creates an unsaved program with only a server id and a name, and nothing is written until
     * save() is called.
     */
    public Program(int id, String name) {
        super();
        this.enacast_id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getLogo_380x250() {
        return logo_380x250;
    }

    public String getLogo_256x256() { return logo_256x256; }

    public String getLogo_125x125() { return logo_125x125; }

    public int getEnacast_id() {
        return enacast_id;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Returns every stored program with no ordering applied.
     */
    public static List<Program> getAll() {
        return new Select()
                .from(Program.class)
                .execute();
    }

    public static Program getByEnacastId(long program_id) {
        // executeSingle gives the first row with this server id, or null if none is stored.
        return new Select()
                .from(Program.class)
                .where("EnacastId = ?", program_id)
                .executeSingle();
    }

    public List<Podcast> getPodcasts() {
        // Loads the podcasts whose Program column holds this program's row id.
        return getMany(Podcast.class, "Program");
    }

    public String getDescription() { return description; }

    public String getPublicUrl() {
        // The codename is appended as it is, so a null codename gives a URL ending in "null".
        return "https://castplatform.example/sampleradio/historic/" + codename;
    }

    public void incrementOpenedCount() {
        // Increments and then saves, so a count of 4 becomes 5 and is persisted in the same call.
        this.opened_count++;
        save();
    }

    public void setOpened_count(int opened_count) {
        this.opened_count = opened_count;
        // Saves immediately, so every call writes the whole row.
        save();
    }

    public int getOpened_count() {
        return opened_count;
    }

    public Intent getShareIntent() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, this.getPublicUrl());
        sendIntent.setType("text/plain");
        return sendIntent;
    }
}
