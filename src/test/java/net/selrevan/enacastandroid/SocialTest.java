/*
 * Drives the app's Twitter and YouTube sections through the main activity and checks what they
 * show. It then calls YouTubeVideo.getCurrentAd directly on videos parsed from JSON that the test
 * builds. The section tests wait on the loaded lists before asserting, since the data loads after
 * the section opens. The ad test shares state with the app through a shared-preferences file,
 * where it backdates each ad's last showing. Its assertions depend on call order, because each
 * getCurrentAd call that returns an ad counts as a showing.
 */
package net.selrevan.enacastandroid;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.data.YouTubeVideo;
import net.selrevan.enacastandroid.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Tweets and videos. */
public class SocialTest extends AppTest {

    @Test
    public void tweetsShowTheStationsTimelineNewestFirst() throws Exception {
        MainActivity activity = openSection(R.id.menu_item_twitter);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Waits for both the adapter's count and three laid-out child views, because the body and
        // title checks read the child views rather than the adapter.
        waitUntil("the tweets", () -> list.getAdapter().getItemCount() > 0 && list.getChildCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // Child 0 before child 1 is the newest-first order; only the first two bodies are pinned.
        assertEquals("Aquesta nit, especial de jazz.", text(list.getChildAt(0), R.id.body));
        assertEquals("Avui a El matí parlem del mercat de Nadal.", text(list.getChildAt(1), R.id.body));
        assertEquals("Ràdio", text(list.getChildAt(0), R.id.title));
        // After the timeline loads, the progress container must be gone, not just invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_container).getVisibility());
    }

    @Test
    public void videosShowOneTabPerTagAndOpenAVideoAfterItsAd() throws Exception {
        MainActivity activity = openSection(R.id.menu_item_youtube);
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The pager gets its adapter only once the tags have loaded, with one titled tab per tag.
        waitUntil("the tabs", () -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Entrevistes", pager.getAdapter().getPageTitle(0));
        assertEquals("Concerts", pager.getAdapter().getPageTitle(1));

        // instantiateItem returns the fragment for page 0, whose view holds the first tab's list.
        Fragment firstTab = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        final RecyclerView list = (RecyclerView) firstTab.getView().findViewById(R.id.recycler_view);
        waitUntil("the videos", () -> list.getChildCount() == 2);
        assertEquals("Entrevista a l'escriptora", text(list.getChildAt(0), R.id.title));
        assertEquals("L'orquestra jove", text(list.getChildAt(1), R.id.title));

        list.getChildAt(0).performClick();
        // Lets the ad dialog appear before getLatestDialog picks it up, because clicking a video
        // shows its ad first.
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        View adView = ad.findViewById(R.id.title).getRootView();
        assertEquals("Fira del llibre", text(adView, R.id.title));
        ((View) ad.findViewById(R.id.title).getParent()).performClick();
        // getNextStartedActivity removes the intent it returns, so the ad's link is taken off the
        // queue here and the next call sees only the video.
        assertEquals("http://www.radioapp.example/fira", shadowOf(activity).getNextStartedActivity().getDataString());
        ad.dismiss();
        idle();
        // The video opens only after the ad is dismissed and the looper idles.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=vid701", video.getDataString());
    }

    /**
     * Builds a video through the app's own Gson with a fixed id and youtube_id, using the ads the
     * caller passes as comma-joined JSON objects; an empty string gives an empty ad list.
     */
    private static YouTubeVideo video(String ads) {
        return Utils.getGson().fromJson("{\"id\":1,\"youtube_id\":\"x\",\"youtube_video_ads\":[" + ads + "]}", YouTubeVideo.class);
    }

    private static String ad(int id, boolean once, int every) {
        return "{\"id\":" + id + ",\"show_once_per_device\":" + once + ",\"show_once_per_device_every\":" + every + "}";
    }

    /**
     * Stores the epoch second of the last showing, backdated by the given seconds, under the
     * per-ad key the test relies on getCurrentAd reading; commit writes synchronously, so the next
     * call sees the change.
     */
    private static void shownSecondsAgo(int adId, long seconds) {
        context().getSharedPreferences("youtube_shared_prefs", Context.MODE_PRIVATE).edit()
                .putLong("ad_showed_ts_" + adId, System.currentTimeMillis() / 1000 - seconds).commit();
    }

    @Test
    public void currentAdHonoursOncePerDeviceTheIntervalAndTheLeastRecentlyShown() throws Exception {
        YouTubeVideo once = video(ad(1, true, 0) + "," + ad(2, false, 0));
        // Ad 1 may show once per device: the first call returns it, and after that only ad 2 comes
        // back.
        assertEquals(1, once.getCurrentAd().getEnacast_id());
        assertEquals(2, once.getCurrentAd().getEnacast_id());
        assertEquals(2, once.getCurrentAd().getEnacast_id());

        YouTubeVideo interval = video(ad(3, true, 3600));
        assertEquals(3, interval.getCurrentAd().getEnacast_id());
        // Ad 3 was just returned, so an immediate second call gets null.
        assertNull(interval.getCurrentAd());
        shownSecondsAgo(3, 3600);
        // Backdating the showing to exactly 3600 seconds ago still blocks the ad; at 3602 seconds
        // it shows again.
        assertNull(interval.getCurrentAd());
        shownSecondsAgo(3, 3602);
        assertEquals(3, interval.getCurrentAd().getEnacast_id());

        // Of the unrestricted ads, a never-shown one wins, then the least recently shown.
        YouTubeVideo rest = video(ad(4, false, 0) + "," + ad(5, false, 0) + "," + ad(6, false, 0));
        shownSecondsAgo(4, 50);
        shownSecondsAgo(5, 100);
        // Ad 6 was never shown, so it wins first. Ad 5 (shown 100 s ago) then beats ad 4 (shown 50
        // s ago). Once 5 has been shown, 4 is the oldest.
        assertEquals(6, rest.getCurrentAd().getEnacast_id());
        assertEquals(5, rest.getCurrentAd().getEnacast_id());
        assertEquals(4, rest.getCurrentAd().getEnacast_id());
        // A video with no ads gives null.
        assertNull(video("").getCurrentAd());
    }
}
