/*
 * Downloads text from a URL with HTTP GET and caches it as a file on external storage, keeping the
 * save time in shared preferences. getStringFromUrl reads the cached file first. It downloads only
 * when the copy is missing, empty or expired, or when a refresh is forced, and then writes back
 * the new body and timestamp. Both clearCache methods delete files named the way getStringFromUrl
 * names them, plus files in the app's files directory whose names contain "serialized". They leave
 * stored timestamps untouched, since a missing file alone makes the next read download again.
 * Callers see failures as AuthException or ConnectionException.
 */
package net.selrevan.enacastandroid.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import net.selrevan.enacastandroid.BuildConfig;
import net.selrevan.enacastandroid.application.MyApp;
import net.selrevan.enacastandroid.data.Constants;

import org.apache.http.client.ClientProtocolException;

public class CachedStringDownload {
	
    /**
     * Name of the private preferences file, which holds one "<escaped url>timestamp" long per
     * cached URL.
     */
    private static final String uniquename = "examplestation_shared_prefs_enacast";
    /**
     * Cache directory under the external storage root; the trailing slash lets it be joined
     * directly with a file name.
     */
    private static final String cachedirname = ".examplestationenacastcaches/";
    /**
     * Prefix of every cache file, followed by the URL's hashCode, a dot and the app version code,
     * e.g. ".cachedstring12345.7"; clearCache() deletes by matching this substring.
     */
    private static final String cachefilenames = ".cachedstring";
    
    /**
     * Deletes all file data stored in cache
     */
	public static void clearCache() {
     	// Only names containing the cache prefix are deleted, so other files in this external
     	// directory stay.
     	File dir = new File (android.os.Environment.getExternalStorageDirectory(), cachedirname);
    	dir.mkdirs();
     	if(dir.isDirectory()) {
     		String[] children = dir.list();
     		if (children!=null) {
		     	for (int i = 0; i < children.length; i++) {
		     		if (children[i].toString().contains(cachefilenames)) {
		     			new File(dir, children[i]).delete();
		     		}
		     	}
     		}
     	}      
     	// Second pass over the app's internal files directory, removing names that contain
     	// "serialized".
     	dir = MyApp.getApp().getFilesDir();
    	dir.mkdirs();
     	if(dir.isDirectory()) {
     		String[] children = dir.list();
     		if (children != null) {
		     	for (int i = 0; i < children.length; i++) {
		     		if (children[i].toString().contains("serialized")) {
		     			new File(dir, children[i]).delete();
		     		}
		     	}
     		}
     	} 
	}
	
    /**
     * Deletes file data corresponding only to an url
     * @param key url whose cached data is deleted
     */	
	public static void clearCache(String key) {
        // Rebuilds the same name getStringFromUrl uses (prefix, hashCode, dot, version code), so
        // the two must change together. The preferences timestamp stays, but the missing file
        // alone forces a download on the next read.
        String hashcode = Integer.toString(key.hashCode());
        String app_version = Integer.toString(BuildConfig.VERSION_CODE);
        File file = new File(android.os.Environment.getExternalStorageDirectory(), cachedirname.concat(cachefilenames.concat(hashcode).concat("."+app_version)));
        file.delete();
        File file1 = new File(MyApp.getApp().getFilesDir(), "serialized"+Integer.toString(key.hashCode()));
        file1.delete();
    	
	}	

	/**
     * Gets the string data from an url, from cache or downloading it.
     * @param url url to download data from, HTTP GET method
     * @param validity_seconds cached data validity time (seconds)
     * @param forceupdate wether if data needs to be downloaded or not
     * @return String data from url		
	 * @throws AuthException 
	 * @throws ConnectionException 
     */

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static String getStringFromUrl(String url, int validity_seconds, boolean forceupdate) throws AuthException, ConnectionException {
    	
		// Multiplying by 1000L keeps the math in long: 3,000,000 seconds gives 3,000,000,000 ms,
		// which is beyond int range.
		long validity = validity_seconds*1000L;
		
		// Offline, age never expires a copy, so any non-empty cached file is returned; a missing
		// file still leads to a download attempt.
		if (!Utils.isConnected(MyApp.getApp()))
			validity = Long.MAX_VALUE;
		
        String downloadedString = null;
        String url_original_hashcode = Integer.toString(url.hashCode());
        String encodedUrl;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        	// The escaped URL is the preferences key. The request goes to the URL as given, since
        	// escaping turns each "&" between query parameters into "&amp;".
        	encodedUrl = Html.escapeHtml(url);
        } else {
        	encodedUrl = TextUtils.htmlEncode(url);
        }	

        // Spaces are replaced after escaping, so the key for "a b&c" becomes "a%20b&amp;c".
        encodedUrl = encodedUrl.replace(" ", "%20");

        /* Gets shared preferences */
        SharedPreferences settings;      
        settings = MyApp.getApp().getSharedPreferences(uniquename, Context.MODE_PRIVATE);

        /* Sets up cache dir */
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), cachedirname);
    	dir.mkdirs();

    	/* Sets up cache file name */
    	String file_path = cachedirname.concat(cachefilenames.concat(url_original_hashcode));
    	
    	try {
			// Appending the version code means that after an app update the old file isn't found,
			// and the first read downloads.
			file_path = file_path.concat(".").concat(Integer.toString(BuildConfig.VERSION_CODE));
    	} catch (Exception e) {
			// Not happening
    	}
    	
    	File file = new File(android.os.Environment.getExternalStorageDirectory(), file_path);

    	/* Gets cached string from disk */
		Long cachedStringTimestamp = settings.getLong(encodedUrl+"timestamp", 0);
		Long currtime = System.currentTimeMillis();
		
		String cachedString = null;
		
    	try {
    	    // Each line gets "\n" appended, so the text always ends with a newline and "\r\n"
    	    // endings become "\n"; downloads are read the same way, so both copies have the same
    	    // form.
    	    BufferedReader in = new BufferedReader(new FileReader(file), 1024);
    	    StringBuilder sb = new StringBuilder();
    	    String line;
    	    try {
    	        while ((line = in.readLine()) != null) {
    	            sb.append(line).append("\n");
    	        }
    	    } finally {
    	        in.close();
    	    }
    	    cachedString = sb.toString();

    	} catch (FileNotFoundException fnfe) {
    		cachedString = null;
    	} catch (IOException ioe) {
    		// Any other read error leaves cachedString null, which forces a download below.
    		ioe.printStackTrace();
    	}
		
		// Example: with validity_seconds 300 and a copy saved at time T, the cache is returned
		// until T+299,999 ms; at T+300,000 the difference equals validity and a download runs.
		if (cachedStringTimestamp == 0 || (currtime - cachedStringTimestamp >= validity) || forceupdate || cachedString == null || cachedString.equals("")) {
			
			try {
				try {
					URL requestUrl = new URL(url.replace(" ", "%20"));
					int number_of_tries = 4;
					int i = 0;
	                // If no attempt gets a response code, status stays -1 and the caller gets
	                // ConnectionException.
	                int status = -1;
	                OkHttpClient okclient = Utils.createOkHttpClient();
	                HttpURLConnection connection = null;

	                // Up to four attempts. A 200 or 201 ends the loop early, while any other
	                // status or an exception moves on, so status holds the last attempt's result.
	                while(i < number_of_tries) {
		                try {
			                // The previous, failed attempt's connection is released first.
			                if (connection != null) connection.disconnect();
			                connection = okclient.open(requestUrl);
			            	connection.setRequestMethod("GET");
			            	connection.setRequestProperty("Content-length", "0");
			            	connection.addRequestProperty("X-EnacastApp", "Android/1.2.7");
			            	connection.setUseCaches(false);
			            	connection.setAllowUserInteraction(false);
			            	connection.setConnectTimeout(Constants.timeoutConnection);
			            	connection.setReadTimeout(Constants.timeoutSocket);
			    			
							connection.connect();
			
			                status = connection.getResponseCode();
			                if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
			                	break;
			                }
		                } catch (SocketTimeoutException ste) {
		                } catch (Exception e) {
		                }
		                
		                i++;
	                }

	                // Example: 403 on every attempt gives AuthException after four tries; 500 each
	                // time, or exceptions throughout, fall to default and then
	                // ConnectionException.
	                switch(status) {
                    case HttpURLConnection.HTTP_OK:
                    case HttpURLConnection.HTTP_CREATED:
	                    // Reads from the connection of the attempt that broke out of the loop.
	                    BufferedReader br = new BufferedReader(new InputStreamReader((connection.getInputStream())));
		                StringBuilder sb = new StringBuilder();
		                String line;
		                try {
		                    while ((line = br.readLine()) != null) {
		                        sb.append(line).append("\n");
		                    }
		                } finally {
		                    br.close();
		                }
		                downloadedString = sb.toString();
		    			break;                    		
	                case HttpURLConnection.HTTP_FORBIDDEN:
	                	downloadedString = null;
	                	throw new AuthException();
	                default:
	                	downloadedString = null;
	                	break;
	                }
	                
	                // An empty body also counts as failure, so a blank response never replaces the
	                // cached copy.
	                if (downloadedString == null || downloadedString.equals("")) {
	        			throw new ConnectionException();
	                }
	                
				} catch (UnsupportedEncodingException uee) {
				} catch (ClientProtocolException cpe) {
					}
	    			    	
			} catch (IOException e) {
				// A failed body read or URL parse keeps the cached copy and its timestamp.
				throw new ConnectionException();
			}
			
			// currtime was read before the request, so the copy's age is counted from when this
			// call began.
			SharedPreferences.Editor editor = settings.edit();
			
			// This is reached only when the download succeeded.
			editor.putLong(encodedUrl+"timestamp", currtime);
			editor.apply();
			
			/* Writes out string into file */
			try {
				// FileWriter replaces any old file. Write errors are ignored, and the downloaded
				// text is still returned.
				BufferedWriter out = new BufferedWriter(new FileWriter(file), 1024); 
				out.write(downloadedString);
				out.close();
			} catch (IOException ioe) {			
			} catch (NullPointerException ne) {
			}

			cachedString = downloadedString;
		} 

		return cachedString;
	}
	
	private static class CachedStringDownloadException extends Exception {
		
		private static final long serialVersionUID = 2110454032315943442L;
		
		public CachedStringDownloadException(String message) {
			super(message);
		}
		
	}
	
	public static class OutOfMemoryException extends Exception {
		
		private static final long serialVersionUID = -8110454062385943442L;
		
	}  

	/**
	 * Didnt get authorization to perform the request, authentication needed?
	 */
	public static class AuthException extends Exception {

		private static final long serialVersionUID = 5037455558776143320L;

	} 
	
	/**
	 * Couldn't connect.
	 */
	public static class ConnectionException extends Exception {

		private static final long serialVersionUID = -6799291453548476944L;

	} 
	
}
