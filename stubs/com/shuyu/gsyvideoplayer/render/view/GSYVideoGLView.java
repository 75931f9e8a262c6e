// Stand-in for GSY's GSYVideoGLView (GL render view); only its shader type is referenced.
package com.shuyu.gsyvideoplayer.render.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GSYVideoGLView extends GLSurfaceView {
    public GSYVideoGLView(Context context) {
        super(context);
    }

    public interface ShaderInterface {
    }
}
