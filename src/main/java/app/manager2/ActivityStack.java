package app.manager2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's open screens, in the order they were created, so that one can close another by
 * class name.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open screen that is an instance of the named class (subclasses included). */
    public void finishActivity(String className) {
        for (Activity activity : new ArrayList<>(activities)) {
            for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
                if (c.getName().equals(className)) {
                    activity.finish();
                    break;
                }
            }
        }
    }
}
