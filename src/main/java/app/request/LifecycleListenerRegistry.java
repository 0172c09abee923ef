/*
 * Holds lifecycle listeners in a weakly keyed set and forwards onStart, onStop and onDestroy to
 * each of them. A listener that nothing else references can drop out without a call to
 * removeListener. Each dispatch loops over the list from Util2.getSnapshot rather than over the
 * set itself.
 */
package app.request;

import lifecycle.LifecycleListener;
import util.Util2;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleListenerRegistry implements Lifecycle {

    /**
     * WeakHashMap keys make membership weak, so the set does not keep a listener alive.
     */
    public final Set listeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());

    public void clearListeners() {
        listeners.clear();
    }

    public List getListeners() {
        return Util2.getSnapshot(listeners);
    }

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onDestroy() {
        for (LifecycleListener lifecycleListener : (List<LifecycleListener>) Util2.getSnapshot(listeners)) {
            lifecycleListener.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (LifecycleListener lifecycleListener : (List<LifecycleListener>) Util2.getSnapshot(listeners)) {
            lifecycleListener.onStart();
        }
    }

    @Override
    public void onStop() {
        for (LifecycleListener lifecycleListener : (List<LifecycleListener>) Util2.getSnapshot(listeners)) {
            lifecycleListener.onStop();
        }
    }
}
