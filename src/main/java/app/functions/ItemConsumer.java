/*
 * Receives items as untyped Objects, which it must cast; it returns nothing.
 */
package app.functions;

/**
 * Takes each item of a pipeline.
 */
public interface ItemConsumer {
    void accept(Object item);
}
