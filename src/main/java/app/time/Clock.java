/*
 * Supplies a long reading; no unit or origin is fixed here.
 */
package app.time;

public interface Clock {
    long read();
}
