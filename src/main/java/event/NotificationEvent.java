package event;

/**
 * One notification of the game's EventBus: the data posted under a name.
 */
public class NotificationEvent {
    public final String name;
    public final Object data;

    public NotificationEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}
