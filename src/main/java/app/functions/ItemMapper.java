/*
 * Works on untyped Object items and may throw any Exception, which the caller has to handle.
 */
package app.functions;

/**
 * Maps each item of a pipeline to a new one.
 */
public interface ItemMapper {
    Object apply(Object item) throws Exception;
}
