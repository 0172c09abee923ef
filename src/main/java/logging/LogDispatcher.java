package logging;

/**
 * Hands the log lines of the music player and game SDK (app.manager2.SdkManager) to the listener
 * that the app gives it in SdkManager.initialize.
 */
public final class LogDispatcher {

    public interface Listener {
        void info(String tag, String message);

        void debug(String tag, String message);

        void error(String tag, String message);
    }

    private static Listener listener;

    private LogDispatcher() {
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void info(String tag, String message) {
        if (listener != null) {
            listener.info(tag, message);
        }
    }
}
