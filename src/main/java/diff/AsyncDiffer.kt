/*
 * Gathers what an asynchronous list diff needs for a BaseQuickAdapter. That means the adapter, a
 * BrvahListUpdateCallback that forwards update events to it, and an executor that runs work on the
 * main Looper. It also holds the background executor taken from DiffConfig and a copy-on-write
 * listener list.
 */
package diff

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class AsyncDiffer<T : Any> {
    private val listUpdateCallback: ListUpdateCallback
    private val adapter: BaseQuickAdapter<T, *>
    private val config: DiffConfig<T>
    private val mainThreadExecutor: Executor
    private var backgroundExecutor: Executor
    private val listeners: List<Any>
    /**
     * Every command is posted to a Handler bound to the main Looper, so it runs later on the UI
     * thread rather than inline.
     */
    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    constructor(adapter: BaseQuickAdapter<T, *>, config: DiffConfig<T>) {
        this.adapter = adapter
        this.config = config
        this.listUpdateCallback = BrvahListUpdateCallback(adapter)
        // Main-thread work always goes through this class's own Handler-based executor.
        mainThreadExecutor = MainThreadExecutor()
        backgroundExecutor = config.backgroundExecutor
        listeners = CopyOnWriteArrayList()
    }


}
