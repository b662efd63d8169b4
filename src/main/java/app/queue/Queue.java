package app.queue;

import java.io.IOException;

/**
 * Minimal queue contract. Note that poll may throw IOException.
 */
public interface Queue<T> {
    /**
     * @return true if empty
     */
    boolean isEmpty();

    /**
     * @return the next element in the queue or null if no such element exists
     */
    T poll() throws IOException;

    /**
     * Removes all the items from the queue.
     */
    void clear();

    /**
     * Appends the given item to this queue.
     *
     * @param item
     *            the item to append
     */
    boolean offer(final T item);
}
