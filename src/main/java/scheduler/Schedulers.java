/*
 * Sets up RxJava's standard schedulers once, in a static initializer, routing each through the
 * RxJavaPlugins init hooks; only the single scheduler is exposed. Each Callable returns the
 * instance held by a nested holder class, so the scheduler object is created only when
 * RxJavaPlugins or an installed init handler invokes that callable during class initialization.
 */
package scheduler;

import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;

public final class Schedulers {

    static final Scheduler computationScheduler;

    static final Scheduler ioScheduler;

    static final Scheduler newThreadScheduler;

    static final Scheduler singleScheduler;

    static final Scheduler trampolineScheduler;

    /**
     * Only the single scheduler is exposed, and it passes through RxJavaPlugins.onSingleScheduler on every call.
     */
    public static Scheduler getSingleScheduler() {
        // Because the hook is applied on every call, a handler installed after this class loads
        // still takes effect; with no handler set, the stored instance comes back as is.
        return io.reactivex.plugins.RxJavaPlugins.onSingleScheduler(singleScheduler);
    }

    static final class ComputationCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.instance;
        }
    }

    /**
     * Holder idiom: the JVM runs the field initializer once, on first access to the holder, and
     * class initialization is thread-safe.
     */
    static final class ComputationHolder {
        static final Scheduler instance = new io.reactivex.internal.schedulers.ComputationScheduler();
    }

    static final class IoCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.instance;
        }
    }

    static final class IoHolder {
        static final Scheduler instance = new IoScheduler();
    }

    static final class SingleCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.instance;
        }
    }

    static final class SingleHolder {
        static final Scheduler instance = new io.reactivex.internal.schedulers.SingleScheduler();
    }

    static final class TrampolineCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return TrampolineHolder.instance;
        }
    }

    static final class TrampolineHolder {
        /**
         * This holder builds a NewThreadScheduler, which initNewThreadScheduler then stores in
         * trampolineScheduler.
         */
        static final Scheduler instance = new io.reactivex.internal.schedulers.NewThreadScheduler();
    }

    static {
        {
            // The callables defer creation; newThreadScheduler below is instead taken directly
            // from TrampolineScheduler.instance().
            ioScheduler = io.reactivex.plugins.RxJavaPlugins.initIoScheduler(new IoCallable());
            computationScheduler = io.reactivex.plugins.RxJavaPlugins.initComputationScheduler(new ComputationCallable());
            singleScheduler = io.reactivex.plugins.RxJavaPlugins.initSingleScheduler(new SingleCallable());
            newThreadScheduler = TrampolineScheduler.instance();
            // Each init call invokes its callable, or passes it to an installed init handler, and
            // throws if the resulting scheduler is null, so class loading fails rather than
            // leaving a null field.
            trampolineScheduler = io.reactivex.plugins.RxJavaPlugins.initNewThreadScheduler(new TrampolineCallable());
        }
    }
}
