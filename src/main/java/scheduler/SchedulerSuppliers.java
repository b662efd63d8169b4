/*
 * Creates RxJava's computation, io, new-thread and trampoline schedulers eagerly when this class
 * loads, by reading each holder's static field in the static block. Each result is checked for
 * null, and any failure is rethrown through Exceptions.propagate, so a failing scheduler makes
 * class initialisation fail. Only the computation and io schedulers are kept in public fields.
 */
package scheduler;

import io.reactivex.rxjava3.internal.schedulers.ComputationScheduler;
import io.reactivex.rxjava3.internal.schedulers.IoScheduler;
import io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler;
import io.reactivex.rxjava3.internal.schedulers.TrampolineScheduler;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.Objects;

import io.reactivex.rxjava3.core.Scheduler;

public final class SchedulerSuppliers {

    public static final Scheduler ioScheduler;

    public static final Scheduler computationScheduler;

    static {
        try {
            // Reading the field forces the holder class to initialise and build its scheduler; the
            // value is only checked, not stored.
            Objects.requireNonNull(SingleThreadHolder.scheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }

        Scheduler c;
        try {
            c = ComputationHolder.scheduler;
            Objects.requireNonNull(c, "Scheduler Supplier result can't be null");
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
        computationScheduler = c;

        Scheduler i;
        try {
            i = IoHolder.scheduler;
            Objects.requireNonNull(i, "Scheduler Supplier result can't be null");
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
        ioScheduler = i;

        try {
            Objects.requireNonNull(NewThreadHolder.scheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    /**
     * Each holder is its own class, so its scheduler is built when that holder is first accessed.
     */
    public static final class ComputationHolder {

        public static final Scheduler scheduler = new ComputationScheduler();
    }

    public static final class IoHolder {

        public static final Scheduler scheduler = new IoScheduler();
    }

    public static final class NewThreadHolder {

        public static final Scheduler scheduler = new NewThreadScheduler();
    }

    public static final class SingleThreadHolder {

        /**
         * The shared trampoline instance runs queued work on the calling thread.
         */
        public static final Scheduler scheduler = TrampolineScheduler.instance();
    }
}
