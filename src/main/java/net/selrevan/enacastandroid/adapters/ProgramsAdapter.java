/*
 * Shows a list of programs as RecyclerView rows and keeps a filtered, sorted view of them.
 * origPrograms holds the full source list and innerPrograms holds the visible subset. filter
 * rebuilds innerPrograms from origPrograms using the name query and the on-air or archived flags,
 * sorts it by name or by opened count, and refreshes the list. The constructor, setData and each
 * toggle rerun filter with the stored query, so the last query survives new data and toggles.
 * Binding loads each row's logo, cover and colors through Picasso and prefetches images for the
 * next two rows, while row and menu clicks read the bound position back to open or share a
 * program.
 */
package net.selrevan.enacastandroid.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.activities.PodcastListActivity;
import net.selrevan.enacastandroid.data.Program;
import net.selrevan.enacastandroid.helpers.StatisticsHelper;
import net.selrevan.enacastandroid.util.PicassoUtils;
import net.selrevan.enacastandroid.util.StringUtils;
import net.selrevan.enacastandroid.util.Utils;

/**
 * RecyclerView.Adapter for a collection of programs.
 *
 * This class uses the {@link RecyclerView.Adapter} is a wrapper around a collection of programs.
 */

public class ProgramsAdapter extends RecyclerView.Adapter<ProgramsAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Created from the first parent's context in onCreateViewHolder and reused by every later
     * holder; it is set before any bind because every holder is created first.
     */
    private Picasso picasso;

    /**
     * Unfiltered source for filter; setData stores a copy here, while the constructor keeps the
     * caller's list itself.
     */
    private List<Program> origPrograms = new ArrayList<Program>();
    /**
     * Rows actually shown and indexed by adapter position; each filter run replaces it with a new
     * list.
     */
    private List<Program> innerPrograms = new ArrayList<Program>();

    /**
     * By default on-air programs are shown and archived ones are hidden.
     */
    private boolean show_onair_programs = true;
    private boolean show_archived_programs = false;

    /**
     * When true, filter orders by opened count, highest first; otherwise it orders by name.
     */
    private boolean smartSort;

    /**
     * Query as passed in, before unaccenting or lowercasing, reapplied whenever the data or a
     * toggle changes.
     */
    private String current_query = "";

    private final ActionBarActivity activity;

    private ViewGroup mParent;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView logoView;
        public ImageView cover;

        public ImageView program_menu_button;

        public View footer_layout;

        /**
         * Stays -1 until the first bind; the popup menu reads it at click time to pick the program
         * to share.
         */
        public int current_position;

        /**
         * Each holder keeps its two targets for its whole life, so every load for the row goes to
         * the same instances.
         */
        public CustomTarget target;
        public TargetProgramLogo target_logo;

        public PopupMenu menu;

        public ViewHolder(View v) {
            super(v);
            titleView = ButterKnife.findById(v, R.id.title);
            logoView = ButterKnife.findById(v, R.id.logo);
            cover = ButterKnife.findById(v, R.id.cover);
            program_menu_button = ButterKnife.findById(v, R.id.program_menu);
            footer_layout = ButterKnife.findById(v, R.id.footer_layout);
            current_position = -1;
        }
    }

    public ProgramsAdapter(List<Program> programs, ActionBarActivity activity) {
        this.origPrograms = programs;
        this.innerPrograms = programs;
        this.activity = activity;

        filter(current_query);
    }

    /**
     * Inflates a row and wires everything that does not depend on the program: the adapter as row
     * click listener, starting colors, image targets and the share menu.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        if(picasso == null) {
            picasso = PicassoUtils.with(parent.getContext());
        }

        if (mParent == null) {
            mParent = parent;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_program, parent, false);
        v.setOnClickListener(this);

        final ViewHolder vh = new ViewHolder(v);

        // Colors taken from the launcher icon give a new row its footer and title colors until a
        // logo palette replaces them; -1 is the fallback for a missing swatch, and in that case
        // the color is left alone.
        Bitmap bm = BitmapFactory.decodeResource(parent.getResources(), R.drawable.ic_launcher);
        Palette.generateAsync(bm, new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                if(palette.getLightMutedColor(-1) != -1)
                    vh.footer_layout.setBackgroundColor(palette.getLightMutedColor(-1));
                if(palette.getDarkMutedColor(-1) != -1)
                    vh.titleView.setTextColor(palette.getDarkMutedColor(-1));
            }
        });

        vh.target = new CustomTarget(vh);
        vh.target_logo = new TargetProgramLogo(vh);

        vh.menu = new PopupMenu(parent.getContext(), vh.program_menu_button);
        MenuInflater inflater = vh.menu.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, vh.menu.getMenu());
        // Every menu item shares the program, because the item is not inspected; the position is
        // read from the holder on click, so it is the position from the latest bind.
        vh.menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                shareProgram(parent.getContext(), vh.current_position);
                return true;
            }
        });
        if (Utils.hasKitKat()) {
            vh.program_menu_button.setOnTouchListener(vh.menu.getDragToOpenListener());
        }
        vh.program_menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                vh.menu.show();
            }
        });

        return vh;
    }

    /**
     * Logs a share event and then starts the program's share intent; the cast requires the context
     * to be an Activity, and current_position must index innerPrograms as it is filtered now.
     */
    private void shareProgram(final Context context, int current_position) {

        // track
        StatisticsHelper.analyticsTrackEvent((Activity) context,
                StatisticsHelper.EVENT_CATEGORY_SOCIAL,
                StatisticsHelper.EVENT_ACTION_SHARE_PROGRAM,
                "examplestation",
                innerPrograms.get(current_position).getEnacast_id());

        Program mProgram = innerPrograms.get(current_position);
        context.startActivity(mProgram.getShareIntent());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // onClick reads this tag to find the program for a tapped row.
        holder.titleView.setTag(position);

        Program mprogram = innerPrograms.get(position);
        holder.titleView.setText(mprogram.getName());
        holder.current_position = position;

        /**
         * Load Images
         */

        if (mprogram.getLogo_256x256() != null && !mprogram.getLogo_256x256().equals("")) {
            // The logo is scaled to 100x100 and cropped to fill; target_logo shows it and also
            // sets the background color.
            picasso.load(mprogram.getLogo_256x256())
                    .placeholder(R.drawable.ic_launcher)
                    .resize(100, 100)
                    .centerCrop()
                    .into(holder.target_logo);
        } else {
            // A recycled row drops the previous program's logo.
            picasso.cancelRequest(holder.target_logo);
            holder.logoView.setImageResource(R.drawable.ic_launcher);
        }

        if (mprogram.getCover() != null && !mprogram.getCover().equals("")) {
            picasso.load(mprogram.getCover())
                    .into(holder.cover);

            // The same logo is loaded a second time, into target, only to tint the footer and
            // title. This happens only when a cover URL and a logo URL exist.
            if (!Utils.isEmpty(mprogram.getLogo_256x256()))
                picasso.load(mprogram.getLogo_256x256())
                        .into(holder.target);
        }



        /**
         * Pre-Fetch Images
         */
        if (position+1 < innerPrograms.size()) {
            // Fetches the cover and logo of the next two rows into Picasso's cache without showing
            // them; near the end only existing rows are fetched, e.g. binding position 3 of 5
            // fetches position 4 but not 5.
            Program nextProgram = innerPrograms.get(position+1);

            if (!Utils.isEmpty(nextProgram.getCover())) {
                picasso.load(nextProgram.getCover()).fetch();
            }

            if (!Utils.isEmpty(nextProgram.getLogo_256x256())) {
                picasso.load(nextProgram.getLogo_256x256()).fetch();
            }
        }

        if (position+2 < innerPrograms.size()) {
            Program nextProgram = innerPrograms.get(position+2);

            if (!Utils.isEmpty(nextProgram.getCover())) {
                picasso.load(nextProgram.getCover()).fetch();
            }

            if (!Utils.isEmpty(nextProgram.getLogo_256x256())) {
                picasso.load(nextProgram.getLogo_256x256()).fetch();
            }
        }
    }

    @Override
    public int getItemCount() {
        return innerPrograms.size();
    }

    public boolean isEmpty() {
        return innerPrograms == null || innerPrograms.size() == 0;
    }

    public Program getItem(int position) {
        return innerPrograms.get(position);
    }

    /**
     * innerPrograms briefly points at the caller's list, and origPrograms gets a copy so later
     * changes to that list do not alter the filter source; filter then replaces innerPrograms and
     * refreshes.
     */
    public void setData(List<Program> mprograms) {
        if(innerPrograms.size() == 0 && mprograms.size() != 0) {
        }

        innerPrograms = mprograms;
        origPrograms = new ArrayList<Program>(mprograms);

        filter(current_query);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {

        // The tag is the position stored in onBindViewHolder.
        final int position = (Integer)ButterKnife.findById(v, R.id.title).getTag();

        // On Lollipop and up the logo container and cover get transition names before they are
        // passed as views to PodcastListActivity.launch.
        if(Utils.hasLollipop())
            v.findViewById(R.id.program_logo_container).setTransitionName("hero_logo");

        if(Utils.hasLollipop())
            v.findViewById(R.id.cover).setTransitionName("hero_cover");

        PodcastListActivity.launch(activity, v.findViewById(R.id.program_logo_container),
                v.findViewById(R.id.cover),
                innerPrograms.get(position).getLogo_256x256(),
                innerPrograms.get(position).getEnacast_id());
    }

    /**
     * Rebuilds the visible list, where each program is removed at most once, for the first rule it
     * fails: name not containing the query, archived while archived are hidden, or on-air while
     * on-air are hidden. With an empty query only the two state rules apply.
     */
    public void filter(String query) {
        // replace accents

        if(Utils.isEmpty(query)) {
            innerPrograms = new ArrayList<Program>(origPrograms);
        }

        current_query = query;

        // Query and names pass through the same unAccent and lowercase steps, so the match ignores
        // case.
        query = StringUtils.unAccent(query).toLowerCase();

        // Items are removed from this copy so the loop over origPrograms is not disturbed.
        ArrayList<Program> queriedPrograms = new ArrayList<Program>(origPrograms);

        for (int i = 0; i < origPrograms.size(); i++) {
            Program program = origPrograms.get(i);

            // check query
            if(!Utils.isEmpty(current_query) && !StringUtils.unAccent(program.getName()).toLowerCase().contains(query)) {
                queriedPrograms.remove(program);
            }

            // archived
            else if(!show_archived_programs && !program.onair) {
                queriedPrograms.remove(program);
            }

            // on_air
            else if(!show_onair_programs && program.onair) {
                queriedPrograms.remove(program);
            }
        }

        // apply the comparator
        if(smartSort) {
            // NameComparator uses String.compareTo, so name order is case-sensitive and by
            // character code.
            Collections.sort(queriedPrograms, new OpenedCountComparator());
        } else {
            Collections.sort(queriedPrograms, new NameComparator());
        }

        // apply filter
        innerPrograms = queriedPrograms;

        notifyDataSetChanged();
    }

    /**
     * Each toggle stores its flag and reruns filter with the stored query, so the visible list
     * changes at once.
     */
    public void showOnAirPrograms(boolean checked) {
        show_onair_programs = checked;
        filter(current_query);
    }

    public void showArchivedPrograms(boolean checked) {
        show_archived_programs = checked;
        filter(current_query);
    }

    public void enableSmartSort(boolean checked) {
        smartSort = checked;
        filter(current_query);
    }

    public class NameComparator implements Comparator<Program> {
        @Override
        public int compare(Program o1, Program o2) {
            return o1.getName().compareTo(o2.getName());
        }
    }

    public class OpenedCountComparator implements Comparator<Program> {
        @Override
        public int compare(Program o1, Program o2) {
            // Reversed subtraction sorts in descending order: counts 2 and 5 give 5 - 2 = 3, so
            // the program with 2 comes after the one with 5.
            return o2.getOpened_count()-o1.getOpened_count();
        }
    }

    /**
     * Receives the second load of the logo and only recolors the row; the bitmap itself is not
     * displayed.
     */
    class CustomTarget implements Target {

        ViewHolder holder;

        CustomTarget(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Palette works off the main thread and then calls back; -1 again means no swatch and
            // leaves that color unchanged.
            Palette.generateAsync(bitmap, new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    if(palette.getLightMutedColor(-1) != -1)
                        holder.footer_layout.setBackgroundColor(palette.getLightMutedColor(-1));
                    if(palette.getDarkMutedColor(-1) != -1)
                        holder.titleView.setTextColor(palette.getDarkMutedColor(-1));
                }
            });
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }

    class TargetProgramLogo implements Target {

        ViewHolder holder;

        TargetProgramLogo(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            // The background takes the pixel at column 1 and half the height, e.g. (1, 50) for the
            // 100x100 logo, so the bitmap must be at least 2 pixels wide.
            holder.logoView.setImageBitmap(bitmap);

            // set background
            holder.logoView.setBackgroundColor(bitmap.getPixel(1, bitmap.getHeight()/2));
        }

        /**
         * Empty, so a failed load leaves the view's current image, and the placeholder passed to
         * onPrepareLoad is not shown through this target.
         */
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }

}
