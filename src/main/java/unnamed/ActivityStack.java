package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The classes of the live activities that register themselves, in the order they were added. An
 * activity adds its class in onCreate and removes it in onDestroy, so two live copies of one
 * screen are two entries.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Class<?>> classes = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public static ActivityStack instance() {
        return INSTANCE;
    }

    public synchronized void add(Class<?> activityClass) {
        classes.add(activityClass);
    }

    public void push(Class<?> activityClass) {
        add(activityClass);
    }

    /**
     * Removes the most recently added entry of the class; does nothing if none is left.
     */
    public synchronized void remove(Class<?> activityClass) {
        int index = classes.lastIndexOf(activityClass);
        if (index >= 0) {
            classes.remove(index);
        }
    }

    public void pop(Class<?> activityClass) {
        remove(activityClass);
    }

    public synchronized boolean contains(Class<?> activityClass) {
        return classes.contains(activityClass);
    }

    public boolean isInStack(Class<?> activityClass) {
        return contains(activityClass);
    }
}
