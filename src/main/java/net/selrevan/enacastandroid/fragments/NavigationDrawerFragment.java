/*
 * Shows the navigation drawer's sections and forwards taps to the hosting activity. onAttach takes
 * the activity as the callback, and onCreateView wires every section view to this fragment's
 * onClick. The activity calls setUp with the drawer layout, which makes the toolbar's navigation
 * button open the drawer. After setUp, a tap also closes the drawer before the activity is told.
 */
package net.selrevan.enacastandroid.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.activities.MainActivity;

/**
 * The navigation drawer: each section is an icon view and a text view, and a tap on either hands
 * that view's id to the activity.
 */
public class NavigationDrawerFragment extends Fragment implements View.OnClickListener {

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int viewId);
    }

    /**
     * Icon and label ids of eight sections, in pairs; the two views of a pair report different
     * ids, so the activity gets either one for the same section.
     */
    private static final int[] SECTION_VIEWS = {
            R.id.menu_item_player_icon, R.id.menu_item_player,
            R.id.menu_item_podcast_icon, R.id.menu_item_podcast_list,
            R.id.menu_item_rss_icon, R.id.menu_item_rss,
            R.id.menu_item_weather_icon, R.id.menu_item_weather,
            R.id.menu_item_twitter_icon, R.id.menu_item_twitter,
            R.id.menu_item_today_icon, R.id.menu_item_today,
            R.id.menu_item_youtube_icon, R.id.menu_item_youtube,
            R.id.menu_item_web_icon, R.id.menu_item_web,
    };

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement NavigationDrawerCallbacks.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        for (int id : SECTION_VIEWS) {
            // Each id must exist in this layout, or findViewById returns null and the call throws.
            v.findViewById(id).setOnClickListener(this);
        }
        return v;
    }

    /**
     * Hooks the drawer to the activity's toolbar: its navigation button opens the drawer.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Needs the fragment attached to a MainActivity, since both getActivity and the cast below
        // depend on it.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ((MainActivity) getActivity()).getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(mFragmentContainerView);
            }
        });
    }

    /**
     * Works only after setUp, which sets mDrawerLayout.
     */
    public void enableDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onClick(View v) {
        // Before setUp there is no drawer to close, but the tap is still reported.
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        mCallbacks.onNavigationDrawerItemSelected(v.getId());
    }
}
