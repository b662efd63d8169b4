package scrolllistener;

/**
 * Marker type for content that takes part in nested scrolling; it declares no methods.
 */
public interface NestedScrollListener {
}
