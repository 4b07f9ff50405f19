/*
 * Serves as an abstract per-item delegate for a list adapter. Subclasses must create the view
 * holder and bind one item in convert. Every other hook has an empty body or returns false unless
 * overridden. It also keeps a Context passed in through setContext, plus two id lists that are
 * created lazily and exposed through getters.
 */
package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class ItemAdapter<T, VH : BaseViewHolder> {

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    fun setContext(context: Context?) {
        // Context被保存在Adapter中
        this.context = context
    }

    open fun onViewAttachedToWindow(holder: VH) {}

    open fun onViewDetachedFromWindow(holder: VH) {}

    /**
     * Returning false is the default answer for a holder that failed to recycle.
     */
    open fun onFailedToRecycleView(holder: VH): Boolean {
        return false
    }

    open fun onItemClick(holder: VH, view: View, data: T, position: Int) {}

    open fun onItemLongClick(holder: VH, view: View, data: T, position: Int): Boolean {
        return false
    }

    open fun onItemChildClick(holder: VH, view: View, data: T, position: Int) {}

    open fun onItemChildLongClick(
        holder: VH,
        view: View,
        data: T,
        position: Int
    ): Boolean {
        return false
    }

    abstract fun convert(holder: VH, data: T)

    open fun convertPayloads(holder: VH, data: T, payloads: List<Any>) {}
    /**
     * 子View Click事件idList
     */
    private val childClickIds: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) {
        return@lazy ArrayList<Int>()
    }

    /**
     * The list is built with LazyThreadSafetyMode.NONE, so it is created on first access without
     * locking and should only be touched from one thread.
     */
    private val headerIds: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) {
        return@lazy ArrayList<Int>()
    }
    private var context: Context? = null
    /**
     * The getter returns the backing mutable list itself, so callers can add ids to it directly.
     */
    val headerIds1: ArrayList<Int>
        get() = this.headerIds


    val childClickIds1: ArrayList<Int>
        get() = this.childClickIds
}
