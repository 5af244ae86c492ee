/*
 * Anything that can capture the current instant as a TimeMark, as MonotonicTimeSource does.
 */
package app.time;

public interface TimeSource {
    TimeMark markNow();
}
