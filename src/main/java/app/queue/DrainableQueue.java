package app.queue;

import app.queue.base.QueueBase;

/**
 * Queue of Object elements that also offers drain, bounded by max.
 */
public interface DrainableQueue<T> extends QueueBase, Queue<Object> {

    int drain(int max);
}
