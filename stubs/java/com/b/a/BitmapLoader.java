// Stand-in helper for the Glide (com.b.a.*) and xUtils image (org.b.*) stand-ins: the one small image
// loader both hand their requests to. Shows the placeholder at once, reads the image on a background
// thread (http/https, file:// or a plain path, content:// or android.resource://), decodes it with
// BitmapFactory, then on the main thread applies the transformation and sets the result on the view,
// or the error drawable on failure. A newer request for the same view supersedes an older one.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.b.a.d.Transformation;
import com.b.a.d.b.a.e;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class BitmapLoader {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "image-loader");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The latest request per view; touched on the main thread only. */
    private static final Map<ImageView, Object> CURRENT = new WeakHashMap<>();

    private BitmapLoader() {
    }

    /**
     * Loads {@code url} into {@code view}. Call on the main thread.
     *
     * @param placeholderId drawable shown at once (0: the view is cleared)
     * @param errorId       drawable shown when the image can't be read or decoded (0: left as is)
     * @param transformation applied to the decoded bitmap, or null
     * @param originalSize  true: transform at the image's own size, not the view's
     */
    public static void load(final ImageView view, final String url, int placeholderId, final int errorId,
                            final Transformation transformation, final boolean originalSize) {
        final Object token = new Object();
        CURRENT.put(view, token);
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        } else {
            view.setImageDrawable(null);
        }
        if (url == null || url.length() == 0) {
            if (errorId != 0) {
                view.setImageResource(errorId);
            }
            return;
        }
        final Context context = view.getContext().getApplicationContext() != null
                ? view.getContext().getApplicationContext() : view.getContext();
        final int targetWidth;
        final int targetHeight;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            targetWidth = view.getWidth();
            targetHeight = view.getHeight();
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            targetWidth = metrics.widthPixels;
            targetHeight = metrics.heightPixels;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                try {
                    decoded = decode(read(context, url), originalSize ? 0 : targetWidth,
                            originalSize ? 0 : targetHeight);
                } catch (IOException | RuntimeException ex) {
                    android.util.Log.w("BitmapLoader", "load failed: " + url, ex);
                }
                final Bitmap bitmap = decoded;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(view, token, bitmap, errorId, transformation, originalSize);
                    }
                });
            }
        });
    }

    private static void deliver(ImageView view, Object token, Bitmap bitmap, int errorId,
                                Transformation transformation, boolean originalSize) {
        if (CURRENT.get(view) != token) {
            return;
        }
        CURRENT.remove(view);
        Context context = view.getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (bitmap == null) {
            if (errorId != 0) {
                view.setImageResource(errorId);
            }
            return;
        }
        if (transformation != null) {
            int outWidth = bitmap.getWidth();
            int outHeight = bitmap.getHeight();
            if (!originalSize && view.getWidth() > 0 && view.getHeight() > 0) {
                outWidth = view.getWidth();
                outHeight = view.getHeight();
            }
            bitmap = transformation.transform(new e(), bitmap, outWidth, outHeight);
        }
        view.setImageBitmap(bitmap);
    }

    private static byte[] read(Context context, String url) throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + url);
            }
            in = connection.getInputStream();
        } else if (url.startsWith("file://")) {
            in = new FileInputStream(new File(Uri.parse(url).getPath()));
        } else if (url.startsWith("content://") || url.startsWith("android.resource://")) {
            in = context.getContentResolver().openInputStream(Uri.parse(url));
            if (in == null) {
                throw new IOException("no content for " + url);
            }
        } else {
            in = new FileInputStream(new File(url));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Decodes, halving while the image stays at least the target size (0: full size). */
    private static Bitmap decode(byte[] data, int targetWidth, int targetHeight) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image");
        }
        int sample = 1;
        if (targetWidth > 0 && targetHeight > 0) {
            while (bounds.outWidth / (sample * 2) >= targetWidth
                    && bounds.outHeight / (sample * 2) >= targetHeight) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("cannot decode image");
        }
        return bitmap;
    }
}
