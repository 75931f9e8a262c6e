// Stand-in for GSY's GL renderer base, GSYVideoGLViewBaseRender, that the repo's video/* files name (only used as a type).
package com.shuyu.gsyvideoplayer.render.glrender;

public abstract class GSYVideoGLViewBaseRender {
}
