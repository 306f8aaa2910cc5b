/*
 * One weather entry of a forecast or current-conditions reply. Its getters turn the numeric id and
 * the icon code into string resource ids through OpenweatherMapUtils.
 */
package net.selrevan.enacastandroid.api.openweathermap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Weather {

    @SerializedName("id")
    @Expose
    private int openweathermap_weather_id;

    @SerializedName("main")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("icon")
    @Expose
    private String icon;

    /**
     * Ids outside the known groups resolve to R.string.empty rather than throwing.
     */
    public int getDescriptionResource() {
        return OpenweatherMapUtils.OpenweathermapDescriptionFromWeatherid(openweathermap_weather_id);
    }

    public String getIcon() {
        return icon;
    }

    public int getTitleResource() {
        return OpenweatherMapUtils.OpenweathermapDescriptionFromWeatherid(openweathermap_weather_id);
    }

    public int getOpenweathermap_weather_id() {
        return openweathermap_weather_id;
    }



    /**
     * A null icon makes the lookup throw NullPointerException.
     */
    public int getClimaconIcon() {
        return OpenweatherMapUtils.OpenweathermapIcon2Climacon(this.icon);
    }
}
