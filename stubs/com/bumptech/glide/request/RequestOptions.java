// Stand-in for Glide's RequestOptions: the placeholder shown while loading and the image shown when loading fails.
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    public int placeholderId;
    public int errorId;

    /** The stand-in keeps no disk cache, so every strategy loads from the source. */
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    /** The stand-in sets images without a cross-fade, so there is nothing to turn off. */
    public RequestOptions dontAnimate() {
        return this;
    }
}
