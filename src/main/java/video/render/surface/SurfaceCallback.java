/*
 * Lifecycle callbacks for a Surface: it became available, its width and height changed, it was
 * updated, or it was destroyed. The destroyed callback returns a boolean.
 */
package video.render.surface;

import android.view.Surface;

public interface SurfaceCallback {
    void onSurfaceAvailable(Surface surface);

    void onSurfaceSizeChanged(Surface surface, int width, int height);

    boolean onSurfaceDestroyed(Surface surface);

    void onSurfaceUpdated(Surface surface);
}
