// Stand-in for the GSY data-source type named video.callback.LogUtils by video/render/VideoRender (only used as a type).
package video.callback;

public interface LogUtils {
}
