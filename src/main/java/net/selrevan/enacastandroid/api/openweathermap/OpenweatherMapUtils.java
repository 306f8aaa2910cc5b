/*
 * Translates weather data into Android string resource ids. Icon codes become climacon_ glyph
 * strings, and numeric condition ids become description strings. Both methods are static lookups
 * with no state. Each one falls back to a default resource when no case matches, so a non-null
 * unmatched input still yields a valid id.
 */
package net.selrevan.enacastandroid.api.openweathermap;

import net.selrevan.enacastandroid.R;

public class OpenweatherMapUtils {

    /**
     * An icon code is two digits followed by d for day or n for night. Codes 03/04, 11, 13 and 50
     * use the same glyph for day and night, and any code not listed returns climacon_refresh.
     * Example: "10n" gives climacon_cloud_rain_moon. A null code throws NullPointerException at
     * the first equals call.
     */
    public static int OpenweathermapIcon2Climacon(String weather_openweather_icon) {

        // Every branch below, including the final else, overwrites this initial value.
        int res = R.string.climacon_cloud;
        if(weather_openweather_icon.equals("01d")) {
            res = R.string.climacon_sun;
        }else if(weather_openweather_icon.equals("01n")) {
            res = R.string.climacon_moon_full;
        }else if(weather_openweather_icon.equals("02d")) {
            res = R.string.climacon_cloud_sun;
        }else if(weather_openweather_icon.equals("02n")) {
            res = R.string.climacon_cloud_moon;
        }else if(weather_openweather_icon.equals("03d") || weather_openweather_icon.equals("03n") ||
                 weather_openweather_icon.equals("04d") || weather_openweather_icon.equals("04n")) {
            res = R.string.climacon_cloud;
        }else if(weather_openweather_icon.equals("09d")) {
            res = R.string.climacon_cloud_showers;
        }else if(weather_openweather_icon.equals("09n")) {
            res = R.string.climacon_cloud_showers_moon;
        }else if(weather_openweather_icon.equals("10d")) {
            res = R.string.climacon_cloud_rain_sun;
        }else if(weather_openweather_icon.equals("10n")) {
            res = R.string.climacon_cloud_rain_moon;
        }else if(weather_openweather_icon.equals("11d")) {
            res = R.string.climacon_lightning_cloud;
        }else if(weather_openweather_icon.equals("11n")) {
            res = R.string.climacon_lightning_cloud;
        }else if(weather_openweather_icon.equals("13d")) {
            res = R.string.climacon_cloud_snow;
        }else if(weather_openweather_icon.equals("13n")) {
            res = R.string.climacon_cloud_snow;
        }else if(weather_openweather_icon.equals("50d")) {
            res = R.string.climacon_cloud_fog;
        }else if(weather_openweather_icon.equals("50n")) {
            res = R.string.climacon_cloud_fog;
        }else{
            res = R.string.climacon_refresh;
        }
        return res;

    }

    /**
     * Checks ranges in order: whole hundreds from 2xx to 7xx, then 800 by itself as clear sky,
     * then 801 to 899 as clouds, then 900 to 906 one at a time. Example: 521 falls in 500–599 and
     * returns R.string.rain, while 800 returns sky_is_clear rather than clouds.
     */
    public static int OpenweathermapDescriptionFromWeatherid(int weather_id) {

        // Group 2xx: Thunderstorm
        if(weather_id >= 200 && weather_id <= 299) {
            return R.string.thunderstorm;
        }

        // Group 3xx: Drizzle
        if(weather_id >= 300 && weather_id <= 399) {
            return R.string.drizzle;
        }

        // Group 5xx: Rain
        if(weather_id >= 500 && weather_id <= 599) {
            return R.string.rain;
        }

        // Group 6xx: Snow
        if(weather_id >= 600 && weather_id <= 699) {
            return R.string.snow;
        }

        // Group 7xx: Mist
        if(weather_id >= 700 && weather_id <= 799) {
            return R.string.mist;
        }

        // Group 800: Clear
        if(weather_id == 800 ) {
            return R.string.sky_is_clear;
        }

        // Group 80x: Clouds
        if(weather_id >= 801 && weather_id <= 899) {
            return R.string.clouds;
        }

        // Group 90x: Additional
        if(weather_id == 900 ) {
            return R.string.tornado;
        }
        if(weather_id == 901 ) {
            return R.string.tropical_storm;
        }
        if(weather_id == 902 ) {
            return R.string.hurricane;
        }
        if(weather_id == 903 ) {
            return R.string.extreme_cold;
        }
        if(weather_id == 904 ) {
            return R.string.extreme_hot;
        }
        if(weather_id == 905 ) {
            return R.string.extreme_wind;
        }
        if(weather_id == 906 ) {
            return R.string.hail;
        }

        // Ids below 200, ids from 400 to 499, and ids of 907 or more reach this fallback.
        return R.string.empty;
    }

}
