/*
 * Tests the programs grid, the podcast list and the stored rows behind them. program and
 * PlayerTest.savePodcast build rows from JSON with the app's Gson. openPrograms goes to the
 * programs section and waits for laid-out rows, openPodcastList starts PodcastListActivity for a
 * program id, and clickMenuOf fires the first item of a row's popup. The tests cover
 * ProgramsAdapter's order and filters, share and navigation intents, and how a backend refresh
 * merges with saved rows. They also cover the offline and failed-download error views, the
 * header's scroll offset, and accent-free text from StringUtils.unAccent.
 */
package net.selrevan.enacastandroid;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.activities.PodcastListActivity;
import net.selrevan.enacastandroid.adapters.ProgramsAdapter;
import net.selrevan.enacastandroid.data.Podcast;
import net.selrevan.enacastandroid.data.Program;
import net.selrevan.enacastandroid.util.StringUtils;
import net.selrevan.enacastandroid.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProgramsTest extends AppTest {

    /**
     * Builds a Program whose codename is "c" plus its id, then sets its opened count, which the
     * smart sort orders by.
     */
    private static Program program(int id, String name, boolean onAir, int opened) {
        Program p = Utils.getGson().fromJson("{\"id\":" + id + ",\"nom\":\"" + name + "\",\"onair\":" + onAir
                + ",\"codename\":\"c" + id + "\"}", Program.class);
        p.setOpened_count(opened);
        return p;
    }

    private static List<String> names(ProgramsAdapter adapter) {
        List<String> names = new ArrayList<>();
        // Returns names in the adapter's current order, after its filters and sorting.
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getName());
        return names;
    }

    private RecyclerView openPrograms(MainActivity activity) throws Exception {
        activity.findViewById(R.id.menu_item_podcast_list).performClick();
        idle();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Waits for laid-out children as well as items, since later steps click child views.
        waitUntil("the programs", () -> grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0);
        return grid;
    }

    /** Opens a saved program's podcast list, as a tap on its row does. */
    private PodcastListActivity openPodcastList(int programId) {
        return launch(org.robolectric.Robolectric.buildActivity(PodcastListActivity.class,
                new Intent(context(), PodcastListActivity.class).putExtra(PodcastListActivity.ARG_PROGRAM_ID, programId)));
    }

    /**
     * Clicks the row's menu button, then calls the popup's listener with its first item directly,
     * without a tap on the popup.
     */
    private static void clickMenuOf(View row, int menuButton) {
        row.findViewById(menuButton).performClick();
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0));
    }

    @Test
    public void programsGridSharesAndOpensAProgram() throws Exception {
        MainActivity activity = launchMain();
        RecyclerView grid = openPrograms(activity);
        ProgramsAdapter adapter = (ProgramsAdapter) grid.getAdapter();
        // The default order is by name, with the accented À after the plain letters.
        assertEquals(Arrays.asList("Cap de setmana", "El matí", "Nit de música", "Àgora del migdia"), names(adapter));

        // Child 1 is the second program. Its share text is a URL built from its codename.
        clickMenuOf(grid.getChildAt(1), R.id.program_menu);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://castplatform.example/sampleradio/historic/el-mati", share.getStringExtra(Intent.EXTRA_TEXT));

        grid.getChildAt(1).performClick();
        // peekNextStartedActivity reads the intent without taking it off the queue.
        Intent open = shadowOf(activity).peekNextStartedActivity();
        assertEquals(PodcastListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(102, open.getIntExtra(PodcastListActivity.ARG_PROGRAM_ID, -1));
    }

    @Test
    public void podcastListSharesAndSendsTheTappedPodcastToMainActivity() throws Exception {
        MainActivity main = launchMain();
        openPrograms(main).getChildAt(1).performClick();
        PodcastListActivity activity = launchStarted(PodcastListActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        waitUntil("the podcasts", () -> list.getAdapter().getCount() == 4 && list.getChildCount() > 1);
        // Opening the list adds one to the program's opened count.
        assertEquals(1, Program.getByEnacastId(102).getOpened_count());

        // Newest first, after the header; unlistened rows are bold.
        Podcast newest = (Podcast) list.getAdapter().getItem(1);
        assertEquals(5003, newest.getEnacast_id());
        TextView date = (TextView) list.getChildAt(1).findViewById(R.id.title);
        assertTrue(date.getText().toString().endsWith("10-12-2025"));
        // Masking with BOLD accepts bold and bold-italic faces alike.
        assertEquals(Typeface.BOLD, date.getTypeface().getStyle() & Typeface.BOLD);

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        assertEquals("https://castplatform.example/sampleradio/historic/el-mati",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        clickMenuOf(list.getChildAt(1), R.id.podcast_menu);
        assertEquals("https://castplatform.example/sampleradio/podcast/5003",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Tapping a podcast sends its id to MainActivity and finishes the list.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(5003, back.getIntExtra(MainActivity.ARG_PODCAST_ID, -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingKeepsLocalStateAndDropsWhatTheBackendNoLongerLists() throws Exception {
        // Program 102 carries a local opened count of 5, and 999 is not in the backend's list.
        // After the refresh 999 is gone, 102 keeps 5, and the five listed programs remain.
        program(102, "El matí", true, 5).save();
        program(999, "Retirat", true, 2).save();
        MainActivity main = launchMain();
        openPrograms(main);
        final int[] ids = {101, 102, 103, 104, 105};
        waitUntil("the saved programs", () -> Program.getAll().size() == ids.length);
        assertNull(Program.getByEnacastId(999));
        assertEquals(5, Program.getByEnacastId(102).getOpened_count());

        // Podcasts merge the same way: 5001 keeps its listened flag, 5999 is deleted, 5002 arrives
        // unlistened, and program 102 ends with three podcasts.
        Podcast listened = PlayerTest.savePodcast(5001, 102);
        listened.setListened(true);
        Podcast vanished = PlayerTest.savePodcast(5999, 102);
        PodcastListActivity activity = openPodcastList(102);
        waitUntil("the saved podcasts", () -> Podcast.getByEnacastId(5999) == null && Podcast.getByEnacastId(5003) != null);
        assertTrue(Podcast.getByEnacastId(5001).isListened());
        assertEquals(false, Podcast.getByEnacastId(5002).isListened());
        assertEquals(3, Program.getByEnacastId(102).getPodcasts().size());
        assertEquals(vanished.getEnacast_id(), 5999);
        activity.finish();
    }

    @Test
    public void offlineScreensShowTheErrorViewUnlessRowsAreSaved() throws Exception {
        // Offline with nothing saved, the grid shows the error view. After one program and one
        // podcast are saved, leaving and coming back shows that row and no error.
        setOnline(false);
        MainActivity activity = openSection(R.id.menu_item_podcast_list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.font_icon_container_error_download).getVisibility());

        program(102, "El matí", true, 0).save();
        PlayerTest.savePodcast(5001, 102);
        activity.findViewById(R.id.menu_item_weather).performClick();
        activity.findViewById(R.id.menu_item_podcast_list).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.font_icon_container_error_download).getVisibility());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        PodcastListActivity podcasts = openPodcastList(102);
        assertEquals(View.GONE, podcasts.findViewById(R.id.font_icon_container_error_download).getVisibility());
        // The two items are the header and the one saved podcast.
        assertEquals(2, ((ListView) podcasts.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void aFailedDownloadShowsTheErrorViewUntilTheConnectionReturns() throws Exception {
        // With the backend out of reach, both screens end on the error view with the progress
        // container hidden.
        reachBackend(false);
        MainActivity activity = openSection(R.id.menu_item_podcast_list);
        final View gridError = activity.findViewById(R.id.font_icon_container_error_download);
        waitUntil("the programs' error view", () -> gridError.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_container).getVisibility());

        program(102, "El matí", true, 0).save();
        PodcastListActivity podcasts = openPodcastList(102);
        final View listError = podcasts.findViewById(R.id.font_icon_container_error_download);
        waitUntil("the podcasts' error view", () -> listError.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, podcasts.findViewById(R.id.progress_container).getVisibility());

        // Switching the connection off and on reloads the podcast list, which then holds four
        // items.
        setOnline(false);
        setOnline(true);
        final ListView list = (ListView) podcasts.findViewById(R.id.listview);
        waitUntil("the podcasts", () -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void scrolledUpTheHeaderKeepsAToolbarsHeightWhereTheToolbarStays() throws Exception {
        reachBackend(false);
        Program program = program(102, "El matí", true, 0);
        program.save();
        // Eight saved podcasts make the list long enough to scroll past the header.
        for (int id = 1; id <= 8; id++) {
            Podcast podcast = Utils.getGson().fromJson("{\"id\":" + id + ",\"nom\":\"P" + id + "\",\"resum\":\"\","
                    + "\"podcast_url\":\"/p.mp3\",\"utcdatetime\":" + (1765180800 + id) + "}", Podcast.class);
            podcast.program = program;
            podcast.save();
        }
        PodcastListActivity activity = openPodcastList(102);
        View header = activity.findViewById(R.id.program_header);
        View toolbar = activity.findViewById(R.id.toolbar);
        ((ListView) activity.findViewById(R.id.listview)).scrollListBy(header.getHeight());
        idle();
        assertEquals(toolbar.getHeight() - header.getHeight(), (int) header.getTranslationY());
        assertEquals(0, toolbar.getTop() + (int) toolbar.getTranslationY());
    }

    @Test
    public void aRowWithoutALogoShowsTheLauncherIcon() {
        MainActivity activity = launchMain();
        Program coverOnly = Utils.getGson().fromJson("{\"id\":7,\"nom\":\"Sense logo\",\"onair\":true,"
                + "\"cover\":\"http://castplatform.example/img/101-cover.png\",\"logo_programa_256x256\":\"\"}", Program.class);
        ProgramsAdapter adapter = new ProgramsAdapter(Arrays.asList(coverOnly), activity);
        ProgramsAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // The placeholder is set first so the assertion sees what binding chose: an empty logo
        // falls back to ic_launcher even though a cover is given.
        row.logoView.setImageResource(R.drawable.media_image_placeholder);
        adapter.onBindViewHolder(row, 0);
        assertEquals(R.drawable.ic_launcher, shadowOf(row.logoView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void filterMatchesNamesWithoutAccentsAndAppliesTheToggles() {
        ProgramsAdapter adapter = new ProgramsAdapter(Arrays.asList(program(1, "Àgora", true, 1),
                program(2, "Música nit", true, 9), program(3, "Arxiu", false, 4)), null);
        // By default only on-air programs show, so Arxiu is hidden.
        assertEquals(Arrays.asList("Música nit", "Àgora"), names(adapter));
        // "AGORA" matches "Àgora", so both case and accents are ignored.
        adapter.filter("AGORA");
        assertEquals(Arrays.asList("Àgora"), names(adapter));
        adapter.filter("");
        adapter.showArchivedPrograms(true);
        assertEquals(Arrays.asList("Arxiu", "Música nit", "Àgora"), names(adapter));
        adapter.showOnAirPrograms(false);
        assertEquals(Arrays.asList("Arxiu"), names(adapter));
        adapter.showOnAirPrograms(true);
        // Smart sort orders by opened count, highest first: 9, 4, 1.
        adapter.enableSmartSort(true);
        assertEquals(Arrays.asList("Música nit", "Arxiu", "Àgora"), names(adapter));
    }

    @Test
    public void unAccentDropsDiacriticsOnly() {
        // Accents and the cedilla go, while case and spaces stay; null gives an empty string.
        assertEquals("Agora Musica cafe ca", StringUtils.unAccent("Àgora Música cafè ça"));
        assertEquals("", StringUtils.unAccent(null));
    }
}
