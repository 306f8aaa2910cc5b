package net.selrevan.enacastandroid.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;

import net.selrevan.enacastandroid.helpers.ConnectionCheckHelper;

/**
 * A fragment that can ask to hear when the device is connected again, to reload what it could not
 * download while offline.
 */
public abstract class InternetAwareFragment extends Fragment {

    private BroadcastReceiver connectivityReceiver;

    /** Called once when the connection returns after registerForInternetRecover(). */
    public abstract void onInternetRecovered();

    /**
     * Listens for connectivity changes until the device is connected, then calls
     * onInternetRecovered(). A second call while already listening does nothing.
     */
    protected void registerForInternetRecover() {
        if (connectivityReceiver != null) return;
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ConnectionCheckHelper.isConnected(context)) {
                    unregisterForInternetRecover();
                    if (isAdded()) onInternetRecovered();
                }
            }
        };
        getActivity().registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterForInternetRecover() {
        if (connectivityReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
        }
        connectivityReceiver = null;
    }

    @Override
    public void onDestroyView() {
        unregisterForInternetRecover();
        super.onDestroyView();
    }
}
