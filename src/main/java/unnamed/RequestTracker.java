package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks running and pending requests.
 */
public class RequestTracker {
    /**
     * Weak keys let a request drop out of this set once nothing else references it.
     * pendingRequests holds strong references.
     */
    public final Set<RequestTarget> requests = Collections.newSetFromMap(new WeakHashMap<RequestTarget, Boolean>());
    public final List<RequestTarget> pendingRequests = new ArrayList<>();
    public boolean isPaused;

    /**
     * Stops tracking the given request and clears it, and returns {@code true} if the request
     * was removed from a pending or running queue, or {@code false} if the request was not found in either queue.
     */
    public boolean removeRequest(RequestTarget request) {
        if (request == null) {
            // A null request counts as removed, and nothing is cleared.
            return true;
        }
        boolean isRemoved = requests.remove(request);
        // Avoid short circuiting.
        isRemoved = pendingRequests.remove(request) || isRemoved;
        if (isRemoved) {
            // clear runs only for a request found in one of the two collections.
            request.clear();
        }
        return isRemoved;
    }

    @Override
    public String toString() {
        // numRequests counts only the weak set, not pendingRequests.
        return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + isPaused + "}";
    }
}
