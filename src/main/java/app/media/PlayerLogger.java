/*
 * Base class for playback log sinks; the default log discards messages.
 */
package app.media;

public abstract class PlayerLogger {
    public void log(String message) {}
}
