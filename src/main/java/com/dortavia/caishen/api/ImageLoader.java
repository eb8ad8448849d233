/*
 * Singleton that shows images by URL in ImageViews. It looks first in a memory LruCache, then in a
 * DiskLruCache keyed by SignUtils.sign(url), and otherwise starts an ImageLoadTask that downloads
 * through downloadToStream and fills both caches. init must run before display, since it creates
 * the task set and both caches, and calling it again replaces them. The ImageView's tag holds the
 * URL it currently wants, and the task checks it before setting a bitmap.
 */
package com.dortavia.caishen.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import com.jakewharton.disklrucache.DiskLruCache;
import com.jakewharton.disklrucache.DiskLruCache.Snapshot;

public class ImageLoader {

	private static ImageLoader instance;

	private LruCache memoryCache;
	/*
	 * 正在执行的ImageLoadTask集合
	 */
	Set tasks;
	DiskLruCache diskCache;

	private ImageLoader() {
	}

	private Bitmap fetchBitmap(String key) {
		/*
		 * key是sign(url)
		 */
		Bitmap bitmap = getCachedBitmap(key);
		/*
		 * 通过key获取内存缓存中的Bitmap，没有则从磁盘缓存中读取
		 */
		if (bitmap == null) {
			bitmap = decodeFromDisk(key);
		}
		return bitmap;
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	// 将Bitmap放到其缓存中
	void cacheBitmap(String key, Bitmap bitmap) {
		// Only the first bitmap stored under a key is kept; later ones for the same key are
		// dropped.
		if (getCachedBitmap(key) == null) {
			memoryCache.put(key, bitmap);
		}
	}

	/**
	 * Copies the response body byte by byte through 8 KB buffers into out and closes out when
	 * done; it returns true only if connecting and reading threw no IOException, and an error
	 * status makes getInputStream throw, which gives false.
	 */
	boolean downloadToStream(String url, OutputStream out) {
		BufferedInputStream bufferedIn = null;
		BufferedOutputStream bufferedOut = null;
		HttpURLConnection connection = null;
		try {
			// 创建HttpURLConnection连接
			connection = (HttpURLConnection) new URL(url).openConnection();
			// 流式读取
			bufferedIn = new BufferedInputStream(connection.getInputStream(),
					8192);
			// 流式写入
			bufferedOut = new BufferedOutputStream(out, 8192);

			int i;
			while ((i = bufferedIn.read()) != -1) {
				// 如果未读取完，则写
				bufferedOut.write(i);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// 断开连接
			if (connection != null) {
				connection.disconnect();
			}
			try {
				if (bufferedOut != null) {
					bufferedOut.close();
				}
				if (bufferedIn != null) {
					bufferedIn.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private Bitmap getCachedBitmap(String key) {
		return (Bitmap) memoryCache.get(key);
	}

	private Bitmap decodeFromDisk(String key) {
		Bitmap bitmap = null;
		Snapshot snapshot = null;
		FileInputStream fileInputStream = null;
		try {
			snapshot = diskCache.get(key);
			FileDescriptor fileDescriptor=null;
			if (snapshot != null) {
				fileInputStream = (FileInputStream) snapshot.getInputStream(0);
				fileDescriptor=fileInputStream.getFD();

			}
			if (fileDescriptor != null) {
				bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
			}
			// A disk hit is copied into memory so the next lookup skips decoding.
			if (bitmap != null) {
				cacheBitmap(key, bitmap);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (snapshot != null) {
				snapshot.close();
			}
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public void init(Context context, String cacheName) {
		tasks = new HashSet();
		// The cast applies before the division: with a 268,435,456-byte heap limit the cache gets
		// 33,554,432 bytes, measured by getByteCount.
		int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		this.memoryCache = new BitmapMemoryCache(this, cacheSize);
		try {
			File diskCacheDir = new File(SignUtils.getDirPath(context,
					cacheName));
			if (!diskCacheDir.exists()) {
				diskCacheDir.mkdirs();
			}
			// The cache holds one value per entry and at most 10485760 bytes, and passing the
			// app's version code makes a changed version start with an empty cache. If opening
			// throws, the error is printed and diskCache keeps its earlier value.
			diskCache = DiskLruCache.open(diskCacheDir,
					DeviceUtils.getVersionCode(context), 1, 10485760L);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void display(String url, ImageView imageView) {
		imageView.setTag(url);
		/*
		 * 将ImageView的参数设置成url的字符串
		 */
		Bitmap bitmap = fetchBitmap(SignUtils.sign(url));
		/*
		 * SignUtils.sign(url)得到的字符串作为缓存的key，所以bitmap变量代表缓存中的Bitmap
		 */
		if (bitmap == null) {
			ImageLoadTask task = new ImageLoadTask(this, imageView);
			/* 创建一个ImageLoadTask，参数是this和imageView */
			task.execute(new String[] { url });
			/* 执行下载任务 */
			tasks.add(task);
			/* 任务集合添加 */
		} else if (url.equals(imageView.getTag())) {
			/* 因为ImageLoadTask的依据是imageView.getTag */
			imageView.setImageBitmap(bitmap);
		}
	}

	public void flushCache() {
		if (diskCache != null) {
			try {
				diskCache.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void cancelTasks() {
		if (tasks != null) {
			/*
			 * display里面创建了ImageLoadTask，ImageLoadTask.execute( String[] ),ImageLoadTask加入到任务集合中
			 */
			/*
			 * 迭代Set，取消每个任务
			 */
			for (ImageLoadTask imageLoadTask : (Set<ImageLoadTask>) this.tasks) {

				// cancel(false) lets a running download finish but keeps onPostExecute from
				// running. Its bitmap still reaches the caches but is not shown, and the task is
				// not removed from tasks.
				imageLoadTask.cancel(false);

			}
		}
	}

}
