// Stand-in for Glide (com.bumptech.glide.Glide): with(Context) gives a RequestManager that loads images into views.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

public class Glide {
    /** Last model asked for each view, so a late download never overwrites a newer request. */
    static final Map<ImageView, Object> MODELS = new WeakHashMap<>();

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
