/*
 * Background task that downloads one image URL into the shared disk cache, decodes it from there,
 * puts it into the memory cache, and then shows it on its ImageView if the view still wants that
 * URL. ImageLoader starts it only after both caches missed, and the task removes itself from
 * ImageLoader.tasks when it is done.
 */
package com.dortavia.caishen.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.jakewharton.disklrucache.DiskLruCache;
import com.jakewharton.disklrucache.DiskLruCache.Editor;
import com.jakewharton.disklrucache.DiskLruCache.Snapshot;

class ImageLoadTask extends AsyncTask {
	private ImageView imageView;
	private String url;
	final ImageLoader imageLoader;

	public ImageLoadTask(ImageLoader imageloader, ImageView imageView) {
		super();
		this.imageLoader = imageloader;
		this.imageView = imageView;
	}

	/*
	 * 做图片下载的工作，在后台线程中执行
	 */
	protected Bitmap loadBitmap(String... strings) {
		Bitmap bitmap = null;
		url = strings[0];
		// 通过sign生成第一个传递的字符串的key
		String key = SignUtils.sign(this.url);
		Snapshot snapshot = null;
		FileInputStream fis = null;
		// 写入和读取用同一个磁盘缓存，其间别的页面init会换掉imageLoader.diskCache
		DiskLruCache diskCache = imageLoader.diskCache;
		
		try {
			// 通过key获取磁盘缓存的Editor
			Editor editor = diskCache.edit(key);
			// edit returns null while another edit of the same key is open; in that case nothing
			// is downloaded and the entry is read as it stands.
			if (editor != null) {
				OutputStream outputStream = editor.newOutputStream(0);
				/* 获得OutputStream的对象 */
				boolean success = imageLoader.downloadToStream(this.url, outputStream);
				/*
				 * 使用downloadToStream()下载图片
				 */
				if (success) {
					editor.commit();
				} else {
					editor.abort();
				}
			}
			// The entry is read back even after an abort, so the result is the last committed
			// image or null.
			snapshot = diskCache.get(key);
			FileDescriptor fileDescriptor=null;
			if (snapshot != null) {
				fis = (FileInputStream) snapshot.getInputStream(0);
				fileDescriptor = fis.getFD();
			}
			if (fileDescriptor != null) {
				bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
			}
			if (bitmap != null) {
				imageLoader.cacheBitmap(key, bitmap);
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (snapshot != null) {
				snapshot.close();
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		// The tag check drops the bitmap when the view has since been given a different URL.
		if (this.imageView != null && bitmap != null && imageView.getTag().equals(this.url)){
			imageView.setImageBitmap(bitmap);
		}
		imageLoader.tasks.remove(this);
	}

	@Override
	protected Object doInBackground(Object... args) {
		// execute passes the String[] itself as the varargs array, so this cast holds.
		return loadBitmap((String[]) args);
	}

	@Override
	protected void onPostExecute(Object object) {
		showBitmap((Bitmap) object);
	}

}
