package com.miribex.network;

/**
 * The one setting that points the program's servers at another machine: with the system property
 * {@code material.server} set (for example {@code http://127.0.0.1:8765}), a server URL that the
 * code names is sent to that base instead, its host kept as the first path segment, so that
 * {@code https://s1.x.example/a/b} becomes {@code http://127.0.0.1:8765/s1.x.example/a/b}.
 * A URL already on that base (as the files that the local server's answers name) stays as it is.
 * Without the property every URL stays as the code names it.
 */
public final class ServerHost {
    public static final String PROPERTY = "material.server";

    private ServerHost() {
    }

    public static String url(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || url == null || url.startsWith(base + "/")) return url;
        int scheme = url.indexOf("://");
        if (scheme < 0) return url;
        return base + "/" + url.substring(scheme + 3);
    }
}
