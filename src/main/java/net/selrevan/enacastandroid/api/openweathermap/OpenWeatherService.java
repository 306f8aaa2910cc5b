/*
 * Two GET calls on the same proxy path, told apart only by the fixed request_type query. Each call
 * takes the city's openweather_id and passes the parsed reply to the Callback.
 */
package net.selrevan.enacastandroid.api.openweathermap;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface OpenWeatherService {

    @GET("/api/v3/weather_proxy/?request_type=current")
    void getCurrentConditions(@Query("openweather_id") int openweather_id, Callback<GetWeatherResponse> cb);

    @GET("/api/v3/weather_proxy/?request_type=forecast")
    void getForecast(@Query("openweather_id") int openweather_id, Callback<GetForecastResponse> cb);

}
