package event;

/**
 * One notification of the game's EventBus: the data posted under a name.
 */
public class NotificationEvent {
    public final String name;
    public final Object data;
    /** The error a request ended with; null when it succeeded. */
    public final Object error;

    public NotificationEvent(String name, Object data, Object error) {
        this.name = name;
        this.data = data;
        this.error = error;
    }
}
