/*
 * Searches shops by keyword within the user's city and shows the results as a paged, refreshable
 * list. A search starts from the action button, a pull-to-refresh or a load-more, and builds its
 * request from the fragment's page and keyword state. ShopSearchCallback then replaces or appends
 * entries in the list the adapter shares, stores whether more pages exist and moves the page
 * counter on. Its onComplete passes the clear flag and that more-pages state to applyRefreshState.
 * The adapter and the listeners are set up in initView, and both must exist before any search
 * response is handled.
 */
package com.privaro.live.activity.search.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.privaro.live.R
import com.privaro.live.activity.promotion.ShopLeadActivity
import com.privaro.live.activity.promotion.bean.ShopBean
import com.privaro.live.activity.promotion.bean.ShopListBean
import com.privaro.live.adapter.SearchInfoShopAdapter
import com.privaro.live.base.ABaseFragment
import com.privaro.live.base.BaseViewModel
import com.privaro.live.bean.SearchInfoShopEntity
import com.privaro.live.databinding.FragmentSearchShopBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import http.HttpManager
import org.json.JSONObject
import session.UserSession

class SearchShopFragment : ABaseFragment<BaseViewModel<*>>() {

    private lateinit var mBinding: FragmentSearchShopBinding
    /**
     * The next page to request. It only advances after a successful response, so a failed
     * load-more asks for the same page again.
     */
    private var page: Int = 1
    private var keyword: String = ""
    /**
     * Written in onSuccess and read in onComplete. If a request never reaches onSuccess, the value
     * from the previous response is used.
     */
    private var hasMore: Boolean = false
    /**
     * The adapter holds this same list instance, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private val items = ArrayList<SearchInfoShopEntity>()
    private lateinit var mAdapter: SearchInfoShopAdapter
    /**
     * Read once, on the first search. Later city changes are not seen by this fragment instance.
     */
    private val cityId: String by lazy { UserSession.getInstance().getCityInfo().cityidlong }
    private val clickListener = ShopEventListener()

    companion object {
        fun create(): SearchShopFragment {
            val args = Bundle()
            val searchShopFragment = SearchShopFragment()
            searchShopFragment.arguments = args
            return searchShopFragment
        }
    }

    override fun createContentView(container: ViewGroup): View {
        mBinding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_search_shop, container, false)
        return mBinding.root
    }

    override fun lazyLoad() {
        super.lazyLoad()
    }

    /**
     * A null flag is treated as false, so padding is only applied when the flag is explicitly
     * true.
     */
    override fun initToolBar(flag: Boolean?, statusView: View?) = initView(flag == true, statusView)

    fun initView(needPadding: Boolean, statusView: View?) {
        super.initToolBar(needPadding, statusView)

        // onLoadMore: load the next page, onRefresh: reload from the first page
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                search(false, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                search(true, false)
            }
        })

        mAdapter = SearchInfoShopAdapter(items)
        mBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        mAdapter.setEmptyView(rootView)

        mAdapter.setOnItemActionListener(clickListener)

        // The button restarts from page 1 with a progress dialog. Pull-to-refresh passes false
        // instead, and the load-more call also starts with false.
        mBinding.actionButton.setOnClickListener { search(true, true) }
    }

    private inner class ShopEventListener : SearchInfoShopAdapter.OnItemActionListener {
        override fun onItemClick(item: Any?, position: Int) {
            // Only items delivered as a ShopBean open the shop page; any other item is ignored.
            if (item is ShopBean) {
                val intent = Intent(context, ShopLeadActivity::class.java)
                intent.putExtra("shopId", item.shopid)
                startActivity(intent)
            }
        }

        override fun onMoneyClick(item: Any?) {
        }

        override fun onDetailClick(item: Any?) {
        }

    }

    /**
     * The clear flag and the page are captured when the request is made, so a response is applied
     * to the page it actually asked for.
     */
    private inner class ShopSearchCallback(private val clear: Boolean, private val requestPage: Int) : HttpManager.EmptyHttpCallback() {
        override fun onSuccess(json: JSONObject?) {
            val shopInfo = ShopListBean(json)

            // Clearing happens when the response arrives rather than when the request is sent, so
            // the old results stay visible while the new ones load.
            if (clear) {
                items.clear()
            }
            shopInfo.shopBeans.forEach {
                val convert = SearchInfoShopEntity(2, it)
                items.add(convert)
            }

            // Compares the page this request loaded: page 2 of pagenum 3 gives true, page 3 of 3
            // gives false.
            hasMore = (requestPage < shopInfo.pagenum)

            mAdapter.notifyDataSetChanged()
            // After loading page 1, page becomes 2, which is the page the next load-more will ask
            // for.
            page = requestPage + 1
        }

        override fun onComplete() {
            // finishes the refresh/load-more state of the list
            applyRefreshState(mBinding.refreshLayout, clear, hasMore)
        }
    }

    /**
     * The clear flag resets the page and rereads the keyword, while showProgress only controls the
     * blocking progress dialog.
     */
    private fun search(clear: Boolean, showProgress: Boolean) {
        if (clear) page = 1

        // Read from the box only for the first page; load-more reuses the keyword of the list it
        // appends to. A blank keyword is still sent, as an empty string.
        if (clear) keyword = mBinding.searchInput.text.toString().trim()
        val params = HashMap<String, String>().apply {
            this["cityid"] = cityId
            this["keywords"] = keyword
            this["page"] = page.toString()
            this["do"] = "search"
            // The page size is fixed at 20 per request.
            this["perpage"] = "20"
        }

        HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(showProgress)
                .setProgressMessage("正在搜索......")
                .setCallback(ShopSearchCallback(clear, page))
                .build().execute("http://www.city-shop.example/api/mode.php")
    }

}
