/*
 * Binds three views of an inflated layout to RssListFragment fields by resource id, and reset
 * nulls them so the fragment keeps no reference to a view that is gone.
 */
package net.selrevan.enacastandroid.fragments;

import android.view.View;

import butterknife.ButterKnife;

import net.selrevan.enacastandroid.R;

public class RssListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final net.selrevan.enacastandroid.fragments.RssListFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so any layout passed here must contain all three ids.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progress_container'");
    target.progress_container = (android.widget.LinearLayout) view;
  }

  public static void reset(net.selrevan.enacastandroid.fragments.RssListFragment target) {
    target.mPullToRefreshLayout = null;
    target.recyclerView = null;
    target.progress_container = null;
  }
}
