package scheduler;

import a4.k_2;
import a4.l_2;

import java.util.concurrent.Callable;

import n3.i_2;

/**
 * Shared scheduler instances, each final field assigned once in the static block.
 */
public final class Schedulers {

    static final i_2 computationScheduler;

    static final i_2 ioScheduler;

    static final i_2 newThreadScheduler;

    static final i_2 singleScheduler;

    static final i_2 trampolineScheduler;

    /**
     * Only the single scheduler is exposed, and it passes through d4.a_2.r on every call.
     */
    public static i_2 getSingleScheduler() {
        return d4.a_2.r(singleScheduler);
    }

    static final class ComputationCallable implements Callable<i_2> {
        @Override
        public i_2 call() throws Exception {
            return ComputationHolder.instance;
        }
    }

    /**
     * Each holder builds its instance when the class is first loaded, which happens the first time
     * its callable's call() reads it.
     */
    static final class ComputationHolder {
        static final i_2 instance = new a4.b_2();
    }

    static final class IoCallable implements Callable<i_2> {
        @Override
        public i_2 call() throws Exception {
            return IoHolder.instance;
        }
    }

    static final class IoHolder {
        static final i_2 instance = new k_2();
    }

    static final class SingleCallable implements Callable<i_2> {
        @Override
        public i_2 call() throws Exception {
            return SingleHolder.instance;
        }
    }

    static final class SingleHolder {
        static final i_2 instance = new a4.c_2();
    }

    static final class TrampolineCallable implements Callable<i_2> {
        @Override
        public i_2 call() throws Exception {
            return TrampolineHolder.instance;
        }
    }

    static final class TrampolineHolder {
        static final i_2 instance = new a4.d_2();
    }

    static {
        {
            // The callables defer creation; newThreadScheduler below is instead taken directly
            // from l_2.d().
            ioScheduler = d4.a_2.h(new IoCallable());
            computationScheduler = d4.a_2.e(new ComputationCallable());
            singleScheduler = d4.a_2.f(new SingleCallable());
            newThreadScheduler = l_2.d();
            trampolineScheduler = d4.a_2.g(new TrampolineCallable());
        }
    }
}
