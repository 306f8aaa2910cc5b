package net.selrevan.enacastandroid.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selrevan.enacastandroid.R;

public class ProgramsListFragment$$ViewInjector {
  /**
   * Injects views into the fields annotated with {@link butterknife.InjectView}.
   *
   * @param finder the injection helper class
   * @param target the target object
   * @param source the source on which finder call find.*() methods.
   */
  public static void inject(final ButterKnife.Finder finder, final ProgramsListFragment target, Object source) {
    View view;
        // findRequiredView throws when the id is absent, so every id here must exist in
        // simple_recyclerview.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        // The cast throws ClassCastException if the layout declares a different view type for this
        // id.
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.progress_container, "field 'progress_container'");
        target.progress_container = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.font_icon_container_error_download, "field 'font_icon_container_error_download'");
        target.font_icon_container_error_download = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.font_icon_error_download, "field 'font_icon_error_download'");
        target.font_icon_error_download = (TextView) view;
        view = finder.findRequiredView(source, R.id.font_icon_error_download_text, "field 'font_icon_error_download_text'");
        target.font_icon_error_download_text = (TextView) view;
  }

  /**
   * Resets all {@link butterknife.InjectView} annotated fields in the class to null.
   *
   * @param target the target object
   */
  public static void reset(ProgramsListFragment target) {
    // After reset these fields stay null until inject runs again.
    target.recyclerView = null;
    target.progress_container = null;
    target.font_icon_container_error_download = null;
    target.font_icon_error_download = null;
    target.font_icon_error_download_text = null;
  }
}
