// Stand-in for the app's ActivityStack helper: a registry of the activity classes that registered themselves.
package lib.manager;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final List<Class<?>> classes = new ArrayList<>();

    public static ActivityStack getInstance() { return instance; }

    public void register(Class<?> activityClass) { if (!classes.contains(activityClass)) classes.add(activityClass); }

    public void clear() { classes.clear(); }
}
