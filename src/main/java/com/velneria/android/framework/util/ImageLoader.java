/*
 * Loads local image files into ImageViews. loadImage serves a cached bitmap at once; otherwise it
 * queues a decode task and submits a pool job that takes one task from the queue in FIFO or LIFO
 * order. The task samples the file down to the view's size, caches the bitmap, and posts it to the
 * main thread. The first getInstance call fixes the thread count and order; later arguments are
 * ignored.
 */
package com.velneria.android.framework.util;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.velneria.android.framework.bean.ImageSize;

/**
 * 本地图片加载: 线程池解码(按控件大小采样), 内存缓存, 任务按FIFO或LIFO顺序执行
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;

	private LruCache<String, Bitmap> cache;
	private ExecutorService threadPool;
	private LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private Type type;
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, Type type) {
		this.type = type;
		threadPool = Executors.newFixedThreadPool(threadCount);
		// One eighth of the maximum heap in bytes, matching sizeOf's unit; with a 256 MB heap the
		// cache holds up to 32 MB of bitmaps.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// The bitmap's pixel memory: a 1000x800 ARGB_8888 bitmap has 4000 row bytes, so
				// 4000 * 800 = 3,200,000.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	public void loadImage(final String path, final ImageView imageView) {
		// The tag is set before any work, so the posted runnable can check whether the view still
		// wants this path.
		imageView.setTag(path);
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// tasks is shared with pool threads, and every access locks on the list itself.
		synchronized (tasks) {
			tasks.add(new Runnable() {
				@Override
				public void run() {
					ImageSize size = getImageViewSize(imageView);
					Bitmap bm = decodeSampledBitmap(path, size.getWidth(), size.getHeight());
					// A file that cannot be decoded is not cached, and the view keeps its current
					// image.
					if (bm == null) {
						return;
					}
					cache.put(path, bm);
					final Bitmap result = bm;
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							// 行视图可能已被复用, 只给仍然要显示此路径的控件设置
							if (path.equals(imageView.getTag())) {
								imageView.setImageBitmap(result);
							}
						}
					});
				}
			});
		}
		// Each loadImage submits one job, but the job takes whichever task is at the chosen end.
		// With LIFO the most recently requested image is decoded first, for example the rows just
		// scrolled into view.
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable task;
				synchronized (tasks) {
					// FIFO takes the oldest queued task and LIFO the newest.
					task = type == Type.FIFO ? tasks.pollFirst() : tasks.pollLast();
				}
				if (task != null) {
					task.run();
				}
			}
		});
	}

	private ImageSize getImageViewSize(ImageView imageView) {
		DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
		LayoutParams lp = imageView.getLayoutParams();
		// Fallback order is measured size, then layout params, then screen size. MATCH_PARENT and
		// WRAP_CONTENT are negative, so they fall through to the screen size.
		int width = imageView.getWidth();
		if (width <= 0 && lp != null) {
			width = lp.width;
		}
		if (width <= 0) {
			width = metrics.widthPixels;
		}
		int height = imageView.getHeight();
		if (height <= 0 && lp != null) {
			height = lp.height;
		}
		if (height <= 0) {
			height = metrics.heightPixels;
		}
		return new ImageSize(width, height);
	}

	private Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Example: a 4000x3000 file for a 1000x750 view gives max(4, 4) = 4. A 3000x2000 file for
		// 1080x1920 gives max(round(2.78), round(1.04)) = 3, which the decoder rounds down to a
		// power of two, 2.
		if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
			inSampleSize = Math.max(Math.round(options.outWidth * 1.0f / reqWidth),
					Math.round(options.outHeight * 1.0f / reqHeight));
		}
		options.inSampleSize = Math.max(1, inSampleSize);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
