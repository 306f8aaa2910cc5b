/*
 * Models the current-conditions reply. It exposes the first weather entry and the Kelvin
 * temperature from the main block, converted to Celsius with one decimal.
 */
package net.selrevan.enacastandroid.api.openweathermap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.selrevan.enacastandroid.util.Utils;

public class GetWeatherResponse {

    @SerializedName("weather")
    @Expose
    private List<Weather> weather;

    @SerializedName("main")
    @Expose
    private Main main;

    /**
     * Returns only the first entry. An empty list throws IndexOutOfBoundsException, and a missing
     * weather key throws NullPointerException.
     */
    public Weather getCurrentWeather() {
        return weather.get(0);
    }

    /**
     * Example: a temp of 293.15 K gives 20.0 °C.
     */
    public float getCurrentTempCelsius() {
        return Utils.round(main.getTemp_kelvin()-273.15f, 1);
    }

    public class Main {

        @SerializedName("temp")
        @Expose
        private float temp_kelvin;

        @SerializedName("temp_min")
        @Expose
        private float temp_min_kelvin;

        @SerializedName("temp_max")
        @Expose
        private float temp_max_kelvin;

        public float getTemp_kelvin() {
            return temp_kelvin;
        }
    }

}
