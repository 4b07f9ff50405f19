package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

import kotlinx.coroutines.internal.s_2
import kotlinx.coroutines.internal.t_2
import kotlinx.coroutines.internal.y_2

import x4.h0_2
import x4.k1_2
import x4.r_2

object CoroutineStarter {
    fun <R, T> startBlock(block: Function2<R, Continuation<T>, Any?>, receiver: R, completion: Continuation<T>) {
        // The block runs with the intercepted continuation, so its later resumption goes through
        // the context's interceptor.
        val actual = completion.intercepted()
        val result: Any?
        try {
            val context = completion.context
            // The value returned by y_2.c is handed back to y_2.a in finally, so the restore runs
            // whether the block returns or throws.
            val oldContext = y_2.c(context, null)
            try {
                result = block(receiver, actual)
            } finally {
                y_2.a(context, oldContext)
            }
        } catch (e: Throwable) {
            actual.resumeWith(Result.failure(e))
            return
        }

        // A suspended block resumes actual itself later; resuming here as well would resume it
        // twice.
        if (result !== COROUTINE_SUSPENDED) {
            actual.resumeWith(Result.success(result))
        }
    }

    fun <T, R> startUndispatchedOrReturn(s: s_2<T>, receiver: R, block: Function2<R, Continuation<T>, Any?>): Any? {
        s.k0()
        var result: Any?
        try {
            result = block(receiver, s)
        } catch (e: Throwable) {
            // A thrown exception is wrapped so it takes the same path through s.M as a returned
            // value.
            result = r_2(e, false)
        }

        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        } else {
            val state = s.M(result)
            // This result is also reported to the caller as suspension.
            if (state === k1_2.b) {
                return COROUTINE_SUSPENDED
            } else if (state is r_2) {
                val throwable = state.a
                val caller = s.d
                // The throwable passes through t_2.a with the caller frame only when h0_2.d() is
                // true and s.d is a CoroutineStackFrame.
                val ex = if (h0_2.d() && caller is CoroutineStackFrame) t_2.a(throwable, caller) else throwable
                throw ex
            } else {
                return k1_2.h(state)
            }
        }
    }
}
