/*
 * Joins Queue with Disposable and adds drain(max), which returns an int.
 */
package app.queue;

import io.reactivex.rxjava3.disposables.Disposable;

public interface DrainableQueue<T> extends Disposable, Queue<Object> {

    int drain(int max);
}
