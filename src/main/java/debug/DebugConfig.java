package debug;

/**
 * Process-wide debug switch. It is set by {@code LibraryConfig.init} and read where debug-only
 * work (extra logging) is done.
 */
public final class DebugConfig {
    public static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    private DebugConfig() {
    }
}
