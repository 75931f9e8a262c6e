/*
 * Contract for a video render target. It exposes its View, captures a frame as a Bitmap, accepts a
 * data or file source with a caching flag, and takes OpenGL settings (an MVP matrix, a render
 * mode, a renderer and a shader effect) built on the GSYVideoPlayer GL classes.
 */
package video.render;

import android.graphics.Bitmap;
import android.view.View;

import video.callback.LogUtils;
import video.callback.PlayCallback;
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;

import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;

import java.io.File;

public interface VideoRender {
    View getRenderView();

    Bitmap captureFrame();

    void setDataSource(LogUtils source, boolean isCaching);

    void setFileSource(File source, boolean isCaching, PlayCallback cacheMediaRequest);

    void resetRender();

    void setGLMVPMatrix(final float[] MVPMatrix);

    void setRenderMode(int mode);

    void setGLRenderer(GSYVideoGLViewBaseRender glRenderer);

    void setGLEffectFilter(GSYVideoGLView.ShaderInterface effectFilter);
}
