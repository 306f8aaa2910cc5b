package net.selrevan.enacastandroid.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selrevan.enacastandroid.R;

public class RssItemFragment$$ViewInjector {
  /**
   * Injects views into the fields annotated with {@link butterknife.InjectView}.
   *
   * @param finder the injection helper class
   * @param target the target object
   * @param source the source on which finder call find.*() methods.
   */
  public static void inject(final ButterKnife.Finder finder, final RssItemFragment target, Object source) {
    View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.published_time, "field 'published_time'");
        target.published_time = (TextView) view;
        view = finder.findRequiredView(source, R.id.body, "field 'body'");
        target.body = (TextView) view;
        view = finder.findRequiredView(source, R.id.mainImage, "field 'mainImage'");
        target.mainImage = (ImageView) view;
  }

  /**
   * Resets all {@link butterknife.InjectView} annotated fields in the class to null.
   *
   * @param target the target object
   */
  public static void reset(RssItemFragment target) {
    // After reset these fields stay null until inject runs again.
    target.title = null;
    target.published_time = null;
    target.body = null;
    target.mainImage = null;
  }
}
