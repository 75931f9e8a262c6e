/*
 * Plays a 600 ms shrink, wobble and regrow on a view, with the scale and rotation keyframes
 * combined in one ObjectAnimator so they share one timing.
 */
package app.config2;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Shakes a tapped view: it shrinks a little, wobbles left and right and grows back.
 */
public class AnimationUtils {

    public static void shake(View view) {
        // Both axes dip to 0.9 at a fifth of the run, overshoot to 1.1 at 0.6 of it and end back
        // at 1.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.2f, 0.9f), Keyframe.ofFloat(0.6f, 1.1f), Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.2f, 0.9f), Keyframe.ofFloat(0.6f, 1.1f), Keyframe.ofFloat(1f, 1f));
        // Four swings of 6 degrees each way, ending at 0 so the view is left upright.
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.2f, -6f), Keyframe.ofFloat(0.4f, 6f),
                Keyframe.ofFloat(0.6f, -6f), Keyframe.ofFloat(0.8f, 6f), Keyframe.ofFloat(1f, 0f));
        ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate).setDuration(600).start();
    }
}
