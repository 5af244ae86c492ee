/*
 * Measures time as nanoseconds elapsed since this class was initialized, using System.nanoTime, so
 * readings never go backward when the wall clock changes. The single INSTANCE is reached
 * statically. markNow wraps the current reading in a TimeMark, and the other helpers pass readings
 * and durations on to NanoMath.
 */
package app.time;

import kotlin.time.DurationUnit;

public final class MonotonicTimeSource implements TimeSource {
    // Constructors
    private MonotonicTimeSource() {
        super();
    }

    private final long elapsedNanos() {
        return System.nanoTime() - startNanos;
    }

    @Override
    public TimeMark markNow() {
        return TimeMarks.Reading.box(this.readNanos());
    }

    public final long minusNanos(long timeNanos, long durationNanos) {
        return NanoMath.adjust(timeNanos, durationNanos, DurationUnit.NANOSECONDS);
    }

    public final long elapsedMinus(long timeNanos) {
        return NanoMath.diff(this.elapsedNanos(), timeNanos, DurationUnit.NANOSECONDS);
    }

    public long readNanos() {
        return TimeMarks.Reading.of(this.elapsedNanos());
    }

    @Override
    public String toString() {
        return "TimeSource(System.nanoTime())";
    }

    public static final MonotonicTimeSource INSTANCE = new MonotonicTimeSource();
    private static final long startNanos = System.nanoTime();
}
