/*
 * Checks the news section from the screen down and RssAdapter on its own. The first test waits for
 * three entries and checks the first row's fields. It then fires the SwipeRefreshLayout listener,
 * read by reflection, and opens an entry in RssItemActivity. The second test builds entries from
 * JSON with entry and checks when the main image and the publication time are hidden, both in
 * adapter rows and on the detail screen.
 */
package net.selrevan.enacastandroid;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.activities.RssItemActivity;
import net.selrevan.enacastandroid.adapters.RssAdapter;
import net.selrevan.enacastandroid.api.rssproxy.RssEntry;
import net.selrevan.enacastandroid.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NewsTest extends AppTest {

    @Test
    public void newsListsTheFeedRefreshesAndOpensAnEntry() throws Exception {
        MainActivity activity = openSection(R.id.menu_item_rss);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitUntil("the news", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertEquals("Obre el mercat de Nadal", text(first, R.id.title));
        assertEquals("Les parades ja són a la plaça Major.", text(first, R.id.body).trim());
        assertFalse(text(first, R.id.published_time).isEmpty());

        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        // The listener is read from the private mListener field and called directly, which is
        // where a swipe gesture ends up. A rename of that field in the support library breaks this
        // line.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Refreshing must be true right after onRefresh and false once the new fetch ends, with
        // the count still three.
        assertTrue(swipe.isRefreshing());
        waitUntil("the refreshed news", () -> !swipe.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());

        // Tapping the first row starts RssItemActivity. Its page shows the full body, which is
        // longer than the row's text, as well as the time and the image.
        list.getChildAt(0).performClick();
        RssItemActivity item = launchStarted(RssItemActivity.class);
        View page = item.findViewById(R.id.container);
        assertEquals("Obre el mercat de Nadal", text(page, R.id.title));
        assertEquals("Les parades ja són a la plaça Major fins al 6 de gener.", text(page, R.id.body).trim());
        assertEquals(View.VISIBLE, page.findViewById(R.id.published_time).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.mainImage).getVisibility());
    }

    /**
     * Builds an RssEntry by splicing the arguments raw into JSON parsed with the app's Gson. Body
     * text must therefore contain no double quotes, which is why the img tag below uses single
     * quotes.
     */
    private static RssEntry entry(String mainImage, String body, long updated) {
        return Utils.getGson().fromJson("{\"title\":\"t\",\"summary\":\"s\",\"link\":\"l\",\"main_image\":\"" + mainImage
                + "\",\"body\":\"" + body + "\",\"updated_ts\":" + updated + "}", RssEntry.class);
    }

    @Test
    public void imageFallsBackToTheBodysFirstImgAndTimeHidesForMinusOne() throws Exception {
        RssAdapter adapter = new RssAdapter();
        adapter.setData(java.util.Arrays.asList(
                entry("", "<p>x</p><img class='a' src='http://news.radioapp.example/img/b.png'>", -1),
                entry("", "<p>no image</p>", 1765180800)));
        FrameLayout parent = new FrameLayout(context());
        RssAdapter.ViewHolder withImg = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(withImg, 0);
        assertEquals(View.VISIBLE, withImg.mainImageView.getVisibility());
        assertEquals(View.GONE, withImg.publishedTimeView.getVisibility());
        RssAdapter.ViewHolder without = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(without, 1);
        assertEquals(View.GONE, without.mainImageView.getVisibility());
        assertEquals(View.VISIBLE, without.publishedTimeView.getVisibility());

        // The detail screen follows the same rules: with no image in main_image or the body, and a
        // time of -1, both views are GONE.
        Intent open = new Intent(context(), RssItemActivity.class).putExtra(RssItemActivity.ARG_RSS_ITEM,
                entry("", "<p>no image</p>", -1));
        RssItemActivity item = launch(Robolectric.buildActivity(RssItemActivity.class, open));
        assertEquals(View.GONE, item.findViewById(R.id.mainImage).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.published_time).getVisibility());
    }
}
