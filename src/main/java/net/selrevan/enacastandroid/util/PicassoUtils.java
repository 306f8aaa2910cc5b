/*
 * Builds one Picasso on the application context the first time with() is called, and keeps its
 * LruCache so clearCache() can evict everything. Before that first call clearCache() does nothing.
 * Both methods lock on the class.
 */
package net.selrevan.enacastandroid.util;

import android.content.Context;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

/**
 * One Picasso for the whole app, with a memory cache that clearCache() can empty.
 */
public class PicassoUtils {

    private static Picasso picasso;
    private static LruCache cache;

    private PicassoUtils() {}

    public static synchronized Picasso with(Context context) {
        if (picasso == null) {
            // Uses the application context, so no activity is kept alive by the cache or by
            // Picasso.
            cache = new LruCache(context.getApplicationContext());
            picasso = new Picasso.Builder(context.getApplicationContext()).memoryCache(cache).build();
        }
        return picasso;
    }

    public static synchronized void clearCache() {
        if (cache != null) cache.evictAll();
    }
}
