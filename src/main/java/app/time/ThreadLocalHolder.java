/*
 * Keeps four ThreadLocal slots, made once when the class initializes, and a debug flag fixed at
 * false.
 */
package app.time;

public abstract class ThreadLocalHolder {
    private static final boolean debugEnabled = false;
    private static final ThreadLocal[] threadLocals;

    static {
        threadLocals = new ThreadLocal[4];
        int two = 0;
        while(two < 4) {
            threadLocals[two] = new ThreadLocal();
            ++two;
        }
    }

    public static final boolean isDebugEnabled() {
        return debugEnabled;
    }
}
