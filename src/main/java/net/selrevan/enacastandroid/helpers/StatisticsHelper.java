/*
 * Sends Google Analytics hits through the app's shared APP_TRACKER: screen views, timings and
 * events. The tracker is taken from the activity's application object, which must be a MyApp. The
 * class also holds the category and action names that callers pass to analyticsTrackEvent, and
 * TRUE/FALSE as long values for event values.
 */
package net.selrevan.enacastandroid.helpers;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.selrevan.enacastandroid.application.MyApp;

public class StatisticsHelper {
	/**
	 * Event values are longs, so yes/no outcomes are sent as 1 or 0 through these.
	 */
	public static long TRUE = 1;
	public static long FALSE = 0;
	
	/**
	 * Category and action strings are sent verbatim as the event's category and action fields.
	 */
	public static String EVENT_CATEGORY_NAVIGATION = "Navigation_events";
	public static String EVENT_CATEGORY_PLAYER = "Player_events";
	public static String EVENT_CATEGORY_SOCIAL = "Social_events";
	public static String EVENT_CATEGORY_ADS = "Ad_events";
	
	public static String EVENT_ACTION_FILTER_PROGRAMS = "Filter_programs";
	public static String EVENT_ACTION_PULL_TO_REFRESH = "Pull_to_refresh";
	public static String EVENT_ACTION_OPEN_EXTERNAL_SITE = "Open_external_site";
	public static String EVENT_ACTION_OPEN_RSS_ITEM = "Open_rss_item";
	public static String EVENT_ACTION_OPEN_APP = "Open_app";
	
	public static String EVENT_ACTION_PLAY_LIVE = "Play_live";
	public static String EVENT_ACTION_PLAY_PODCAST = "Play_podcast";
	
	public static String EVENT_ACTION_SHARE_PODCAST = "Share_podcast";
	public static String EVENT_ACTION_SHARE_PROGRAM = "Share_program";
	
	public static String EVENT_ACTION_PLAY_VIDEO = "Play_video";
	
	public static String EVENT_ACTION_SHOW_AD = "Show_ad";
	public static String EVENT_ACTION_CLICK_AD = "Click_ad";
	
	public static String EVENT_ACTION_CHANGE_VIDEO_TAB = "Change_video_tab";
	
	// Sends a screen view hit for the given screen name
	public static void analyticsTrackView(Activity activity,String view_label)
	{
		// The cast throws ClassCastException if the activity's application is not a MyApp.
		Tracker mTracker = ((MyApp)activity.getApplication())
		        .getTracker(MyApp.TrackerName.APP_TRACKER);
		// The screen name stays set on the shared tracker, so later timing and event hits from it
		// also carry this name.
		mTracker.setScreenName(view_label);
		mTracker.send(new HitBuilders.AppViewBuilder().build());		
	}
	
	public static void analyticsTrackTiming(Activity activity,String timing_category,long timing_value,String timing_name)
	{
		Tracker mTracker = ((MyApp)activity.getApplication())
		        .getTracker(MyApp.TrackerName.APP_TRACKER);
		// setValue takes the elapsed time in milliseconds, and timing_name becomes the timing
		// variable.
		mTracker.send(new HitBuilders.TimingBuilder()
        .setCategory(timing_category)
        .setValue(timing_value)
        .setVariable(timing_name)
        .build());		
	}	
	
	public static void analyticsTrackEvent(Activity activity,
			String category,String action,String label,long value)
	{
		Tracker mTracker = ((MyApp)activity.getApplication())
		        .getTracker(MyApp.TrackerName.APP_TRACKER);
		// All four fields go into one event hit, for example category Player_events, action
		// Play_podcast, a podcast name as label and value 1.
		mTracker.send(new HitBuilders.EventBuilder()
		        .setCategory(category)
		        .setAction(action)
		        .setLabel(label)
		        .setValue(value)
		        .build());
	}	
}
