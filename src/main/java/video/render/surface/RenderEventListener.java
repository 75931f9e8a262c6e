/*
 * Receives a named event, together with an integer status and a boolean flag, from a GL video
 * renderer.
 */
package video.render.surface;

import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;

public interface RenderEventListener {
    void onRenderEvent(GSYVideoGLViewBaseRender renderer, String name, int status, boolean b);
}
