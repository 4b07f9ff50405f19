/*
 * Runs tasks one at a time on a single background thread and then hands each result back on the
 * main Looper. TaskRunnable wraps a Task: it calls call() on the worker thread and posts onResult
 * to the main Handler. The shared instance is created lazily inside a synchronized block on the
 * class.
 */
package com.privaro.live.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class TaskExecutor private constructor() {
    private val mainHandler: Handler? = Handler(Looper.getMainLooper())
    private val executor: Executor? = Executors.newSingleThreadExecutor()

    interface Task<T> {
        fun call(): T?

        fun onResult(result: T?)
    }

    private inner class TaskRunnable<T>(task: Task<T>) : Runnable {
        private val task: Task<T>

        init {
            this.task = task
        }

        override fun run() {
            // call() runs on the executor's single thread, so tasks run in submission order and
            // never overlap. A null result is passed through unchanged.
            val result: T? = task.call()

            val handler = mainHandler
            handler?.post(Runnable { deliver(this, result) })
        }

        private fun deliver(runnable: TaskRunnable<T>, result: T?) {
            runnable.task.onResult(result)
        }
    }

    /**
     * This only removes result deliveries already posted to the main Handler. Tasks still queued
     * or running on the executor keep going, and their results are still posted later.
     */
    fun cancelAll() {
        mainHandler?.removeCallbacksAndMessages(null)
    }

    fun <T> execute(task: Task<T>) {
        executor?.execute(TaskRunnable<T>(task))
    }

    companion object {
        private var sInstance: TaskExecutor? = null

        val instance: TaskExecutor?
            get() {
                if (sInstance == null) {
                    synchronized(TaskExecutor::class.java) {
                        if (sInstance == null) {
                            sInstance = TaskExecutor()
                        }
                    }
                }
                return sInstance
            }
    }
}
