/*
 * Drives the main screen's navigation drawer and the offline handling of downloads under
 * Robolectric, using helpers inherited from AppTest. The drawer test opens the drawer from the
 * toolbar's image button and taps each section by its text row and by its icon. After each tap it
 * checks which fragment fills the content area, with settle finishing each slide before any
 * assertion. The offline tests switch setOnline between steps. They check that the news list keeps
 * its three cached rows, that CachedStringDownload rejects a truncated body and an unreachable
 * host with ConnectionException, and that the news and programs screens reload once the connection
 * returns.
 */
package net.selrevan.enacastandroid;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;

import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.fragments.PlayerFragment;
import net.selrevan.enacastandroid.fragments.ProgramsListFragment;
import net.selrevan.enacastandroid.fragments.RssListFragment;
import net.selrevan.enacastandroid.fragments.TodayFragment;
import net.selrevan.enacastandroid.fragments.TwitterListFragment;
import net.selrevan.enacastandroid.fragments.WeatherFragment;
import net.selrevan.enacastandroid.fragments.YouTubeTagsViewPagerFragment;
import net.selrevan.enacastandroid.util.CachedStringDownload;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The drawer, answers served from the cache while offline, and the reload when the connection returns. */
public class NavigationTest extends AppTest {

    /**
     * Returns the first ImageButton child of the activity's toolbar, taken as the icon that opens
     * the drawer. With none it throws AssertionError, so the test fails at the lookup rather than
     * on a null click.
     */
    private static View navigationButton(MainActivity activity) {
        for (int i = 0; i < activity.getToolbar().getChildCount(); i++) {
            if (activity.getToolbar().getChildAt(i) instanceof android.widget.ImageButton) return activity.getToolbar().getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    /** Runs the drawer's slide to its end: Robolectric draws no frames to drive it. */
    private static void settle(DrawerLayout drawer) {
        // 40 steps of 20 ms advance the main looper by 800 ms in total. After each step
        // computeScroll moves the drawer as far as its scroller has come, so the asserts that
        // follow each call see the drawer fully open or fully closed.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void everyDrawerSectionSwitchesTheContent() {
        MainActivity activity = launchMain();
        // Each row pairs a section's text item with its icon, and row i must lead to screens[i],
        // so both views of a section are checked against the same fragment.
        int[][] sections = {
                {R.id.menu_item_podcast_list, R.id.menu_item_podcast_icon},
                {R.id.menu_item_rss, R.id.menu_item_rss_icon},
                {R.id.menu_item_weather, R.id.menu_item_weather_icon},
                {R.id.menu_item_twitter, R.id.menu_item_twitter_icon},
                {R.id.menu_item_today, R.id.menu_item_today_icon},
                {R.id.menu_item_youtube, R.id.menu_item_youtube_icon},
                {R.id.menu_item_player, R.id.menu_item_player_icon},
        };
        Class<?>[] screens = {ProgramsListFragment.class, RssListFragment.class, WeatherFragment.class,
                TwitterListFragment.class, TodayFragment.class, YouTubeTagsViewPagerFragment.class, PlayerFragment.class};
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The drawer is reopened before every tap because choosing a section closes it. The check
        // after the tap uses isDrawerVisible, not isDrawerOpen, so a drawer still partly on screen
        // also fails.
        for (int i = 0; i < sections.length; i++) {
            for (int view : sections[i]) {
                navigationButton(activity).performClick();
                settle(drawer);
                assertTrue(drawer.isDrawerOpen(Gravity.START));
                activity.findViewById(view).performClick();
                settle(drawer);
                assertEquals(screens[i], content(activity).getClass());
                assertFalse(drawer.isDrawerVisible(Gravity.START));
            }
        }
        // The web icon starts an ACTION_VIEW intent for the first WebUrl entry and leaves the
        // content on the player, the last section shown by the loop.
        activity.findViewById(R.id.menu_item_web_icon).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(activity.getResources().getStringArray(R.array.WebUrl)[0], web.getDataString());
        assertEquals(PlayerFragment.class, content(activity).getClass());
    }

    @Test
    public void cachedAnswersAreServedWhileOffline() throws Exception {
        MainActivity activity = openSection(R.id.menu_item_rss);
        waitUntil("the news", () -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);

        // The first fetch ran online and filled the cache with three items. Offline, leaving for
        // weather and coming back makes the news screen fetch again. It must still show the same
        // three rows, together with the connection problem text.
        setOnline(false);
        activity.findViewById(R.id.menu_item_weather).performClick();
        activity.findViewById(R.id.menu_item_rss).performClick();
        idle();
        waitUntil("the cached news", () -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);
        assertTrue(PlayerTest.showsText(activity.getWindow().getDecorView(),
                activity.getString(R.string.problem_connecting_to_internet)));
    }

    @Test
    public void aFailedDownloadIsAConnectionErrorAndKeepsTheCachedCopy() throws Exception {
        // When set, the handler announces ten bytes more than it writes, so the client receives a
        // body cut short.
        final AtomicBoolean cutShort = new AtomicBoolean();
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"ok\":1}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length + (cutShort.get() ? 10 : 0));
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/answer";
            // The served body comes back with a newline appended.
            assertEquals("{\"ok\":1}\n", CachedStringDownload.getStringFromUrl(url, 0, false));
            cutShort.set(true);
            try {
                CachedStringDownload.getStringFromUrl(url, 0, false);
                fail("a body cut short passed as an answer");
            } catch (CachedStringDownload.ConnectionException expected) {
            }
            // Offline, the same URL yields the copy stored by the first good answer, so the
            // truncated response did not overwrite it.
            setOnline(false);
            assertEquals("{\"ok\":1}\n", CachedStringDownload.getStringFromUrl(url, 0, false));
        } finally {
            server.stop(0);
        }
        // After the local server stops, a request to a host that does not answer, made while
        // setOnline(false) still holds, must also end in ConnectionException.
        try {
            CachedStringDownload.getStringFromUrl("http://castplatform.example/api/v1/ara?radio=" + BuildConfig.radio_codename, 0, false);
            fail("an unreachable server passed as an answer");
        } catch (CachedStringDownload.ConnectionException expected) {
        }
    }

    @Test
    public void screensReloadWhenTheConnectionReturns() throws Exception {
        // Opened offline, the news fetch ends with the spinner off and the progress container
        // still visible. The news then arrives after setOnline(true) without any tap from the
        // test.
        setOnline(false);
        MainActivity activity = openSection(R.id.menu_item_rss);
        final RecyclerView news = (RecyclerView) activity.findViewById(R.id.recycler_view);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        waitUntil("the offline fetch to fail", () -> !refresh.isRefreshing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_container).getVisibility());
        setOnline(true);
        waitUntil("the news", () -> news.getAdapter().getItemCount() == 3);

        // The programs grid follows the same pattern. Offline it shows the download error view,
        // and once online it loads four programs and hides that view again.
        setOnline(false);
        activity.findViewById(R.id.menu_item_podcast_list).performClick();
        idle();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.font_icon_container_error_download).getVisibility());
        setOnline(true);
        waitUntil("the programs", () -> grid.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, activity.findViewById(R.id.font_icon_container_error_download).getVisibility());
    }
}
