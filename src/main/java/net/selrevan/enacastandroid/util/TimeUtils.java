/*
 * Turns playback times in seconds and Unix timestamps into a percentage and display strings.
 */
package net.selrevan.enacastandroid.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	
	private TimeUtils(){}

	/**
	 * Percent of the start..end span reached at curr, truncated: start 100, end 200 and curr 150
	 * give 50. When end equals start, the float division yields Infinity or NaN, which the cast
	 * turns into Integer.MAX_VALUE or 0.
	 */
	public static int calc_progress(int start_time, int end_time, int curr_time) 
	{
		float iend_time = (float) (end_time - start_time);
		float icurr_time = (float) (curr_time - start_time);
		
		float progress = (icurr_time / iend_time) * 100;
		
		return (int) progress;
	}

	/**
	 * Example: 125 elapsed seconds gives "02:05"; end_time is not read.
	 */
	public static String elapsed_time_formatted(int start_time, int end_time, int curr_time) 
	{
		float elapsed_seconds = (float) (curr_time - start_time);
		
		int minutes = (int) (elapsed_seconds/60);
		int seconds = (int) (elapsed_seconds - (minutes*60));
		
		return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
	}
	
	public static String remaining_time_formatted(int start_time, int end_time, int curr_time) 
	{
		float remaining_seconds = (float) (end_time - curr_time);
		
		int minutes = (int) (remaining_seconds/60);
		int seconds = (int) (remaining_seconds - (minutes*60));
		
		return "-" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
	}
	
	public static String format_utc_datetime(int utc_datetime)
	{
		// Seconds are widened to long before multiplying, so the millisecond value doesn't
		// overflow int.
		Date date = new Date((long)utc_datetime * 1000);
		
	   	String date_string = new SimpleDateFormat("dd-MM-yyyy").format(date);
	   	// The weekday name uses the Catalan locale, while the numeric date uses the default one.
	   	String day_of_week = new SimpleDateFormat("EEEE", new Locale("ca")).format(date);
	   	
	   	return Utils.capitalizeFirstLetter(day_of_week) + " " + date_string;
	   	
	}
	
}
