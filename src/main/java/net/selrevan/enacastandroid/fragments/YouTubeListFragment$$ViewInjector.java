/*
 * Binds three views from a fragment's inflated layout to its fields by resource id and casts each
 * view to the field's type; reset sets those fields back to null.
 */
package net.selrevan.enacastandroid.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import net.selrevan.enacastandroid.R;

public class YouTubeListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final net.selrevan.enacastandroid.fragments.YouTubeListFragment target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted field name is used to
    // describe the failure.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progress_container'");
    target.progress_container = (android.widget.LinearLayout) view;
  }

  /**
   * After reset, any fragment code that touches these three fields would hit a
   * NullPointerException.
   */
  public static void reset(net.selrevan.enacastandroid.fragments.YouTubeListFragment target) {
    target.mPullToRefreshLayout = null;
    target.recyclerView = null;
    target.progress_container = null;
  }
}
