// Stand-in for GSY's GL renderer type, named video.gl.GLRenderer by the repo's video/* files (only used as a type).
package video.gl;

public interface GLRenderer {
}
