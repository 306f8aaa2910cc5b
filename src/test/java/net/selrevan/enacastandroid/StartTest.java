package net.selrevan.enacastandroid;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.fragments.PlayerFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void mainActivityShowsTheLivePlayerWithTheProgramOnAirNow() throws Exception {
        HttpURLConnection live = (HttpURLConnection) new URL("http://127.0.0.1:" + backendPort()
                + "/api/v1/ara?radio=" + BuildConfig.radio_codename).openConnection();
        JsonObject onAir = new JsonParser().parse(new InputStreamReader(live.getInputStream(), "UTF-8")).getAsJsonObject();

        MainActivity activity = launchMain();
        final TextView title = (TextView) activity.findViewById(R.id.title);
        waitUntil("the live program", () -> title.getText().length() > 0);

        assertTrue(content(activity) instanceof PlayerFragment);
        assertEquals(onAir.get("programa").getAsString(), title.getText().toString());
        assertEquals(onAir.get("descripcio").getAsString(),
                ((TextView) activity.findViewById(R.id.description)).getText().toString());
        assertEquals(activity.getString(R.string.player), activity.getToolbar().getTitle().toString());
    }
}
