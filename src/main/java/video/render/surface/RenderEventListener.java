package video.render.surface;

import video.gl.GLRenderer;

/**
 * Receives render events tagged with the renderer, a name and a status.
 */
public interface RenderEventListener {
    void onRenderEvent(GLRenderer renderer, String name, int status, boolean b);
}
