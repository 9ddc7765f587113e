package com.Network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The one memory cache of Network's image loader: the most recently used bitmaps, up to an eighth
 * of the heap, counted in kilobytes.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    private static LruBitmapCache sInstance;

    private LruBitmapCache(int maxKiloBytes) {
        super(maxKiloBytes);
    }

    public static synchronized LruBitmapCache getInstance() {
        if (sInstance == null)
            sInstance = new LruBitmapCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        return sInstance;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
