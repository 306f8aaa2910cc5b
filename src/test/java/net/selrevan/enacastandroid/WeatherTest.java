/*
 * Checks the weather and today sections through the main activity, then tests the icon and
 * description mappings and the Kelvin-to-Celsius rounding without the UI. One test edits the
 * backend's weather data in place so the app shows a new temperature after the main activity
 * pauses and resumes. It restores the values in a finally block, and the today test asserts the
 * same starting 12.5º.
 */
package net.selrevan.enacastandroid;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.api.openweathermap.GetWeatherResponse;
import net.selrevan.enacastandroid.api.openweathermap.OpenweatherMapUtils;
import net.selrevan.enacastandroid.util.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WeatherTest extends AppTest {

    /**
     * Searches from the decor view, so views anywhere in the window are found.
     */
    private static String text(MainActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Gives the full Catalan weekday name for today plus daysAhead; add carries over month and
     * year ends.
     */
    private static String dayName(int daysAhead) {
        GregorianCalendar day = new GregorianCalendar();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        return new SimpleDateFormat("EEEE", new Locale("ca")).format(day.getTime());
    }

    @Test
    public void weatherShowsNowAndTheNextTwoDaysAndTheEasterEgg() throws Exception {
        final MainActivity activity = openSection(R.id.menu_item_weather);
        waitUntil("the forecast", () -> text(activity, R.id.max_forecast_2).length() > 0
                && text(activity, R.id.weather_description).length() > 0);
        // Advances the main looper's clock two seconds, so tasks posted with a delay have run
        // before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(activity.getString(R.string.climacon_cloud_sun), text(activity, R.id.weather_svg));
        // 285.65 K less 273.15 gives the 12.5º shown before the sky text.
        assertEquals("12.5º Núvols", text(activity, R.id.weather_description));
        assertEquals(dayName(1), text(activity, R.id.text_forecast_1));
        assertEquals(dayName(2), text(activity, R.id.text_forecast_2));
        assertEquals(activity.getString(R.string.climacon_cloud_rain_sun), text(activity, R.id.image_forecast_1));
        assertEquals("5.5º", text(activity, R.id.min_forecast_1));
        assertEquals("12.1º", text(activity, R.id.max_forecast_1));
        assertEquals(activity.getString(R.string.climacon_sun), text(activity, R.id.image_forecast_2));
        assertEquals("3.0º", text(activity, R.id.min_forecast_2));
        assertEquals("17.0º", text(activity, R.id.max_forecast_2));

        // A new temperature under the same sky shows on the next update.
        JsonObject city = backendData().getAsJsonObject("weather").getAsJsonObject("3115171");
        JsonObject now = city.getAsJsonObject("current").getAsJsonObject("main");
        // Forecast entry 1 feeds forecast_1, the day labelled with tomorrow's name.
        JsonObject day1 = city.getAsJsonObject("forecast").getAsJsonArray("list").get(1).getAsJsonObject().getAsJsonObject("temp");
        // 288.15 K should show as 15.0º and 286.15 K as 13.0º.
        now.addProperty("temp", 288.15);
        day1.addProperty("max", 286.15);
        try {
            pauseAndResumeMain();
            waitUntil("the new temperatures", () -> text(activity, R.id.weather_description).equals("15.0º Núvols")
                    && text(activity, R.id.max_forecast_1).equals("13.0º"));
        } finally {
            // Puts back the values behind the first assertions, 12.5º and 12.1º, even if the wait
            // fails.
            now.addProperty("temp", 285.65);
            day1.addProperty("max", 285.25);
        }

        TextView icon = (TextView) activity.findViewById(R.id.weather_svg);
        // Ten taps, each followed by an idle pass, leave the glyph unchanged.
        for (int tap = 1; tap <= 10; tap++) {
            icon.performClick();
            idle();
        }
        assertEquals(activity.getString(R.string.climacon_cloud_sun), icon.getText().toString());
        // The eleventh tap clears the text and sets the sharknado background at once, with no idle
        // in between.
        icon.performClick();
        assertEquals("", icon.getText().toString());
        assertEquals(R.drawable.sharknado, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void todayShowsWhatIsOnAirAndTheWeatherNow() throws Exception {
        final MainActivity activity = openSection(R.id.menu_item_today);
        waitUntil("today", () -> text(activity, R.id.today_times).length() > 0
                && text(activity, R.id.weather_description).length() > 0);
        assertEquals(text(activity, R.id.title), StartTest.onAirNow(backendPort()).get("programa").getAsString());
        assertEquals("12.5º Núvols", text(activity, R.id.weather_description));
        assertEquals(activity.getString(R.string.climacon_cloud_sun), text(activity, R.id.weather_svg));
        assertEquals(activity.getString(R.string.today), activity.getToolbar().getTitle().toString());
    }

    @Test
    public void todayLeavesAPartEmptyWhenItsCallFails() throws Exception {
        reachBackend(false);
        final MainActivity activity = launchMain();
        activity.findViewById(R.id.menu_item_today).performClick();
        // Waits in real time and then idles, so an answer that arrived late would already be on
        // screen before the texts are checked empty.
        Thread.sleep(1500);
        idle();
        assertEquals("", text(activity, R.id.weather_description));
        assertEquals("", text(activity, R.id.today_times));
    }

    @Test
    public void iconAndDescriptionMappingAtTheirEdges() {
        // The last code matches no glyph and falls back to the refresh glyph.
        String[] icons = {"01d", "01n", "02n", "04n", "09n", "10n", "11n", "13d", "50n", "05d"};
        int[] glyphs = {R.string.climacon_sun, R.string.climacon_moon_full, R.string.climacon_cloud_moon,
                R.string.climacon_cloud, R.string.climacon_cloud_showers_moon, R.string.climacon_cloud_rain_moon,
                R.string.climacon_lightning_cloud, R.string.climacon_cloud_snow, R.string.climacon_cloud_fog,
                R.string.climacon_refresh};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i], glyphs[i], OpenweatherMapUtils.OpenweathermapIcon2Climacon(icons[i]));
        }
        // The ids sit at range edges: 200–299 thunderstorm, 300–399 drizzle, 500–599 rain, 600–699
        // snow, 700–799 mist, 800 clear and 801–899 clouds. 900, 905 and 906 each have their own
        // text. 199, 400, 499 and 907 give R.string.empty.
        int[] ids = {199, 200, 299, 300, 399, 400, 499, 500, 599, 600, 699, 700, 799, 800, 801, 899, 900, 905, 906, 907};
        int[] descriptions = {R.string.empty, R.string.thunderstorm, R.string.thunderstorm, R.string.drizzle,
                R.string.drizzle, R.string.empty, R.string.empty, R.string.rain, R.string.rain, R.string.snow,
                R.string.snow, R.string.mist, R.string.mist, R.string.sky_is_clear, R.string.clouds, R.string.clouds,
                R.string.tornado, R.string.extreme_wind, R.string.hail, R.string.empty};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("id " + ids[i], descriptions[i], OpenweatherMapUtils.OpenweathermapDescriptionFromWeatherid(ids[i]));
        }
    }

    @Test
    public void kelvinToCelsiusRoundsHalfUpToOneDecimal() {
        // Halves round away from zero at one decimal: 12.45 gives 12.5, -0.05 gives -0.1 rather
        // than 0.0, and 2.96 carries to 3.0.
        assertEquals(12.5f, Utils.round(12.45f, 1), 0f);
        assertEquals(-0.1f, Utils.round(-0.05f, 1), 0f);
        assertEquals(3.0f, Utils.round(2.96f, 1), 0f);
        GetWeatherResponse now = Utils.getGson().fromJson(
                "{\"weather\":[{\"id\":800,\"icon\":\"01d\"}],\"main\":{\"temp\":285.65}}", GetWeatherResponse.class);
        // The parsed current temperature of 285.65 K comes back as 12.5 Celsius.
        assertEquals(12.5f, now.getCurrentTempCelsius(), 0f);
    }
}
