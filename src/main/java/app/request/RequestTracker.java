/*
 * Tracks requests and drives them through begin, pause, clear and restart as the tracker is paused
 * and resumed. requests holds every tracked request weakly, while pendingRequests holds strong
 * references to the requests held back during a pause. Those stay reachable until resumeRequests
 * or clearRequests empties the list. The paused flag decides whether runRequest and
 * restartRequests begin a request now or defer it.
 */
package app.request;

import android.util.Log;

import request.Request;
import util.Util2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class RequestTracker {
    public final Set requests =
            Collections.newSetFromMap(new WeakHashMap<>());
    public final List pendingRequests = new ArrayList<>();
    public boolean paused;

    public RequestTracker() {

    }

    /**
     * A null request reports true. A request is cleared only when it was in either collection, and
     * the return value says whether it was.
     */
    public boolean removeRequest(Request request) {
        if (request == null) {
            return true;
        }
        boolean isOwnedByUs = requests.remove(request);
        isOwnedByUs = pendingRequests.remove(request) || isOwnedByUs;
        if (isOwnedByUs) {
            request.clear();
        }
        return isOwnedByUs;
    }

    public void clearRequests() {
        for (Request request : (List<Request>) Util2.getSnapshot(requests)) {
            removeRequest(request);
        }
        pendingRequests.clear();
    }

    /**
     * Unlike pauseRequests, this also clears completed requests, not just running ones, and queues
     * both kinds.
     */
    public void pauseAndClearRequests() {
        paused = true;
        for (Request request : (List<Request>) Util2.getSnapshot(requests)) {
            if (request.isRunning() || request.isComplete()) {
                request.clear();
                pendingRequests.add(request);
            }
        }
    }

    public void pauseRequests() {
        paused = true;
        for (Request request : (List<Request>) Util2.getSnapshot(requests)) {
            if (request.isRunning()) {
                request.pause();
                pendingRequests.add(request);
            }
        }
    }

    public void restartRequests() {
        for (Request request : (List<Request>) Util2.getSnapshot(requests)) {
            // Only unfinished requests that are not already cleared restart; while paused they are
            // cleared and queued instead of begun.
            if (!request.isComplete() && !request.isCleared()) {
                request.clear();
                if (!paused) {
                    request.begin();
                } else {

                    pendingRequests.add(request);
                }
            }
        }
    }

    public void resumeRequests() {
        paused = false;
        for (Request request : (List<Request>) Util2.getSnapshot(requests)) {
            // Begins every incomplete request that is not running, whether or not it was in
            // pendingRequests.
            if (!request.isComplete() && !request.isRunning()) {
                request.begin();
            }
        }
        pendingRequests.clear();
    }

    public void runRequest(Request request) {
        requests.add(request);
        if (!paused) {
            request.begin();
        } else {
            // Cleared before it is queued, so it stays idle until resumeRequests begins it.
            request.clear();
            if (Log.isLoggable("RequestTracker", Log.VERBOSE)) {
                Log.v("RequestTracker", "Paused, delaying request");
            }
            pendingRequests.add(request);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + paused + "}";
    }
}
