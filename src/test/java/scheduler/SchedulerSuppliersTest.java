/*
 * Checks that work given to SchedulerSuppliers.computationScheduler runs on an RxJava computation
 * pool thread.
 */
package scheduler;

import org.junit.Test;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * The schedulers that the class hands out run work where their names say.
 */
public class SchedulerSuppliersTest {

    @Test
    public void computationWorkRunsOnTheComputationPool() throws Exception {
        BlockingQueue<String> thread = new ArrayBlockingQueue<>(1);
        SchedulerSuppliers.computationScheduler.scheduleDirect(() -> thread.add(Thread.currentThread().getName()));
        // Waits up to ten seconds for the worker to report its thread name; if it times out, name
        // is null and the check throws.
        String name = thread.poll(10, TimeUnit.SECONDS);
        assertTrue(name, name.startsWith("RxComputationThreadPool"));
    }
}
