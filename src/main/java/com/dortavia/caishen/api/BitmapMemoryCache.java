package com.dortavia.caishen.api;

import android.graphics.Bitmap;
import android.util.LruCache;

// LruCache是内存缓存，缓存的对象大小是 传入的maxSize和sizeOf()的返回值决定的
class BitmapMemoryCache extends LruCache {
    final ImageLoader imageLoader;

    BitmapMemoryCache(ImageLoader imageloader, int i) {
        super(i);
        imageLoader = imageloader;
    }

    protected int entrySize(String s, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    @Override
    protected int sizeOf(Object obj, Object obj1) {
        return entrySize((String) obj, (Bitmap) obj1);
    }

}
