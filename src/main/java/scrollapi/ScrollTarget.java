/*
 * Lets nested-scroll code ask content whether it can scroll further.
 */
package scrollapi;

/**
 * Content that can tell whether it can still scroll up or down.
 */
public interface ScrollTarget {
    boolean canScrollUp();

    boolean canScrollDown();
}
