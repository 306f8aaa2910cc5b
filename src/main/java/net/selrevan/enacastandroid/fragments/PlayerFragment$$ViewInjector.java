/*
 * Binds the views of an inflated player layout to a PlayerFragment and connects three buttons to
 * its methods. inject finds each view by id through the finder and casts it into the matching
 * field. It also gives play, pause and stop debounced click listeners that call playBtn, pauseBtn
 * and stopBtn. reset nulls the same twelve fields, so the fragment keeps no references to views
 * after they are released.
 */
package net.selrevan.enacastandroid.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.views.KenBurnsView;
import net.selrevan.enacastandroid.views.PlainProgressBar;

public class PlayerFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PlayerFragment target, Object source) {
        View view;
        // findRequiredView throws when source has no view with this id. The quoted text names the
        // field, and for buttons also the method, so the error points at the binding that failed.
        view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
        target.logo = (ImageView) view;
        // The id and the field have different names here. A change to either one must be made both
        // in the fragment's annotation and on these lines.
        view = finder.findRequiredView(source, R.id.program_cover_img, "field 'program_header_img'");
        target.program_header_img = (KenBurnsView) view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.description, "field 'description'");
        target.description = (TextView) view;
        view = finder.findRequiredView(source, R.id.seekBar, "field 'seek_bar'");
        target.seek_bar = (SeekBar) view;
        view = finder.findRequiredView(source, R.id.play_btn, "field 'play_btn' and method 'playBtn'");
        target.play_btn = (TextView) view;
        // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still
        // being handled, so a quick double tap reaches playBtn only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // target is final so the anonymous listener can capture it. The listener calls
                // back into the fragment for as long as the view exists.
                target.playBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.pause_btn, "field 'pause_btn' and method 'pauseBtn'");
        target.pause_btn = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.pauseBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.stop_btn, "field 'stop_btn' and method 'stopBtn'");
        target.stop_btn = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.stopBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.buffer_progress_ar, "field 'buffer_progress_bar'");
        target.buffer_progress_bar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.elapsed_time, "field 'elapsed_time'");
        target.elapsed_time = (TextView) view;
        view = finder.findRequiredView(source, R.id.remaining_time, "field 'remaining_time'");
        target.remaining_time = (TextView) view;
        view = finder.findRequiredView(source, R.id.live_broadcast_progress_bar, "field 'live_broadcast_progress_bar'");
        target.live_broadcast_progress_bar = (PlainProgressBar) view;
    }

    /**
     * Clears exactly the fields that inject set. The click listeners stay attached to the views
     * themselves.
     */
    public static void reset(PlayerFragment target) {
        target.logo = null;
        target.program_header_img = null;
        target.title = null;
        target.description = null;
        target.seek_bar = null;
        target.play_btn = null;
        target.pause_btn = null;
        target.stop_btn = null;
        target.buffer_progress_bar = null;
        target.elapsed_time = null;
        target.remaining_time = null;
        target.live_broadcast_progress_bar = null;
    }
}
