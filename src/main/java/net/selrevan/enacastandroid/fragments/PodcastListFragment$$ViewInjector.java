package net.selrevan.enacastandroid.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.views.KenBurnsView;

/**
 * Field and method binding for Android views. Use this class to simplify finding views and
 * attaching listeners by binding the following:
 * <p>
 * <ul>
 * <li>Views that are annotated with {@link InjectView @InjectView}.
 * <li>Methods that are annotated with {@link OnClick @onClick}, {@link OnLongClick @OnLongClick}
 * or {@link OnItemClick @OnItemClick}.
 * </ul>
 * <p>
 * For example, given the following code sample:
 * <pre><code>
 *     public class ExampleActivity extends Activity {
 *        {@literal @}InjectView(R.id.title) EditText titleView;
 *        {@literal @}InjectView(R.id.subtitle) EditText subtitleView;
 *
 *        {@literal @}Override
 *         public void onCreate(Bundle savedInstanceState) {
 *           super.onCreate(savedInstanceState);
 *           setContentView(R.layout.example_activity);
 *           ButterKnife.inject(this);
 *           // TODO Use "titleView" and "subtitleView"
 *        }
 *
 *        {@literal @}OnClick(R.id.submit) void onSubmit() {
 *           // TODO React to button click.
 *        }
 *
 *        {@literal @}OnItemClick(R.id.list_view) void onItemClick(int position) {
 *           // TODO React to list item click.
 *        }
 *     }
 * </code></pre>
 */
public class PodcastListFragment$$ViewInjector {
  /**
   * Inject annotated members in the specified {@code target}.
   */
  public static <T extends PodcastListFragment> void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, naming the field or method
    // from this description.
    view = finder.findRequiredView(source, R.id.listview, "field 'listView' and method 'onPodcastClicked'");
    // Each cast requires the layout view with that id to be of the declared type, otherwise a
    // ClassCastException is thrown here.
    target.listView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // The position passed on counts the placeholder header as 0, which is why onPodcastClicked
        // subtracts one.
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onPodcastClicked(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.program_logo, "field 'program_logo'");
    target.program_logo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.program_logo_container, "field 'program_logo_container'");
    target.program_logo_container = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.program_cover_img, "field 'program_header_img'");
    target.program_header_img = (KenBurnsView) view;
    view = finder.findRequiredView(source, R.id.program_header, "field 'mHeader'");
    target.mHeader = (RelativeLayout) view;
    // Bound here, so any toolbar use in onCreateView has to come after ButterKnife.inject.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.header_background, "field 'header_background'");
    target.header_background = (View) view;
    view = finder.findRequiredView(source, R.id.font_icon_container_error_download, "field 'font_icon_container_error_download'");
    target.font_icon_container_error_download = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.font_icon_error_download, "field 'font_icon_error_download'");
    target.font_icon_error_download = (TextView) view;
    view = finder.findRequiredView(source, R.id.font_icon_error_download_text, "field 'font_icon_error_download_text'");
    target.font_icon_error_download_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progress_container'");
    target.progress_container = (LinearLayout) view;
  }

  /**
   * Reset all the fields in a previously injected object.
   */
  public static <T extends PodcastListFragment> void reset(T target) {
    // Only fields are cleared; the click listener stays set on the old list view.
    target.listView = null;
    target.program_logo = null;
    target.program_logo_container = null;
    target.program_header_img = null;
    target.mHeader = null;
    target.toolbar = null;
    target.header_background = null;
    target.font_icon_container_error_download = null;
    target.font_icon_error_download = null;
    target.font_icon_error_download_text = null;
    target.progress_container = null;
  }
}
