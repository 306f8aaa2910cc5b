/*
 * Sends commands to MusicPlayerService as explicit intents. Each method builds a fresh intent,
 * sets an action string that the service must recognise, adds any extras and calls startService,
 * which starts the service if it is not already running. Live and podcast sources use the same
 * change-source action and are told apart by the stream_type extra. The status-update request is
 * the only command sent just when the service process is already running.
 */
package net.selrevan.enacastandroid.helpers;

import android.content.Context;
import android.content.Intent;

import net.selrevan.enacastandroid.data.Podcast;
import net.selrevan.enacastandroid.events.MusicServiceStatusEvent;
import net.selrevan.enacastandroid.service.MusicPlayerService;
import net.selrevan.enacastandroid.util.Utils;

public class MusicPlayerControlHelper {

	/**
	 * The msec value is passed unchanged under the player_seek_second key and is tagged with the
	 * podcast stream type.
	 */
	public static void seek(Context context, int msec) { 
		Intent mIntent = new Intent(context, MusicPlayerService.class);   
		mIntent.setAction("net.selrevan.enacastandroid.radioabadiademontserrat.action.seek");
		mIntent.putExtra("stream_type", MusicServiceStatusEvent.TYPE_PODCAST);
		mIntent.putExtra("player_seek_second", msec);
	    context.startService(mIntent);	    
	}
	 
	public static void play(Context context, String live_stream_url, String program_name, String program_logo, String program_cover) {
		Intent mIntent = new Intent(context, MusicPlayerService.class);
		mIntent.setAction("net.selrevan.enacastandroid.radioabadiademontserrat.action.change_src");
		// The service reads the other extras according to the stream type.
		mIntent.putExtra("stream_type", MusicServiceStatusEvent.TYPE_LIVE);
		// The url key is shared with playPodcast, while the program fields here use live_ keys.
		mIntent.putExtra("live_program_name",program_name);
		mIntent.putExtra("live_program_logo",program_logo);
		mIntent.putExtra("live_program_cover",program_cover);
		mIntent.putExtra("url", live_stream_url);
		context.startService(mIntent); 

	}
	
	public static void playPodcast(Context context,Podcast podcast) {
		 Intent mIntent = new Intent(context, MusicPlayerService.class);
	     mIntent.setAction("net.selrevan.enacastandroid.radioabadiademontserrat.action.change_src");
	     mIntent.putExtra("stream_type", MusicServiceStatusEvent.TYPE_PODCAST);
	     // The podcast must have a program, since the program's name, logo (from getLogo_125x125)
	     // and cover are read from it.
	     mIntent.putExtra("podcast_enacast_id",podcast.getEnacast_id());
	     mIntent.putExtra("podcast_name",podcast.getName());
		 mIntent.putExtra("podcast_program_name",podcast.getProgram().getName());
		 mIntent.putExtra("podcast_program_logo",podcast.getProgram().getLogo_125x125());
		 mIntent.putExtra("podcast_program_cover",podcast.getProgram().getCover());
	     mIntent.putExtra("url", podcast.getPodcast_url());
	     context.startService(mIntent);  
	}
	 
	/**
	 * togglePause, pause and stop carry no extras, so the action alone tells the service what to
	 * do.
	 */
	public static void togglePause(Context context){
		 Intent mIntent = new Intent(context, MusicPlayerService.class);
	     mIntent.setAction("net.selrevan.enacastandroid.radioabadiademontserrat.action.toggle_pause");
	     context.startService(mIntent);  
	}
	
	public static void pause(Context context){
		 Intent mIntent = new Intent(context, MusicPlayerService.class);
	     mIntent.setAction("net.selrevan.enacastandroid.radioabadiademontserrat.action.pause");
	     context.startService(mIntent);  
	}
	
	public static void stop(Context context){
		 Intent mIntent = new Intent(context, MusicPlayerService.class);
	     mIntent.setAction("net.selrevan.enacastandroid.radioabadiademontserrat.action.stop");
	     context.startService(mIntent);  
	}
	
	public static void produceBroadcastStatusUpdate(Context context){	
		  // Looks for the service by its process name, so asking for a status update never starts
		  // a stopped service just to report on it.
		  if (Utils.isServiceRunning(
				  context,
				  "net.selrevan.enacastandroid.radioabadiademontserrat:musicplayerservice"))
		  {
			Intent mIntent = new Intent(context, MusicPlayerService.class);
			mIntent.setAction("net.selrevan.enacastandroid.radioabadiademontserrat.action.produce_broadcast_status_update");
			context.startService(mIntent); 	  
		  }
	}	
}
