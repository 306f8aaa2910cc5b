package net.selrevan.enacastandroid.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;

import net.selrevan.enacastandroid.helpers.ConnectionCheckHelper;

/**
 * A fragment that hears when the device is connected again, to reload what it could not download
 * while offline. Every subclass listens while it is resumed; registerForInternetRecover() also
 * keeps it listening while paused, until the connection returns or its view is destroyed.
 */
public abstract class InternetAwareFragment extends Fragment {

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = ConnectionCheckHelper.isConnected(context);
            boolean recovered = connected && (waitingForRecover || wasOffline);
            wasOffline = !connected;
            if (connected) waitingForRecover = false;
            updateListening();
            if (recovered && isAdded()) onInternetRecovered();
        }
    };
    private boolean listening;
    private boolean resumed;
    private boolean waitingForRecover;
    private boolean wasOffline;

    /**
     * Called each time the device connects again after having been offline while this fragment
     * was resumed, and once when the connection returns after registerForInternetRecover().
     */
    public abstract void onInternetRecovered();

    /**
     * Keeps listening, also while paused, until the device is connected, then calls
     * onInternetRecovered() once. A second call while already waiting does nothing more.
     */
    protected void registerForInternetRecover() {
        waitingForRecover = true;
        updateListening();
    }

    /** Registers or unregisters the receiver; registering while connected calls nothing. */
    private void updateListening() {
        boolean listen = getActivity() != null && (resumed || waitingForRecover);
        if (listen == listening) return;
        if (listen) {
            getActivity().registerReceiver(connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else {
            getActivity().unregisterReceiver(connectivityReceiver);
        }
        listening = listen;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        wasOffline = !ConnectionCheckHelper.isConnected(getActivity());
        updateListening();
    }

    @Override
    public void onPause() {
        resumed = false;
        updateListening();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        waitingForRecover = false;
        updateListening();
        super.onDestroyView();
    }
}
