// Stand-in for Glide's RequestBuilder: a resource id is set at once, a file or path is decoded with BitmapFactory,
// an http(s) URL is fetched on a background thread and delivered on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class RequestBuilder<TranscodeType> {
    private static final Executor NETWORK = Executors.newCachedThreadPool();
    private final Context context;
    private final Object model;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    /**
     * Nothing is cached, and the bitmap is set at its full decoded size with no scale-type
     * transform. Glide keeps memory and disk caches, downsamples to the view and applies
     * center-crop or fit-center from the view's scale type.
     */
    public void into(final ImageView view) {
        Glide.MODELS.put(view, model);
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        if (options.placeholderId != 0) view.setImageResource(options.placeholderId);
        load(d -> {
            if (Glide.MODELS.get(view) != model) return;
            if (d != null) view.setImageDrawable(d);
            else if (options.errorId != 0) view.setImageResource(options.errorId);
        });
    }

    @SuppressWarnings("unchecked")
    public <Y extends Target<TranscodeType>> Y into(final Y target) {
        load(d -> {
            if (d != null) target.onResourceReady((TranscodeType) d, null);
        });
        return target;
    }

    private void load(final Consumer<Drawable> done) {
        if (model instanceof Integer) {
            Drawable d = null;
            try {
                d = context.getDrawable((Integer) model);
            } catch (RuntimeException e) {
                Log.w("Glide", "no drawable " + model, e);
            }
            done.accept(d);
            return;
        }
        final String path = model instanceof File ? ((File) model).getPath() : model instanceof String ? (String) model : null;
        if (path == null || !path.matches("(?i)https?://.*")) {
            done.accept(drawable(path == null ? null : BitmapFactory.decodeFile(path)));
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        NETWORK.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(path).openConnection();
                try (InputStream in = c.getInputStream()) {
                    byte[] bytes = in.readAllBytes();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } finally {
                    c.disconnect();
                }
            } catch (Exception e) {
                Log.w("Glide", "load failed " + path, e);
            }
            final Bitmap result = bitmap;
            main.post(() -> done.accept(drawable(result)));
        });
    }

    private Drawable drawable(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
