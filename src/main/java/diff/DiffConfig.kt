/*
 * Holds the executors and item callback used to diff lists. Builder always produces a config with
 * a background executor. If none was set, it falls back to a 2-thread pool shared by every config
 * it builds. The main-thread executor may stay null.
 */
package diff

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class DiffConfig<T : Any> {
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    val mainThreadExecutor: Executor?
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    val backgroundExecutor: Executor
    /**
     * The callback is private and has no getter, so code outside this class cannot read it.
     */
    private val diffCallback: DiffUtil.ItemCallback<T>

    constructor(
        mainThreadExecutor: Executor?, backgroundThreadExecutor: Executor,
        diffCallback: DiffUtil.ItemCallback<T>
    ) {
        this.mainThreadExecutor = mainThreadExecutor
        this.backgroundExecutor = backgroundThreadExecutor
        this.diffCallback = diffCallback
    }

    class Builder<T : Any>(private val mDiffCallback: DiffUtil.ItemCallback<T>) {
        private var mMainThreadExecutor: Executor? = null
        private var mBackgroundThreadExecutor: Executor? = null

        fun build(): DiffConfig<T> {
            // If no background executor has been given, build fills the gap with the shared pool.
            if (mBackgroundThreadExecutor == null) {
                synchronized(LOCK) {
                    // The pool is created at most once under LOCK. Every later build reuses the
                    // same 2 threads, even across Builder instances.
                    if (sDiffExecutor == null) {
                        sDiffExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                mBackgroundThreadExecutor =
                    sDiffExecutor
            }
            // The !! cannot throw here, because the field was either already set or was assigned
            // from the shared pool just above.
            return DiffConfig(
                mMainThreadExecutor, mBackgroundThreadExecutor!!,
                mDiffCallback
            )
        }

        companion object {
            private val LOCK = Any()

            private var sDiffExecutor: Executor? = null
        }
    }
}
