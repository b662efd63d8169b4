/*
 * Callback with no arguments and no result, called once a pipeline ends.
 */
package app.functions;

/**
 * Runs when a pipeline has finished.
 */
public interface CompletionAction {
    void run();
}
