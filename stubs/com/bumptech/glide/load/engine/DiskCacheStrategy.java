// Stand-in for Glide's DiskCacheStrategy (the stand-in loader keeps no disk cache).
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy DATA = new DiskCacheStrategy();
}
