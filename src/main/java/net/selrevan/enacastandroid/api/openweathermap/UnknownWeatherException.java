/*
 * A checked exception that carries an unrecognised weather id. getMessage appends the id to a
 * fixed prefix.
 */
package net.selrevan.enacastandroid.api.openweathermap;

public class UnknownWeatherException extends Exception {

    private String weather_id = "";

    public UnknownWeatherException(String weather_id) {
        this.weather_id = weather_id;
    }

    @Override
    public String getMessage(){
        return "Unknown openweathermap id: " + weather_id;
    }

}
