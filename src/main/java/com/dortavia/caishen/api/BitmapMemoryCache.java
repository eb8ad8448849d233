/*
 * Memory cache for bitmaps keyed by string; each entry counts as its byte count, so the maxSize
 * given to the constructor is a budget in bytes, and the least recently used bitmaps are evicted
 * first.
 */
package com.dortavia.caishen.api;

import android.graphics.Bitmap;
import android.util.LruCache;

// LruCache是内存缓存，缓存的对象大小是 传入的maxSize和sizeOf()的返回值决定的
class BitmapMemoryCache extends LruCache {
    final ImageLoader imageLoader;

    BitmapMemoryCache(ImageLoader imageloader, int maxSize) {
        super(maxSize);
        imageLoader = imageloader;
    }

    protected int entrySize(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return entrySize((String) key, (Bitmap) value);
    }

}
