/*
 * Checks whether the device has a usable network and, for an activity, shows an alert banner when
 * it has none.
 */
package net.selrevan.enacastandroid.helpers;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import net.selrevan.enacastandroid.R;

public class ConnectionCheckHelper {
	
	public static boolean isConnected(Context app)
	{
		boolean connected = false;
		try
		{
			ConnectivityManager conMgr = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
			
			// All three must hold: an active network exists, is connected and is available; with
			// no active network the result is false.
			connected =  activeNetwork != null &&
					activeNetwork.isConnected() &&
					activeNetwork.isAvailable(); 
		}
		catch (Exception e)
		{
			// If the state cannot be read, assume the device is connected
			connected = true;			
		}
		return connected; 
	}
	
	public static void checkDeviceConnectionsAndShowMessageError(Activity app)
	{
		// Check if device has internet connection		
		if (!isConnected(app))
		{
			// Nothing is shown when connected, and the banner text comes from a string resource.
			Crouton.makeText(app, app.getString(R.string.problem_connecting_to_internet), Style.ALERT).show();
		}
	}
}
