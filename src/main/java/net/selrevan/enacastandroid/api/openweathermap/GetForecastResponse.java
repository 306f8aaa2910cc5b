/*
 * Models a forecast reply. The list key becomes a list of WeatherCondition entries, and each entry
 * pairs weather descriptions with a Temperature whose values arrive in Kelvin. The Celsius getters
 * subtract 273.15 and round the result to one decimal through Utils.round.
 */
package net.selrevan.enacastandroid.api.openweathermap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.selrevan.enacastandroid.util.Utils;

public class GetForecastResponse {

    public class WeatherCondition {
        @SerializedName("weather")
        @Expose
        private List<Weather> weather;

        @SerializedName("temp")
        @Expose
        private Temperature temp;

        /**
         * Returns only the first weather entry. An empty list throws IndexOutOfBoundsException.
         */
        public Weather getWeather() {
            return weather.get(0);
        }

        public Temperature getTemp() {
            return temp;
        }

    }

    public class Temperature {
        @SerializedName("day")
        @Expose
        private float day;
        @SerializedName("min")
        @Expose
        private float min;
        @SerializedName("max")
        @Expose
        private float max;
        @SerializedName("night")
        @Expose
        private float night;


        public float getMinKelvin() {
            return min;
        }

        public float getMinCelsius() {
            // Example: a min of 280.15 K minus 273.15 gives 7.0 after rounding to one decimal.
            // getMaxCelsius works the same way on max.
            return Utils.round(getMinKelvin()-273.15f, 1);
        }

        public float getMaxKelvin() {
            return max;
        }

        public float getMaxCelsius() {
            return Utils.round(getMaxKelvin()-273.15f, 1);
        }
    }


    public List<WeatherCondition> getConditions_list() {
        return conditions_list;
    }

    @SerializedName("list")
    @Expose
    private List<WeatherCondition> conditions_list;

}
