// Stand-in for the GSY cache-request type named video.callback.PlayCallback by video/render/VideoRender (only a type).
package video.callback;

public interface PlayCallback {
}
