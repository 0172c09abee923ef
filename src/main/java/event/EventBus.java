package event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The game's notification bus: observers register under a name (a request or response class name)
 * and receive, on the main thread, what is posted under that name.
 */
public class EventBus {
    /** What an observer registered on the bus receives. */
    public interface Observer {
        void onReceiveNotification2(String eName, NotificationEvent ntf);
    }

    private static final EventBus INSTANCE = new EventBus();
    private final HashMap<String, List<Observer>> observers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String name, Observer observer) {
        List<Observer> list = observers.get(name);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(name, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void unregister(String name, Observer observer) {
        List<Observer> list = observers.get(name);
        if (list != null) {
            list.remove(observer);
        }
    }

    /** Delivered on the main thread after the current message, to the observers registered then. */
    public void post(String name, Object data) {
        postError(name, data, null);
    }

    /** As post, with the error the request ended with. */
    public void postError(String name, Object data, Object error) {
        final List<Observer> targets;
        synchronized (this) {
            List<Observer> list = observers.get(name);
            targets = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        final NotificationEvent event = new NotificationEvent(name, data, error);
        mainHandler.post(() -> {
            for (Observer observer : targets) {
                observer.onReceiveNotification2(name, event);
            }
        });
    }
}
