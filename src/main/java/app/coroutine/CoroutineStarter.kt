package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.CompletedExceptionally

object CoroutineStarter {
    fun <R, T> startBlock(block: Function2<R, Continuation<T>, Any?>, receiver: R, completion: Continuation<T>) {
        // The block runs with the intercepted continuation, so its later resumption goes through
        // the context's interceptor.
        val actual = completion.intercepted()
        val result: Any?
        try {
            val context = completion.context
            // The value returned by updateThreadContext is handed back to restoreThreadContext in finally, so the restore runs
            // whether the block returns or throws.
            val oldContext = updateThreadContext(context, null)
            try {
                result = block(receiver, actual)
            } finally {
                restoreThreadContext(context, oldContext)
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

    fun <T, R> startUndispatchedOrReturn(s: ScopeCoroutine<T>, receiver: R, block: Function2<R, Continuation<T>, Any?>): Any? {
        s.initParentJob()
        var result: Any?
        try {
            result = block(receiver, s)
        } catch (e: Throwable) {
            // A thrown exception is wrapped so it takes the same path through s.makeCompletingOnce as a returned
            // value.
            result = CompletedExceptionally(e, false)
        }

        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        } else {
            val state = s.makeCompletingOnce(result)
            // This result is also reported to the caller as suspension.
            if (state === COMPLETING_WAITING_CHILDREN) {
                return COROUTINE_SUSPENDED
            } else if (state is CompletedExceptionally) {
                val throwable = state.cause
                val caller = s.uCont
                // The throwable passes through recoverStackTrace with the caller frame only when RECOVER_STACK_TRACES is
                // true and s.uCont is a CoroutineStackFrame.
                val ex = if (RECOVER_STACK_TRACES && caller is CoroutineStackFrame) recoverStackTrace(throwable, caller) else throwable
                throw ex
            } else {
                return unboxState(state)
            }
        }
    }
}
