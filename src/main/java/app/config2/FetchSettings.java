/*
 * Builds immutable fetch settings through a nested Builder that starts from default values. Only
 * the minimum fetch interval can be changed before build() copies the builder's current values
 * into the final fields. The Builder has no setter for the timeout, so its value never changes
 * between construction and build.
 */
package app.config2;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

/**
 * Immutable fetch settings. Without setters, the timeout is 60 and the minimum interval is
 * ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS.
 */
public class FetchSettings {
    private final long fetchTimeout;
    private final long minimumFetchInterval;

    /**
     * Copies both values out of the builder, so changing the builder after build() leaves this
     * instance unchanged.
     */
    private FetchSettings(final Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    public long getFetchTimeout() {
        return this.fetchTimeout;
    }

    public long getMinimumFetchInterval() {
        return this.minimumFetchInterval;
    }

    public static class Builder {
        private long fetchTimeout;
        private long minimumFetchInterval;

        public Builder() {
            this.fetchTimeout = 60L;
            this.minimumFetchInterval = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several settings objects.
         */
        public FetchSettings build() {
            return new FetchSettings(this);
        }

        public Builder setMinimumFetchInterval(final long minimumFetchInterval) {
            // Zero is accepted. A negative value such as -5 throws with the message "...
            // non-negative number. -5 is an invalid argument" and leaves the builder's previous
            // value in place.
            if (minimumFetchInterval >= 0L) {
                this.minimumFetchInterval = minimumFetchInterval;
                return this;
            }
            final StringBuilder sb = new StringBuilder();
            sb.append("Minimum interval between fetches has to be a non-negative number. ");
            sb.append(minimumFetchInterval);
            sb.append(" is an invalid argument");
            throw new IllegalArgumentException(sb.toString());
        }
    }
}
