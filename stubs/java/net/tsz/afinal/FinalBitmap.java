/*
 * Stand-in for the afinal library (net.tsz.afinal): loads a picture from a URL into a view. The
 * download runs on a small pool of threads, the view is set on the main thread; pictures are kept
 * in a memory cache shared by all instances.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class FinalBitmap {

	private static final int TIMEOUT = 30 * 1000;

	private static final ExecutorService loader = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "FinalBitmap");
			thread.setDaemon(true);
			return thread;
		}
	});

	/** Up to 8 MB of decoded pictures, by URL. */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/** The last URL asked for each view (main thread only), so a reused view gets only its latest picture. */
	private static final Map<View, String> wanted = new WeakHashMap<View, String>();

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public void display(View view, String uri) {
		display(view, uri, null, null, null);
	}

	public void display(View view, String uri, Bitmap loadingBitmap, Bitmap loadFailBitmap) {
		display(view, uri, loadingBitmap, loadFailBitmap, null);
	}

	/**
	 * Shows loadingBitmap (if given) until the picture at uri is there; if it cannot be had, shows
	 * loadFailBitmap (if given). complete has no method to call (see BitmapDisplayConfig).
	 */
	public void display(final View view, final String uri, Bitmap loadingBitmap, final Bitmap loadFailBitmap,
			BitmapDisplayConfig.LoadImageComplete complete) {
		wanted.put(view, uri);
		Bitmap cached = uri == null ? null : cache.get(uri);
		if (cached != null) {
			setBitmap(view, cached);
			return;
		}
		if (loadingBitmap != null) {
			setBitmap(view, loadingBitmap);
		}
		loader.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				if (bitmap != null) {
					cache.put(uri, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!equal(uri, wanted.get(view))) {
							return;
						}
						wanted.remove(view);
						if (bitmap != null) {
							setBitmap(view, bitmap);
						} else if (loadFailBitmap != null) {
							setBitmap(view, loadFailBitmap);
						}
					}
				});
			}
		});
	}

	public void clearCache() {
		cache.evictAll();
	}

	/** The picture at uri, or null if it cannot be fetched or decoded. */
	private static Bitmap load(String uri) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			try {
				InputStream in = conn.getInputStream();
				try {
					// Decodes at full size; afinal scales the picture down to the configured size.
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** An ImageView shows the picture, any other view gets it as background. */
	private void setBitmap(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
