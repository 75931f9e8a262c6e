// Stand-in for Glide's Transition (the stand-in passes none: images are set without animation).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
