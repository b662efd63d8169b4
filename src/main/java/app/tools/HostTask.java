/*
 * Empty base class with only a public no-argument constructor.
 */
package app.tools;

/**
 * Base of the small tasks that hold the screen they work for.
 */
public class HostTask {
    public HostTask() {
    }
}
