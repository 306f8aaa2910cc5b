/*
 * Base for content fragments: gives subclasses no-op hooks for toolbar clicks and back presses,
 * and on creation raises the host activity's toolbar elevation on Lollipop and later.
 */
package net.selrevan.enacastandroid.fragments;

import android.annotation.TargetApi;
import android.os.Bundle;

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.activities.MainActivity;
import net.selrevan.enacastandroid.util.Utils;

/**
 * Base class for content fragments.
 */
public abstract class AbstractContentFragment extends InternetAwareFragment {


    public void onToolbarClicked() {}

    /**
     * The cast requires the host activity to be MainActivity; TargetApi silences the API 21
     * warning, while the hasLollipop check guards the call at runtime.
     */
    @TargetApi(21)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Establecer la altura para el tooblar si es Lollipop
        if (Utils.hasLollipop()) {
            ((MainActivity)getActivity()).getToolbar().setElevation(
                    getResources().getDimension(R.dimen.toolbar_elevation));
        }
    }

    public boolean allowBackPressed() {
        return true;
    }
}
