package scheduler;

import schedulerimpl.ComputationScheduler;
import schedulerimpl.IoScheduler;
import schedulerimpl.NewThreadScheduler;
import schedulerimpl.SchedulerHolder;
import schedulerimpl.TrampolineScheduler;

import exceptions.RxExceptions;

import java.util.Objects;

import reactive.Scheduler;

/**
 * Each holder's scheduler is created when its holder class is first used. The static block reads
 * all four holders, so loading this class creates every scheduler at once.
 */
public final class SchedulerSuppliers {

    public static final Scheduler ioScheduler;

    public static final Scheduler computationScheduler;

    static {
        try {
            // A null scheduler or an error during holder initialization is rethrown from the
            // static block. This makes loading this class fail instead of leaving a field unset.
            Objects.requireNonNull(SingleThreadHolder.scheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable ex) {
            throw RxExceptions.propagate(ex);
        }

        Scheduler c;
        try {
            c = NewThreadHolder.scheduler;
            Objects.requireNonNull(c, "Scheduler Supplier result can't be null");
        } catch (Throwable ex) {
            throw RxExceptions.propagate(ex);
        }
        computationScheduler = c;

        Scheduler i;
        try {
            i = IoHolder.scheduler;
            Objects.requireNonNull(i, "Scheduler Supplier result can't be null");
        } catch (Throwable ex) {
            throw RxExceptions.propagate(ex);
        }
        ioScheduler = i;

        SchedulerHolder holder = SchedulerHolder.instance;
        SchedulerHolder sameHolder = SchedulerHolder.instance;

        try {
            Objects.requireNonNull(ComputationHolder.scheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable ex) {
            throw RxExceptions.propagate(ex);
        }
    }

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

        public static final Scheduler scheduler = new TrampolineScheduler();
    }
}
