/*
 * Callback that receives a Surface reported as available.
 */
package video.render.surface;

import android.view.Surface;

public interface SurfaceAvailableListener {
    void onSurfaceAvailable(Surface surface);
}
