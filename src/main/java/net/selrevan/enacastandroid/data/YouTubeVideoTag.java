/*
 * Maps one video tag from API JSON into the YouTubeVideoTag table. The tag is keyed by the unique
 * server id in EnacastId, so a re-synced tag replaces its earlier row.
 */
package net.selrevan.enacastandroid.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "YouTubeVideoTag")
public class YouTubeVideoTag extends Model {

    @Expose
    @SerializedName("id")
    @Column(name = "EnacastId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private int enacast_id;

    @Expose
    @SerializedName("name")
    @Column(name = "Name")
    private String name;

    @Expose
    @SerializedName("description")
    @Column(name = "Description")
    private String description;

    /**
     * ActiveAndroid stores the linked Program's row id in this column.
     */
    @Column(name = "Program")
    public Program program;

    public String getName() {
        return name;
    }

    public String getDescription() { return description; }

    public int getEnacast_id() {
        return enacast_id;
    }

    /**
     * Returns null when no stored tag has this server id.
     */
    public static YouTubeVideoTag getByEnacastId(long tag_id) {
        return new Select()
                .from(YouTubeVideoTag.class)
                .where("EnacastId = ?", tag_id)
                .executeSingle();
    }
}
