package unnamed;

/**
 * A request that RequestTracker tracks; clear releases what it holds.
 */
public interface RequestTarget {
    void clear();
}
