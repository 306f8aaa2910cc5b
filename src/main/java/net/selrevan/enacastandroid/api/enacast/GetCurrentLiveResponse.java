/*
 * Holds the JSON reply about what is on air now: program name, description, several logo sizes, a
 * cover image, standard and HD stream URLs, and the start and end times of the slot. Gson fills
 * the fields through their @SerializedName keys, and the getters only read them. If a key is
 * missing from the reply, its String field is null and its timestamp is 0.
 */
package net.selrevan.enacastandroid.api.enacast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCurrentLiveResponse {

    @SerializedName("programa")
    @Expose
    private String program_name;

    @SerializedName("logo_380x250")
    @Expose
    private String logo_380x250;

    @SerializedName("logo_512x512")
    @Expose
    private String logo_512x512;

    @SerializedName("logo_256x256")
    @Expose
    private String logo_256x256;

    /**
     * Filled from the program_cover key even though the field is named cover_img. Callers read it
     * through getCover_img.
     */
    @SerializedName("program_cover")
    @Expose
    private String cover_img;

    @SerializedName("descripcio")
    @Expose
    private String description;

    @SerializedName("stream")
    @Expose
    private String stream;

    @SerializedName("stream_hd")
    @Expose
    private String stream_hd;


    @SerializedName("logo_125x125")
    @Expose
    private String logo_125x125;


    @SerializedName("response_status")
    @Expose
    private String response_status;

    /**
     * The start and end times are stored as 32-bit ints. When a key is absent, Gson leaves the
     * value at 0, so a caller cannot tell a missing time from a zero one.
     */
    @SerializedName("start_ts")
    @Expose
    private int start_ts;

    @SerializedName("end_ts")
    @Expose
    private int end_ts;

    public String getProgram_name() {
        return program_name;
    }

    public String getLogo_380x250() {
        return logo_380x250;
    }

    public String getDescription() {
        return description;
    }

    public String getStream() {
        return stream;
    }

    public String getStream_hd() {
        return stream_hd;
    }

    public int getStart_ts() {
        return start_ts;
    }

    public int getEnd_ts() {
        return end_ts;
    }

    public String getLogo_512x512() {
        return logo_512x512;
    }

    public String getLogo_256x256() {
        return logo_256x256;
    }

    public String getCover_img() {
        return cover_img;
    }
}
