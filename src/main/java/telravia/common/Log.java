/*
 * A single process-wide flag gates all output, and nothing ever clears it.
 */
package telravia.common;

/**
 * The project's log. Nothing is printed until startLog has run; then each call prints one line
 * with its level, tag and message to standard output.
 */
public final class Log {
    /**
     * Volatile, so a startLog call on one thread is seen by prints made on other threads.
     */
    private static volatile boolean started = false;

    public static void startLog() {
        started = true;
    }

    public static void d(String tag, String msg) {
        print("D", tag, msg);
    }

    public static void v(String tag, String msg) {
        print("V", tag, msg);
    }

    private static void print(String level, String tag, String msg) {
        if (started) {
            System.out.println(level + "/" + tag + ": " + msg);
        }
    }
}
